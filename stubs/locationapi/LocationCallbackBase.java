// Stand-in for Play services' ILocationCallback.Stub, which play-services-location 21 does not make public.
package locationapi;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

import android.os.Parcel;

import location.internal.ProductVariationOption;
import location.internal.SheetInstance;

/**
 * Receives location results (code 1) and availability changes (code 2) over a binder.
 */
public abstract class LocationCallbackBase extends ProductVariationOption {

    public LocationCallbackBase() {
        super("com.google.android.gms.location.ILocationCallback");
    }

    public abstract void onLocationResult(LocationResult result);

    public abstract void onLocationAvailability(LocationAvailability availability);

    @Override
    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            case 1:
                onLocationResult(SheetInstance.readParcelable(data, LocationResult.CREATOR));
                return true;
            case 2:
                onLocationAvailability(SheetInstance.readParcelable(data, LocationAvailability.CREATOR));
                return true;
            default:
                return false;
        }
    }
}
