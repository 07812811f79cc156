/*
 * Notifier that delivers one LocationResult to a LocationCallback through the listener holder;
 * LocationCallbackAdapter creates one for each result it receives.
 */
package location.internal;

import com.google.android.gms.location.LocationResult;

final class LocationResultNotifier implements com.google.android.gms.common.api.internal.ListenerHolder.Notifier {

    final LocationResult result;

    @Override
    public final void notifyListener(Object listener) {
        ((com.google.android.gms.location.LocationCallback) listener).onLocationResult(this.result);
    }

    LocationResultNotifier(LocationCallbackAdapter locationCallbackAdapter, LocationResult locationResult) {
        this.result = locationResult;
    }

    /**
     * No cleanup is needed when delivery fails.
     */
    @Override
    public final void onNotifyListenerFailed() {
    }
}
