/*
 * Holds a single SuppressedExceptionHandler, created with this object. defaultRandom asks that
 * handler for a generator through createRandom on every call.
 */
package app.platform

import app.compat.SuppressedExceptionHandler
import app.random.RandomBase
import throwable.ThrowableSuppressor

/**
 * The platform implementations in use (the Android-aware [SuppressedExceptionHandler]) and the
 * default random generator they make.
 */
internal object PlatformDefaults {
    val implementations: ThrowableSuppressor = SuppressedExceptionHandler()

    fun defaultRandom(): RandomBase = implementations.createRandom()
}
