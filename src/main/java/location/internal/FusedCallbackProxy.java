/*
 * Client-side binder proxy for the fused-provider callback: each method writes its arguments after
 * the interface token and sends a one-way transaction, so the caller never waits for the remote
 * side.
 */
package location.internal;

import android.os.IBinder;
import android.os.Parcel;

public final class FusedCallbackProxy extends RemoteProxy implements FusedCallback {
    FusedCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.location.internal.IFusedLocationProviderCallback");
    }

    @Override
    public final void onResult(StatusResult result) {
        Parcel data = newRequestParcel();
        SheetInstance.writeParcelable(data, result);
        // Code 1 must match FusedCallbackStub, which dispatches code 1 to onResult and code 2 to
        // onComplete.
        transactOneway(1, data);
    }

    @Override
    public final void onComplete() {
        transactOneway(2, newRequestParcel());
    }
}
