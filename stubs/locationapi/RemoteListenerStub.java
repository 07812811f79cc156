// Stand-in for Play services' ILocationListener.Stub, which play-services-location 21 does not make public.
package locationapi;

import android.os.IBinder;
import android.os.IInterface;

import location.internal.ProductVariationOption;
import location.internal.RemoteProxy;

/**
 * The local side of a RemoteListener; asInterface gives the local object for a binder of this
 * process, else a proxy to the remote one.
 */
public class RemoteListenerStub extends ProductVariationOption implements RemoteListener {
    private static final String DESCRIPTOR = "com.google.android.gms.location.ILocationListener";

    public RemoteListenerStub() {
        super(DESCRIPTOR);
    }

    public static RemoteListener asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof RemoteListener ? (RemoteListener) local : new Proxy(binder);
    }

    private static final class Proxy extends RemoteProxy implements RemoteListener {
        Proxy(IBinder binder) {
            super(binder, DESCRIPTOR);
        }
    }
}
