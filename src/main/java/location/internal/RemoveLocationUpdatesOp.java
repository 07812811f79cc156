package location.internal;

import com.google.android.gms.common.api.GoogleApiClient;

final class RemoveLocationUpdatesOp extends LocationOp {

    final locationapi.LocationUpdateListener listener;

    @Override
    protected final void doExecute(com.google.android.gms.common.api.a_2.b_2 client) {
        LocationClient locationClient = (LocationClient) client;
        StatusCallbackStub stub = new StatusCallbackStub(this);

        locationClient.removeLocationUpdates(
                com.google.android.gms.common.api.internal.e_2.b(listener, locationapi.LocationUpdateListener.class.getSimpleName()), stub);
    }

    RemoveLocationUpdatesOp(LocationOwner request, GoogleApiClient apiClient, locationapi.LocationUpdateListener callback) {
        super(apiClient);
        this.listener = callback;
    }
}
