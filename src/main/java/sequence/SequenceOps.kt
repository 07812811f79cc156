package sequence

/**
 * Appends all elements to the given [destination] collection.
 */
fun <T, C : MutableCollection<in T>> Sequence<T>.toCollection(destination: C): C {
    for (item in this) {
        destination.add(item)
    }
    return destination
}


/**
 * Returns this sequence as an [Iterable].
 */
fun <T> Sequence<T>.asIterable(): Iterable<T> {
    // Each pass asks this sequence for a new iterator, so once-only sequences still throw on a
    // second pass.
    return Iterable { this.iterator() }
}

/**
 * Returns a sequence containing only elements matching the given [predicate].
 */
fun <T> Sequence<T>.filter(predicate: (T) -> Boolean): Sequence<T> {
    // true keeps the elements for which the predicate holds.
    return FilteringSequence(this, true, predicate)
}

/**
 * Returns a sequence containing the results of applying the given [transform] function
 * to each element in the original sequence.
 */
fun <T, R> Sequence<T>.map(transform: (T) -> R): Sequence<R> {
    return TransformingSequence(this, transform)
}

/**
 * Returns a sequence that yields elements of this sequence sorted according to the specified [comparator].
 *
 * The sort is _stable_: elements that compare equal keep their original order.
 */
fun <T> Sequence<T>.sortedWith(comparator: Comparator<in T>): Sequence<T> {
    return object : Sequence<T> {
        override fun iterator(): Iterator<T> {
            // The whole source is copied and sorted each time an iterator is requested; nothing is
            // read before then.
            val sortedList = this@sortedWith.toMutableList()
            sortedList.sortWith(comparator)
            return sortedList.iterator()
        }
    }
}


/**
 * Returns a [List] containing all elements from the given [Sequence] in iteration order.
 */
fun <T> Sequence<T>.toList(): List<T> = this.toMutableList().toList()

/**
 * Returns a [MutableList] containing all elements from that sequence in iteration order.
 */
fun <T> Sequence<T>.toMutableList(): MutableList<T> {
    return toCollection(ArrayList<T>())
}
