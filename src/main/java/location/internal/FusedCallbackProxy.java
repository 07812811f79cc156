package location.internal;

import android.os.IBinder;

public final class FusedCallbackProxy extends RemoteProxy implements FusedCallback {
    FusedCallbackProxy(IBinder iBinder) {
        // The descriptor string must equal the one FusedCallbackStub and LocationRequestUpdate
        // use.
        super(iBinder, "com.google.android.gms.location.internal.IFusedLocationProviderCallback");
    }
}
