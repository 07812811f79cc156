/*
 * Supplies the calling thread's ThreadLocalRandom as the Random of a RandomSource, so each thread
 * gets its own generator.
 */
package app.random2

import app.random.RandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : RandomSource() {
    override fun getRandom(): Random = ThreadLocalRandom.current()
}
