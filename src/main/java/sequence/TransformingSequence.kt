/*
 * Maps lazily: each iterator call opens a new source iterator, and each next pulls one source
 * element through the transformer, so nothing runs until elements are read.
 */
package sequence

internal class TransformingSequence<T, R>(
        private val sequence: Sequence<T>,
        private val transformer: (T) -> R
) : Sequence<R> {

    override fun iterator(): Iterator<R> = object : Iterator<R> {
        val iterator = sequence.iterator()
        override fun next(): R {
            return transformer(iterator.next())
        }

        override fun hasNext(): Boolean {
            return iterator.hasNext()
        }
    }
}
