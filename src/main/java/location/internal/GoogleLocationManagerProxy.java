/*
 * Client proxy for the remote location manager service. Each method builds a request parcel that
 * starts with the service's interface token, writes its arguments in a fixed order and sends them
 * under a fixed transaction code through RemoteProxy. Calls that return nothing go through
 * transactAndRecycle, which frees both parcels; the two location getters keep the reply, read a
 * Location from it and then recycle it themselves.
 */
package location.internal;

import android.app.PendingIntent;
import android.location.Location;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class GoogleLocationManagerProxy extends RemoteProxy implements GoogleLocationManagerService {


    @Override
    public final void setMockMode(boolean mockMode) {
        Parcel newRequestParcel = newRequestParcel();
        SheetInstance.writeBoolean(newRequestParcel, mockMode);
        transactAndRecycle(12, newRequestParcel);
    }

    @Override
    public final void requestLocationUpdatesWithIntent(com.google.android.gms.location.GeofencingRequest geofencingRequest, PendingIntent pendingIntent, GeofencerCallbacks geofencerCallbacks) {
        Parcel newRequestParcel = newRequestParcel();
        // The order request, pending intent, callbacks must match what the service reads for code
        // 57.
        SheetInstance.writeParcelable(newRequestParcel, geofencingRequest);
        SheetInstance.writeParcelable(newRequestParcel, pendingIntent);
        SheetInstance.writeInterface(newRequestParcel, geofencerCallbacks);
        transactAndRecycle(57, newRequestParcel);
    }

    @Override
    public final Location getLastLocationForPackage(String str) throws RemoteException {
        Parcel newRequestParcel = newRequestParcel();
        newRequestParcel.writeString(str);
        Parcel transactAndReadReply = transactAndReadReply(80, newRequestParcel);
        // The Location is read before the reply is recycled, since a recycled parcel's data can no
        // longer be read.
        Location location = SheetInstance.readParcelable(transactAndReadReply, Location.CREATOR);
        // transactAndReadReply hands ownership of the reply to the caller and has already recycled
        // the request parcel, so only the reply is freed here.
        transactAndReadReply.recycle();
        return location;
    }

    @Override
    public final void addLocationRequest(LocationRequestUpdate locationRequestUpdate) {
        Parcel newRequestParcel = newRequestParcel();
        SheetInstance.writeParcelable(newRequestParcel, locationRequestUpdate);
        transactAndRecycle(75, newRequestParcel);
    }

    @Override
    public final void removeLocationCallback(Sheet callback) {
        Parcel newRequestParcel = newRequestParcel();
        SheetInstance.writeParcelable(newRequestParcel, callback);
        transactAndRecycle(59, newRequestParcel);
    }

    @Override
    public final void addGeofences(String[] geofenceIds, GeofencerCallbacks callback, String locationUpdates) {
        Parcel newRequestParcel = newRequestParcel();
        // Ids, callback, then the string: the service reads them in this order under code 3.
        newRequestParcel.writeStringArray(geofenceIds);
        SheetInstance.writeInterface(newRequestParcel, callback);
        newRequestParcel.writeString(locationUpdates);
        transactAndRecycle(3, newRequestParcel);
    }

    @Override
    public final Location getLastLocation() throws RemoteException {
        Parcel newRequestParcel = newRequestParcel();
        // The request carries only the interface token; there are no arguments.
        Parcel transactAndReadReply = transactAndReadReply(7, newRequestParcel);
        Location location = SheetInstance.readParcelable(transactAndReadReply, Location.CREATOR);
        transactAndReadReply.recycle();
        return location;
    }

    /**
     * The descriptor passed up is the token that newRequestParcel writes first into every request.
     */
    GoogleLocationManagerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.location.internal.IGoogleLocationManagerService");
    }
}
