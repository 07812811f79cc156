/*
 * Callback interface for geofence add, remove and status results, each carrying an integer code
 * plus the affected ids or pending intent.
 */
package location.internal;

import android.app.PendingIntent;
import android.os.IInterface;

public interface GeofencerCallbacks extends IInterface {

    void onAddGeofences(int i, String[] strArr);

    void onRemoveGeofences(int i, String[] strArr);

    void onGeofenceStatus(int i, PendingIntent pendingIntent);
}
