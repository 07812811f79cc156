// Stand-in for Play services' ILocationListener, which play-services-location 21 does not make public.
package locationapi;

import android.os.IInterface;

/**
 * A location listener reached over a binder.
 */
public interface RemoteListener extends IInterface {
}
