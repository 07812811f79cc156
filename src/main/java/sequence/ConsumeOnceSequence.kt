package sequence

import java.util.concurrent.atomic.AtomicReference

/**
 * A sequence that can be enumerated only once. Any subsequent attempt to get an iterator
 * will throw an [IllegalStateException].
 *
 * @property sequence the underlying sequence that can be consumed only once.
 */
internal class ConsumeOnceSequence<T>(sequence: Sequence<T>) : Sequence<T> {
    /**
     * Stores the underlying sequence until the first call to [iterator],
     * after which it will be set to `null`.
     */
    private val sequence = AtomicReference(sequence)

    /**
     * getAndSet hands the sequence to exactly one caller, even under concurrent calls; every later
     * call sees null and throws.
     */
    override fun iterator(): Iterator<T> =
        sequence.getAndSet(null)?.iterator() ?: throw IllegalStateException("This sequence can be consumed only once.")
}
