/*
 * Marker interface with no methods, parameterised by the binder interface type that an implementer
 * provides.
 */
package location.internal;

import android.os.IInterface;

public interface TypedInterface<T extends IInterface> {
}
