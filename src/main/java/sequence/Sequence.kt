package sequence

/**
 * A sequence that returns values through its iterator.
 *
 * @see Iterable
 */
interface Sequence<out T> {
    /**
     * Returns an [Iterator] that returns the values from the sequence.
     *
     * Note that `Sequence` interface doesn't define whether its values
     * can be iterated once only or many times.
     */
    operator fun iterator(): Iterator<T>
}
