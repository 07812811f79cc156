package sequence

/**
 * [sendWhen] - If true, then elements that match [predicate] will be sent by the iterator
 * [sendWhen] - If false, then elements that don't match [predicate] will be sent by the iterator
 */
internal class FilteringSequence<T>(
        private val sequence: Sequence<T>,
        private val sendWhen: Boolean,
        private val predicate: (T) -> Boolean
) : Sequence<T> {

    override fun iterator(): Iterator<T> = FilteringIterator()

    private inner class FilteringIterator : Iterator<T> {
        private val sourceIterator = sequence.iterator()
        // -1 means not yet looked ahead, 1 means nextItem holds a match, 0 means the source is
        // exhausted.
        private var state = -1
        private var nextItem: T? = null

        private fun advance() {
            while (sourceIterator.hasNext()) {
                val item = sourceIterator.next()
                // With sendWhen false this keeps items the predicate rejects.
                if (predicate(item) == sendWhen) {
                    nextItem = item
                    state = 1
                    return
                }
            }
            state = 0
        }

        override fun hasNext(): Boolean {
            if (state == -1) advance()
            return state == 1
        }

        override fun next(): T {
            if (state == -1) advance()
            if (state == 0) throw NoSuchElementException()
            val result = nextItem
            nextItem = null
            state = -1
            // The cast is needed because T itself may be nullable.
            @Suppress("UNCHECKED_CAST")
            return result as T
        }
    }
}
