/*
 * Sits between the platform DatePickerDialog and DatePickerListener. It converts months between
 * the dialog's zero-based count and the one-based count used by the fields and the listener.
 */
package app.form.datepicker

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import java.util.Calendar

/**
 * The platform's date picker opened on day/month/year (month counted from 1), or on today when
 * they aren't all set; the picked date goes to listener.
 */
class DatePickerFragment : DialogFragment(), DatePickerDialog.OnDateSetListener {

    var listener: DatePickerListener? = null
    var day: Int? = null
    var month: Int? = null
    var year: Int? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val today = Calendar.getInstance()
        val y = year
        val m = month
        val d = day
        // The dialog opens on the set date only when all three fields are set; one null means
        // today. Example: month 3 is passed to the dialog as 2.
        return if (y != null && m != null && d != null) {
            DatePickerDialog(requireContext(), this, y, m - 1, d)
        } else {
            DatePickerDialog(requireContext(), this, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH))
        }
    }

    override fun onDateSet(view: android.widget.DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // Adds the one back, so picking March reports 3. With no listener set, the pick is
        // dropped.
        listener?.onDateSet(year, month + 1, dayOfMonth)
    }
}
