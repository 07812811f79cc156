package location.internal;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;

final class RequestLocationUpdatesOp extends LocationOp {

    final LocationRequest request;
    final locationapi.LocationUpdateListener listener;

    @Override
    protected final void doExecute(com.google.android.gms.common.api.a_2.b_2 client) {
        LocationClient locationClient = (LocationClient) client;
        StatusCallbackStub callbacks = new StatusCallbackStub(this);
        locationClient.requestLocationUpdates(
                request,
                com.google.android.gms.common.api.internal.e_2.a(listener, LooperProvider.getLooper(), locationapi.LocationUpdateListener.class.getSimpleName()),
                callbacks
        );
    }

    RequestLocationUpdatesOp(LocationOwner request,
                             GoogleApiClient apiClient,
                             LocationRequest locationRequest,
                             locationapi.LocationUpdateListener callback) {
        super(apiClient);
        this.request = locationRequest;
        this.listener = callback;
    }
}
