/*
 * Turns incoming binder transactions into GeofencerCallbacks calls: code 1 reports added
 * geofences, 2 removed ones and 3 a status, each reading an int first and then its payload.
 */
package location.internal;

import android.app.PendingIntent;
import android.os.Parcel;

public abstract class GeofencerCallbacksStub extends ProductVariationOption implements GeofencerCallbacks {
    public GeofencerCallbacksStub() {
        super("com.google.android.gms.location.internal.IGeofencerCallbacks");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        // Reads must follow the sender's write order exactly: the int comes before the string
        // array or pending intent, or the payload is misread.
        switch (code) {
            case 3:
                onGeofenceStatus(data.readInt(), SheetInstance.readParcelable(data, PendingIntent.CREATOR));
                break;
            case 2:
                onRemoveGeofences(data.readInt(), data.createStringArray());
                break;
            case 1:
                onAddGeofences(data.readInt(), data.createStringArray());
                break;
            // Returning false leaves any other code unhandled.
            default:
                return false;
        }
        return true;
    }
}
