/*
 * Interface for the remote location manager service, implemented on the client by
 * GoogleLocationManagerProxy. Only the two location getters declare RemoteException; the other
 * calls go through transactAndRecycle, which rethrows failures without declaring them.
 */
package location.internal;

import android.app.PendingIntent;
import android.location.Location;
import android.os.IInterface;
import android.os.RemoteException;

public interface GoogleLocationManagerService extends IInterface {
    void addGeofences(String[] strArr, GeofencerCallbacks geofencerCallbacks,
                      String str);

    void addLocationRequest(LocationRequestUpdate locationRequestUpdate);

    @Deprecated
    Location getLastLocation() throws RemoteException;

    Location getLastLocationForPackage(String str) throws RemoteException;

    void removeLocationCallback(Sheet callback);

    void requestLocationUpdatesWithIntent(com.google.android.gms.location.GeofencingRequest geofencingRequest,
                                          PendingIntent pendingIntent,
                                          GeofencerCallbacks geofencerCallbacks);

    void setMockMode(boolean isMockMode);
}
