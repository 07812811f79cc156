/*
 * Immutable geofence record: its nine values are set once in the constructor and then read
 * directly through package-private fields.
 */
package location.internal;

/**
 * A geofence as OrientationCreator reads it from a parcel.
 */
public final class Realm {
    final String requestId;
    final int transitionTypes;
    final short type;
    final double latitude;
    final double longitude;
    final float radius;
    final long expirationTime;
    final int notificationResponsiveness;
    final int loiteringDelay;

    /**
     * Stores each argument as given, with no range or null checks, so values reach the fields
     * exactly as the parcel reader passes them.
     */
    public Realm(String requestId, int transitionTypes, short type, double latitude, double longitude,
                 float radius, long expirationTime, int notificationResponsiveness, int loiteringDelay) {
        this.requestId = requestId;
        this.transitionTypes = transitionTypes;
        this.type = type;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.expirationTime = expirationTime;
        this.notificationResponsiveness = notificationResponsiveness;
        this.loiteringDelay = loiteringDelay;
    }
}
