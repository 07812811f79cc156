/*
 * Pairs a date with whether its header covers a day or a month.
 */
package app.model

import java.util.Date

/**
 * A date header row of a sheet list (agenda): the day or the month that the rows below it fall in.
 * A plain value, not stored.
 */
class DisplayDate(val date: Date, val type: Type) {
    enum class Type { DAY, MONTH }
}
