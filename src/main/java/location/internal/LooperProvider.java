/*
 * Chooses the looper for listener callbacks, falling back to the main looper on a thread that
 * never prepared one.
 */
package location.internal;

import android.os.Looper;

/**
 * The looper location listeners are called on: the calling thread's, else the main one.
 */
final class LooperProvider {

    private LooperProvider() {
    }

    static Looper getLooper() {
        Looper looper = Looper.myLooper();
        return looper != null ? looper : Looper.getMainLooper();
    }
}
