/*
 * Gives each thread its own lazily created java.util.Random through a ThreadLocal.
 */
package app.random

import java.util.Random

class PlatformRandom : RandomSource() {
    private val implStorage = object : ThreadLocal<Random>() {
        override fun initialValue(): Random = Random()
    }

    override fun getRandom(): Random = implStorage.get()
}
