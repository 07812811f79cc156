/*
 * Binder stub base that attaches itself under its descriptor, so a same-process lookup gets the
 * stub itself, and routes each incoming call to dispatchTransaction, which subclasses override to
 * read the arguments of the codes they own.
 */
package location.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base of the binder stubs here (FusedCallbackStub, GeofencerCallbacksStub): a call first has its
 * interface token checked, then goes to dispatchTransaction, which returns false for a code it
 * does not handle.
 */
public abstract class ProductVariationOption extends Binder implements IInterface {

    protected ProductVariationOption(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above LAST_CALL_TRANSACTION are the framework's own, such as interface queries,
        // and go to Binder's default handling without a token check.
        if (code > LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        // enforceInterface throws SecurityException when the caller's token differs from this
        // descriptor, so dispatchTransaction only sees data positioned past the token.
        data.enforceInterface(getInterfaceDescriptor());
        return dispatchTransaction(code, data, reply, flags);
    }
}
