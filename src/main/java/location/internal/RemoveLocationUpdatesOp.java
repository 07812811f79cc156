/*
 * API call that stops a listener's location updates. doExecute builds a key from the listener and
 * its type name and asks the client to remove updates for that key; the status returns through a
 * StatusCallbackStub that sets this op's result.
 */
package location.internal;

import com.google.android.gms.common.api.GoogleApiClient;

final class RemoveLocationUpdatesOp extends LocationOp {

    final com.google.android.gms.location.LocationListener listener;

    @Override
    protected final void doExecute(com.google.android.gms.common.api.Api.AnyClient client) {
        LocationClient locationClient = (LocationClient) client;
        StatusCallbackStub stub = new StatusCallbackStub(this);

        // The key must come from the same listener object and name used at registration, or it
        // matches no registration.
        locationClient.removeLocationUpdates(
                com.google.android.gms.common.api.internal.ListenerHolders.createListenerKey(listener, com.google.android.gms.location.LocationListener.class.getSimpleName()), stub);
    }

    RemoveLocationUpdatesOp(LocationOwner request, GoogleApiClient apiClient, com.google.android.gms.location.LocationListener callback) {
        super(apiClient);
        this.listener = callback;
    }
}
