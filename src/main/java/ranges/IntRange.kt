package ranges

/**
 * A range of values of type `Int`.
 */
class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1) {
    override fun equals(other: Any?): Boolean {
        // All empty ranges are equal whatever their bounds, so 1..0 equals 5..3.
        return other is IntRange && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last);
    }

    override fun hashCode(): Int {
        // Every empty range hashes to -1 to match equals, which treats all empty ranges as the
        // same.
        return if (isEmpty()) -1 else (31 * first + last);
    }

    override fun isEmpty(): Boolean = first > last

    /**
     * Checks if the specified [value] belongs to this range.
     */
    fun contains(value: Int): Boolean = first <= value && value <= last

    /**
     * The minimum value in the range.
     */
    val start: Int? get() = first

    /**
     * The maximum value in the range (inclusive).
     */
    val endInclusive: Int? get() = last

    override fun toString(): String = "$first..$last"

    companion object {
        /** An empty range of values of type Int. */
        val EMPTY: IntRange = IntRange(1, 0);
    }
}
