/*
 * Safe-parcelable request sent to the location manager through addLocationRequest. It holds a
 * version, an OrientationRequestInternal and two optional binder endpoints. The constructor turns
 * the raw IBinders into interfaces, and writeToParcel turns them back into binders under field ids
 * 1 to 4, which LocationRequestUpdateCreator reads.
 */
package location.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class LocationRequestUpdate extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {

    /**
     * The parcel framework uses this to rebuild instances; its field ids must match those in
     * writeToParcel.
     */
    public static final Parcelable.Creator<LocationRequestUpdate> CREATOR = new LocationRequestUpdateCreator();

    final locationapi.RemoteListener listener;
    final FusedCallback callback;
    final OrientationRequestInternal request;
    final int versionCode;

    LocationRequestUpdate(int versionCode, OrientationRequestInternal request, IBinder listener, IBinder callback) {
        this.versionCode = versionCode;
        this.request = request;
        // A null binder stays null here and is later written as an absent field.
        this.listener = listener == null ? null : locationapi.RemoteListenerStub.asInterface(listener);

        IInterface stub;
        if (callback == null) {
            stub = null;
        } else {
            // If the binder lives in this process, queryLocalInterface returns the local object
            // and it is used directly; otherwise calls go through a new FusedCallbackProxy wrapped
            // around the binder.
            final IInterface localBinder = callback.queryLocalInterface("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
            stub = localBinder instanceof FusedCallback ? (FusedCallback) localBinder : new FusedCallbackProxy(callback);
        }

        this.callback = (FusedCallback) stub;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.beginObjectHeader(parcel);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeInt(parcel, 1, this.versionCode);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeParcelable(parcel, 2, this.request, flags, false);
        IInterface listener = this.listener;
        // With writeNull false, a null listener or callback writes no field 3 or 4, so the reader
        // keeps its null default for it.
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeIBinder(parcel, 3, listener == null ? null : listener.asBinder(), false);
        IInterface callback = this.callback;
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeIBinder(parcel, 4, callback != null ? callback.asBinder() : null, false);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.finishObjectHeader(parcel, header);
    }

}
