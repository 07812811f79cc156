/*
 * Binder callback interface: one call delivers a status result, the other signals completion.
 */
package location.internal;

import android.os.IInterface;

public interface FusedCallback extends IInterface {
    void onComplete();

    void onResult(StatusResult result);
}
