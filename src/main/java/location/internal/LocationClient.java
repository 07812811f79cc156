/*
 * Client contract for location updates: a request registers a listener wrapped in a
 * ListenerHolder, and a removal names that same listener only by the holder's ListenerKey, so the
 * key is all a later removal needs.
 */
package location.internal;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

/**
 * The location client the request and remove operations run against; each reports through the
 * fused callback.
 */
interface LocationClient extends Api.AnyClient {
    void requestLocationUpdates(LocationRequest request, ListenerHolder<LocationListener> listener, FusedCallback callback);

    void removeLocationUpdates(ListenerHolder.ListenerKey<LocationListener> listenerKey, FusedCallback callback);
}
