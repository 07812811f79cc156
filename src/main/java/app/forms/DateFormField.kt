/*
 * Date input for a form that shows a chosen day, month and year as dd/MM text plus the year, and
 * opens a date picker when tapped. The constructor inflates the layout, sets the title,
 * description and a hidden error, then seeds the date from value, or else defaultValue, accepting
 * "today" or slash-separated day/month/year. Tapping the text or the whole row opens
 * DatePickerFragment preloaded with the current fields, and its onDateSet callback stores the new
 * date and rewrites the text. validate() checks the three fields, while value() returns the
 * displayed text.
 */
package app.forms

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.extensions.hideSoftInput
import app.form.datepicker.DatePickerFragment
import app.form.datepicker.DatePickerListener
import app.form.fragments.FormFragment
import com.mirivia.papyrus.R
import java.util.Calendar

internal class DateFormField(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int,
    activity: AppCompatActivity,
    title: String?,
    placeHolder: String?,
    defaultValue: String?,
    value: String?,
    required: Boolean,
    description: String?,
    formFragment: FormFragment
) : LinearLayout(context, attrs, defStyle), FormField, DatePickerListener {

    private val errorView: TextView
    private val editText: EditText
    private val descriptionView: TextView
    private val titleView: TextView
    /**
     * Set together from the initial value or onDateSet; null means no date has been chosen, which
     * validate treats as missing.
     */
    private var day: Int? = null
    private var month: Int? = null
    private var year: Int? = null
    private val activity: AppCompatActivity
    val placeHolder: String?
    private val required: Boolean

    init {
        setLayoutParams(
            LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        orientation = VERTICAL
        inflate(context, R.layout.g_form_date, this)

        descriptionView = findViewById(R.id.textViewDescription)
        titleView = findViewById(R.id.textViewTitle)
        editText = findViewById(R.id.editTextValue)
        errorView = findViewById(R.id.textViewError)
        setTitle(titleView, title, required, formFragment.accentColor, formFragment.redColor)
        setDescription(descriptionView, description)
        setError(errorView, null)

        this.required = required
        this.activity = activity
        this.placeHolder = placeHolder

        // value wins whenever it is not blank; otherwise a non-blank defaultValue is used, and if
        // both are blank the field starts with no date.
        val valueString = when (!value.isNullOrBlank()) {
            true -> {
                value
            }

            false -> {
                when (!defaultValue.isNullOrBlank()) {
                    true -> defaultValue
                    false -> null
                }
            }
        }
        if (!valueString.isNullOrBlank()) {
            if (valueString == "today") {
                val calendar = Calendar.getInstance()
                day = calendar.get(Calendar.DATE)
                // Calendar.MONTH counts from 0, so adding 1 keeps month in the same 1-based form
                // as the split text.
                month = calendar.get(Calendar.MONTH) + 1 // January  = 0
                year = calendar.get(Calendar.YEAR)
            } else {
                val split = valueString.split("/")
                // A string without exactly two slashes sets nothing and the field starts empty;
                // each part is read with toInt, e.g. "7/4/12" gives day 7, month 4, year 12.
                if (split.size == 3) {
                    day = split[0].toInt()
                    month = split[1].toInt()
                    year = split[2].toInt()
                }
            }
            // updateText writes only when all three parts are set, so an unparsed value leaves the
            // text empty.
            updateText()
        }

        editText.setHint(activity.getString(R.string.forms_select_date))
        editText.setOnClickListener(this::onEditTextClick)
        // Both the EditText and the surrounding layout open the picker, so a tap anywhere in the
        // field works.
        setOnClickListener(this::onViewClick)

    }

    private fun onEditTextClick(view: View?) {
        showDatePicker()
    }

    private fun onViewClick(view: View?) {
        showDatePicker()
    }

    private fun showDatePicker() {
        activity.hideSoftInput();
        val datePicker = DatePickerFragment()
        datePicker.listener = this
        // The current fields, possibly null, are handed to the picker so it can start at the
        // chosen date.
        datePicker.day = day
        datePicker.month = month
        datePicker.year = year
        val manager = activity.supportFragmentManager
        datePicker.show(manager, "timePicker")
    }

    private fun updateText() {
        if (day != null && month != null && year != null) {
            // Day and month are zero-padded to two digits while the year is printed as stored, so
            // day 7, month 4, year 12 becomes "07/04/12".
            val dayString = String.format("%02d", day)
            val monthString = String.format("%02d", month)
            val text = "$dayString/$monthString/$year"
            editText.setText(text)
        }
    }

    /**
     * Called by DatePickerFragment through DatePickerListener; the values are stored as received
     * and passed back into the picker the next time it opens.
     */
    override fun onDateSet(year: Int, month: Int, day: Int) {
        this.day = day
        this.month = month
        this.year = year
        updateText()
    }

    /**
     * Only a required field can fail; the error view is cleared on success so an earlier error
     * disappears.
     */
    override fun validate(): Boolean {
        if (required) {
            if (day == null || month == null || year == null) {
                setError(errorView, context.getString(R.string.forms_error_required_field));
                return false
            }
        }
        setError(errorView, null)
        return true
    }

    /**
     * Returns the displayed text rather than the stored numbers, so an unset date gives an empty
     * string.
     */
    override fun value(): String {
        return editText.text.toString()
    }
}
