/*
 * Receives the fused-provider callback for an API call and completes that call: the Status in each
 * result is set on the holder passed in, and completion signals are ignored.
 */
package location.internal;

import com.google.android.gms.common.api.Status;

final class StatusCallbackStub extends FusedCallbackStub {
    private final com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder<Status> callback;

    public StatusCallbackStub(com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder<Status> callback) {
        this.callback = callback;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onResult(StatusResult result) {
        callback.setResult(result.getStatus());
    }
}
