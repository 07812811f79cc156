package app.random

import java.util.Random

/**
 * A [RandomBase] whose bits come from a [java.util.Random] that each subclass supplies
 * ([PlatformRandom], app.random2.ThreadLocalRandomSource).
 */
abstract class RandomSource : RandomBase() {
    abstract fun getRandom(): Random

    override fun nextBits(): Int = getRandom().nextInt()
}
