package location.internal;

import com.google.android.gms.location.LocationResult;

final class LocationResultNotifier implements com.google.android.gms.common.api.internal.d_2.b_2 {

    final LocationResult result;

    @Override
    public final void a(Object listener) {
        ((locationapi.LocationUpdateCallback) listener).onLocationResult(this.result);
    }

    LocationResultNotifier(LocationCallbackAdapter locationCallbackAdapter, LocationResult locationResult) {
        this.result = locationResult;
    }

    @Override
    public final void b() {
    }
}
