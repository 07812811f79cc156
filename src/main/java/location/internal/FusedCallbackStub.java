/*
 * Receiving side of the same callback: dispatchTransaction maps each incoming transaction code to
 * the abstract callback method that subclasses such as StatusCallbackStub implement.
 */
package location.internal;

import android.os.Parcel;

public abstract class FusedCallbackStub extends ProductVariationOption implements FusedCallback {
    public FusedCallbackStub() {
        super("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            case 2:
                onComplete();
                break;
            case 1:
                onResult(SheetInstance.readParcelable(data, StatusResult.CREATOR));
                break;
            // Unknown codes return false so the caller can treat the transaction as unhandled.
            default:
                return false;
        }
        return true;
    }
}
