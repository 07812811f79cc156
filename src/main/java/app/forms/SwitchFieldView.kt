/*
 * Builds an on/off form field whose "on" state stands for a single key. The initial state comes
 * from comparing the saved value, or else the default, with that key. value() reports the key when
 * the switch is on and "" when it is off. validate() reads the same switch state.
 */
package app.forms

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.mirivia.papyrus.R
import app.form.fragments.FormFragment

class SwitchFieldView constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    title: String?,
    value: String?,
    defaultValue: String?,
    val key: String,
    private val required: Boolean,
    description: String?,
    formFragment: FormFragment
) : LinearLayout(context, attrs, defStyleAttr), FormField {

    private val switchView: Switch
    private val titleView: TextView
    private val descriptionView: TextView
    private val errorView: TextView

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        orientation = VERTICAL
        inflate(context, R.layout.g_form_switch, this)

        switchView = findViewById(R.id.viewSwitch)
        titleView = this.findViewById(R.id.textViewTitle)
        descriptionView = this.findViewById(R.id.textViewDescription)
        errorView = findViewById(R.id.textViewError)

        setTitle(titleView, title, required, formFragment.accentColor, formFragment.redColor)
        setDescription(descriptionView, description)
        setError(errorView, null)

        // find checked
        val checked = when {
            // A non-blank value decides on its own: value "x" with key "on" starts unchecked even
            // if defaultValue is "on". The default is compared only when value is blank.
            value.isNullOrBlank().not() -> value == key
            defaultValue.isNullOrBlank().not() -> defaultValue == key
            else -> false
        }

        // Tapping anywhere on the row toggles the switch.
        setOnClickListener {
            switchView.isChecked = !switchView.isChecked
        }
        switchView.isChecked = checked
    }

    override fun validate(): Boolean {
        // For this field, required means the switch must be on, so an off switch counts as
        // unanswered.
        if (required && !switchView.isChecked) {
            setError(errorView, context.getString(R.string.forms_error_required_field))
            return false
        }
        setError(errorView, null)
        return true
    }

    override fun value(): String {
        return if (switchView.isChecked) {
            key
        } else {
            ""
        }
    }
}
