/*
 * Bridges location results and availability updates to a LocationCallback kept in a
 * ListenerHolder. Each update is wrapped in its own notifier object and handed to the holder,
 * which invokes the callback with it. flush clears the holder, dropping the held listener.
 */
package location.internal;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

final class LocationCallbackAdapter extends locationapi.LocationCallbackBase {

    private final com.google.android.gms.common.api.internal.ListenerHolder<com.google.android.gms.location.LocationCallback> callback;

    LocationCallbackAdapter(com.google.android.gms.common.api.internal.ListenerHolder<com.google.android.gms.location.LocationCallback> callback) {
        this.callback = callback;
    }

    @Override
    public final void onLocationResult(LocationResult result) {
        callback.notifyListener(new LocationResultNotifier(this, result));
    }

    /**
     * Synchronized on the adapter so that concurrent flush calls clear the holder one at a time.
     */
    public final synchronized void flush() {
        callback.clear();
    }

    @Override
    public final void onLocationAvailability(LocationAvailability availability) {
        callback.notifyListener(new LocationAvailabilityNotifier(this, availability));
    }
}
