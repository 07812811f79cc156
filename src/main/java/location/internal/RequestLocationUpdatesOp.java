/*
 * API call that registers a listener for location updates. doExecute wraps the listener in a
 * holder bound to LooperProvider's looper and passes it to the client together with the request.
 * The resulting status reaches this op through StatusCallbackStub, which sets it as the op's
 * result.
 */
package location.internal;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;

final class RequestLocationUpdatesOp extends LocationOp {

    final LocationRequest request;
    final com.google.android.gms.location.LocationListener listener;

    @Override
    protected final void doExecute(com.google.android.gms.common.api.Api.AnyClient client) {
        LocationClient locationClient = (LocationClient) client;
        StatusCallbackStub callbacks = new StatusCallbackStub(this);
        // The holder's name is the same type name that RemoveLocationUpdatesOp uses for its key,
        // which is how a later removal finds this registration.
        locationClient.requestLocationUpdates(
                request,
                com.google.android.gms.common.api.internal.ListenerHolders.createListenerHolder(listener, LooperProvider.getLooper(), com.google.android.gms.location.LocationListener.class.getSimpleName()),
                callbacks
        );
    }

    RequestLocationUpdatesOp(LocationOwner request,
                             GoogleApiClient apiClient,
                             LocationRequest locationRequest,
                             com.google.android.gms.location.LocationListener callback) {
        super(apiClient);
        this.request = locationRequest;
        this.listener = callback;
    }
}
