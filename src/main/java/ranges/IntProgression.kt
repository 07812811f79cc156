/*
 * Normalizes last so that iteration and emptiness compare against a value the steps actually
 * reach.
 */
package ranges

/**
 * A progression of values of type [Int] from [first] to [last] by [step]: the base of [IntRange]
 * and the result of [downTo]. [last] is the last value reached by whole steps from [first], so
 * [IntProgressionIterator] stops on it.
 */
open class IntProgression internal constructor(start: Int, endInclusive: Int, val step: Int) : Iterable<Int> {
    init {
        if (step == 0) throw IllegalArgumentException("Step must be non-zero.")
    }

    val first: Int = start

    /**
     * Long arithmetic keeps the difference from overflowing. For step 3 from 1 to 9, (9-1)%3 is 2,
     * so last is 7; for step -4 from 10 to 1, (10-1)%4 is 1, so last is 2.
     */
    val last: Int = when {
        step > 0 && start < endInclusive -> endInclusive - ((endInclusive.toLong() - start) % step).toInt()
        step < 0 && start > endInclusive -> endInclusive + ((start.toLong() - endInclusive) % -step.toLong()).toInt()
        else -> endInclusive
    }

    override fun iterator(): IntIterator = IntProgressionIterator(first, last, step)

    /**
     * A range in the wrong direction keeps endInclusive, so 5 to 1 by step 1 has first 5 > last 1
     * and is empty.
     */
    open fun isEmpty(): Boolean = if (step > 0) first > last else first < last

    override fun toString(): String = if (step > 0) "$first..$last step $step" else "$first downTo $last step ${-step}"

    companion object {
        fun fromClosedRange(rangeStart: Int, rangeEnd: Int, step: Int): IntProgression =
            IntProgression(rangeStart, rangeEnd, step)
    }
}
