/*
 * Lets DatePickerFragment hand the picked date to its listener.
 */
package app.form.datepicker

/** Receives the picked date, month counted from 1. */
interface DatePickerListener {
    fun onDateSet(year: Int, month: Int, day: Int)
}
