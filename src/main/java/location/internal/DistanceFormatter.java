/*
 * Single accessor that returns the bound service's IInterface for binder calls.
 */
package location.internal;

import android.os.IInterface;

/**
 * The connected location client, as ClientAccessor reaches its service interface.
 */
interface DistanceFormatter {
    IInterface getService();
}
