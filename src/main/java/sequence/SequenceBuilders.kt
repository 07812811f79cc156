package sequence

/**
 * Creates a sequence that returns all elements from this iterator.
 * The sequence can be iterated only once.
 */
fun <T> Iterator<T>.asSequence(): Sequence<T> {
    return object : Sequence<T> {
        /**
         * Every call returns the same iterator, so constrainOnce makes reuse throw instead of
         * resuming it.
         */
        override fun iterator(): Iterator<T> = this@asSequence
    }.constrainOnce()
}

/**
 * Wraps the given [Sequence] to ensure that it can be enumerated only once
 * thus making _iterated once only_ restriction explicit in type system.
 */
fun <T> Sequence<T>.constrainOnce(): Sequence<T> {
    // Avoids wrapping twice.
    return if (this is ConsumeOnceSequence<*>) this else ConsumeOnceSequence(this)
}
