/*
 * Notifier that LocationCallbackAdapter creates to pass one LocationAvailability value to a
 * LocationCallback when the listener holder delivers it.
 */
package location.internal;

import com.google.android.gms.location.LocationAvailability;

final class LocationAvailabilityNotifier implements com.google.android.gms.common.api.internal.ListenerHolder.Notifier {

    /**
     * Captured at construction, so the value delivered is the one received here, whatever arrives
     * later.
     */
    final LocationAvailability availability;

    @Override
    public final void notifyListener(Object listener) {
        ((com.google.android.gms.location.LocationCallback) listener).onLocationAvailability(this.availability);
    }

    LocationAvailabilityNotifier(LocationCallbackAdapter locationCallbackAdapter, LocationAvailability locationAvailability) {
        this.availability = locationAvailability;
    }

    /**
     * There is nothing to release when the holder reports that delivery failed.
     */
    @Override
    public final void onNotifyListenerFailed() {
    }
}
