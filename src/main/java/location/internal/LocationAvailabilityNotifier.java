package location.internal;

import com.google.android.gms.location.LocationAvailability;

final class LocationAvailabilityNotifier implements com.google.android.gms.common.api.internal.d_2.b_2 {

    final LocationAvailability availability;

    @Override
    public final void a(Object listener) {
        ((locationapi.LocationUpdateCallback) listener).onLocationAvailability(this.availability);
    }

    LocationAvailabilityNotifier(LocationCallbackAdapter locationCallbackAdapter, LocationAvailability locationAvailability) {
        this.availability = locationAvailability;
    }

    @Override
    public final void b() {
    }
}
