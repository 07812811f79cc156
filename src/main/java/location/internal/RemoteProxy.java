/*
 * Base for binder client proxies. It keeps the remote binder and its interface descriptor, and
 * newRequestParcel starts each request with that descriptor. Each of the three transact helpers
 * sends the request and recycles the request parcel whether or not the call succeeds. They differ
 * in how they handle the reply: one hands it back to the caller, one reads and frees it, and one
 * sends one-way with no reply.
 */
package location.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {

    private final IBinder binder;
    private final String descriptor;

    protected final Parcel transactAndReadReply(int code, Parcel parcel) throws RemoteException {
        final Parcel replyParcel = Parcel.obtain();
        try {
            binder.transact(code, parcel, replyParcel, 0);
            // readException rethrows any exception the remote side wrote into the reply, so a
            // remote failure surfaces here before the reply is used.
            replyParcel.readException();
            return replyParcel;
        } catch (RuntimeException e) {
            // On failure the caller never receives the reply, so it is freed here.
            replyParcel.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }

    protected final void transactAndRecycle(int code, Parcel parcel) {
        try {
            final Parcel replyParcel = Parcel.obtain();
            try {
                binder.transact(code, parcel, replyParcel, 0);
                replyParcel.readException();
            } finally {
                parcel.recycle();
                replyParcel.recycle();
            }
        } catch (Throwable thrown) {
            // Checked exceptions such as RemoteException escape unchanged, even though the method
            // declares none.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sends without waiting for a reply, then recycles the request parcel.
     */
    protected final void transactOneway(int code, Parcel parcel) {
        try {
            binder.transact(code, parcel, null, IBinder.FLAG_ONEWAY);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        } finally {
            parcel.recycle();
        }
    }

    protected final Parcel newRequestParcel() {
        Parcel parcel = Parcel.obtain();
        // Every request carries the interface token ahead of its arguments.
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    protected RemoteProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as it is; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

}
