/*
 * Defines an abstract bit source whose companion object is itself a serializable instance that
 * forwards nextBits to a platform-supplied default.
 */
package app.random

import app.platform.PlatformDefaults
import java.io.Serializable

abstract class RandomBase {
    abstract fun nextBits(): Int

    companion object Default : RandomBase(), Serializable {
        private val defaultImpl = PlatformDefaults.defaultRandom()

        /**
         * Delegates to the platform's default instance.
         */
        override fun nextBits(): Int =
            defaultImpl.nextBits()
    }
}
