/*
 * Builds a single-choice form field that inflates its own layout, creates one radio button per
 * option pair and preselects the option whose key matches the saved value or the default. The
 * first element of each pair is the stored key and the second is the shown label. Buttons are
 * remembered in a map from button to key, which validate() and value() both read. The checked
 * state lives only in the buttons, so every answer is read back from them.
 */
package app.forms

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.mirivia.papyrus.R
import app.form.fragments.FormFragment

class RadioGroupFieldView constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    title: String?,
    value: String?,
    defaultValue: String?,
    options: List<Pair<String, String>>,
    private val required: Boolean,
    description: String?,
    formFragment: FormFragment
) : LinearLayout(context, attrs, defStyleAttr), FormField {

    /**
     * Maps each created button to its option key; noneChecked() and value() scan this map rather
     * than the RadioGroup's children.
     */
    private val buttonValues = HashMap<RadioButton, String>()
    private val radioGroup: RadioGroup
    private val titleView: TextView
    private val descriptionView: TextView
    private val errorView: TextView

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        orientation = VERTICAL
        inflate(context, R.layout.g_form_radio_button_group, this)

        radioGroup = findViewById(R.id.radioGroup)
        titleView = this.findViewById(R.id.textViewTitle)
        descriptionView = this.findViewById(R.id.textViewDescription)
        errorView = findViewById(R.id.textViewError)

        setTitle(titleView, title, required, formFragment.accentColor, formFragment.redColor)
        setDescription(descriptionView, description)
        setError(errorView, null)

        // find checked
        val checked = when {
            // A non-blank saved value wins over the default: value " " with defaultValue "b"
            // preselects the option keyed "b", and two blank inputs leave nothing checked.
            value.isNullOrBlank().not() -> value
            defaultValue.isNullOrBlank().not() -> defaultValue
            else -> null
        }

        // create the radio buttons
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        for (o in options) {
            val optionButton = inflater.inflate(R.layout.g_form_radio_button, radioGroup, false) as RadioButton
            optionButton.text = o.second
            radioGroup.addView(optionButton)

            // checked is nullable, so when nothing is preselected this compares null with a
            // non-null key and is false for every option.
            if (checked.equals(o.first)) {
                radioGroup.check(optionButton.id)
            }

            // The key, not the label, is stored, so value() returns o.first.
            buttonValues[optionButton] = o.first
        }
        // remove background of last button
        if (radioGroup.childCount > 0) {
            // Only the final child loses its background, and the guard skips this step when the
            // option list is empty.
            radioGroup.getChildAt(radioGroup.childCount - 1).setBackgroundDrawable(null)
        }
    }

    override fun validate(): Boolean {
        if (required && noneChecked()) {
            setError(errorView, context.getString(R.string.forms_error_required_field))
            return false
        }
        setError(errorView, null)
        return true
    }

    /**
     * True when no button in the map is checked, which is how validate() detects a missing answer.
     */
    fun noneChecked(): Boolean {
        for(entry in buttonValues.entries) {
            if (entry.key.isChecked) {
                return false
            }
        }
        return true
    }

    /**
     * Returns the key of the checked button, or "" when none is checked.
     */
    override fun value(): String {
        var checkedValue = ""
        for(entry in buttonValues.entries) {
            if (entry.key.isChecked) {
                checkedValue = entry.value
            }
        }
        return checkedValue
    }
}
