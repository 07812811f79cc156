/*
 * Builds one editable form row for a FormElement. The init block inflates the layout and maps the
 * element type to an InputKind. It then picks the starting text and sets the keyboard, hint and
 * suffix from that kind. Number elements with both bounds and numberType "select" become fields
 * you cannot type in, and they open a list dialog instead. validate() checks the trimmed text in a
 * fixed order and shows the first failing message in errorView, and value() returns the same
 * trimmed text.
 */
package app.forms

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.extensions.hideSoftInput
import app.extensions.isValidEmail
import app.form.fragments.FormFragment
import app.model.FormElement
import com.mirivia.app720.app.AppActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.mirivia.papyrus.R

class FormEditTextView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    val component: FormElement,
    defaultValue: String?,
    val formFragment: FormFragment,
    val activity: AppActivity
) : LinearLayout(context, attrs, defStyleAttr), FormField {

    private val titleView: TextView
    private val editText: EditText

    private val descriptionView: TextView
    private val suffixView: TextView
    private val errorView: TextView

    /**
     * Set once in init. validate() reads it again to decide whether the email and number checks
     * apply.
     */
    private val inputKind: InputKind

    enum class InputKind {
        TEXT_FIELD,
        EMAIL,
        TEXT_AREA,
        NUMBER
    }

    init {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = LinearLayout.VERTICAL

        LinearLayout.inflate(context, R.layout.g_form_edittext, this)
        titleView = findViewById(R.id.textViewTitle)
        editText = findViewById(R.id.editTextValue)

        descriptionView = findViewById(R.id.textViewDescription)
        suffixView = findViewById(R.id.textViewSuffix)
        errorView = findViewById(R.id.textViewError)

        // Unknown types fall back to TEXT_FIELD, so every element still gets a plain text box.
        inputKind = when(component.type) {
            FormElement.getTextfieldType() -> InputKind.TEXT_FIELD
            FormElement.getEmailType() -> InputKind.EMAIL
            FormElement.getTextareaType() -> InputKind.TEXT_AREA
            FormElement.getNumberType() -> InputKind.NUMBER
            else -> InputKind.TEXT_FIELD
        }

        setTitle(titleView, component.title, component.required, formFragment.accentColor, formFragment.redColor)
        setDescription(descriptionView, component.description)

        // Starts with no error shown. validate() later sets or clears it.
        setError(errorView, null)

        // A non-blank value passed in by the caller wins over the element's own default. A
        // "[current-user:mail]" default is replaced by the email of the first connected user from
        // the dao, and a null there leaves the box empty.
        val value = if (!defaultValue.isNullOrBlank()) {
            defaultValue
        } else if (!component.defaultValue.isBlank()) {
            when (component.defaultValue) {
                "[current-user:mail]" -> activity.dao.queryConnectedUsers().findFirst()?.email
                else -> component.defaultValue
            }
        } else {
            null
        }

        when (inputKind) {
            InputKind.TEXT_FIELD -> {
                editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            }
            InputKind.EMAIL -> {
                editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS
            }
            InputKind.TEXT_AREA -> {
                editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                // component.decimals, when positive, sets how many lines are visible. Zero or a
                // negative value gives 3 lines.
                editText.setLines(component.decimals.takeIf { it > 0 } ?: 3)
                editText.gravity = Gravity.TOP or Gravity.START
                editText.isSingleLine = false
            }
            InputKind.NUMBER -> {
                // component.hidden decides whether decimals are allowed. True gives an
                // integer-only keyboard, which matches the integer check in validate().
                editText.inputType = if (component.hidden) {
                    InputType.TYPE_CLASS_NUMBER
                } else {
                    InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                }
                // The picker list can only be built when both bounds exist. The field then takes
                // no focus, so a tap goes to the click listener and no keyboard opens.
                if (component.numberType == "select" && component.minValue != null && component.maxValue != null) {
                    editText.inputType = InputType.TYPE_CLASS_NUMBER
                    editText.isFocusable = false
                    editText.isFocusableInTouchMode = false
                    editText.setOnClickListener { showNumberPicker() }
                }
            }
        }

        editText.setText(value)
        // The element's own placeholder comes first. Email fields without one get a default hint.
        if (!component.placeHolder.isBlank()) {
            editText.hint = component.placeHolder
        } else if (inputKind == InputKind.EMAIL) {
            editText.hint = context.getString(R.string.forms_email_placeholder)
        }

        if (!component.suffix.isBlank()) {
            suffixView.text = component.suffix
            suffixView.visibility = View.VISIBLE
        } else {
            suffixView.visibility = View.GONE
        }
    }

    /**
     * Lists every value from minValue to maxValue in steps of component.columns, using 1 when that
     * is not positive. For example, min 0, max 10 and columns 3 give 0, 3, 6, 9, so max is left
     * out when the step skips it. The !! relies on the select setup in init having checked both
     * bounds.
     */
    private fun showNumberPicker() {
        // Closes any open keyboard before the dialog appears.
        activity.hideSoftInput()

        val min = component.minValue!!
        val max = component.maxValue!!
        val step = component.columns.takeIf { it > 0 } ?: 1

        val values = ArrayList<Int>()
        for (i in min..max step step) {
            values.add(i)
        }

        // Passing -1 preselects nothing. The chosen item's text replaces the field, and the
        // negative button clears it so that an optional field can be emptied again.
        MaterialDialog.Builder(context)
            .title(component.title)
            .items(values)
            .negativeText(context.getString(R.string.none))
            .itemsCallbackSingleChoice(-1) { _, _, _, item ->
                editText.setText(item)
                true
            }
            .onNegative { _, _ ->
                editText.setText("")
            }
            .show()
    }

    /**
     * The checks run in order and stop at the first failure, which is shown in errorView. Passing
     * all of them clears the error. Blank text is rejected only by the required check.
     */
    override fun validate(): Boolean {
        val text = editText.text.toString().trim()

        if (component.required && text.isBlank()) {
            setError(errorView, context.getString(R.string.forms_error_required_field))
            return false
        }

        // An empty optional text passes; a typed one needs the element's minimum length.
        if (component.minLength != 0 && !text.isBlank() && text.length < component.minLength) {
            setError(errorView, context.getString(R.string.forms_error_text_too_short, component.minLength))
            return false
        }

        if (inputKind == InputKind.EMAIL && !text.isBlank() && !text.isValidEmail()) {
            setError(errorView, context.getString(R.string.forms_error_invalid_email))
            return false
        }

        // Text that does not parse as a Double fails here even with a numeric keyboard, for
        // example pasted text.
        if (inputKind == InputKind.NUMBER && !text.isBlank()) {
            val number = text.toDoubleOrNull()
            if (number == null) {
                setError(errorView, context.getString(R.string.forms_error_invalid_number))
                return false
            }

            // With hidden set, "2.5" fails here, while "2" and "2.0" pass.
            if (component.hidden && Math.floor(number) != number) {
                setError(errorView, context.getString(R.string.forms_error_number_integer))
                return false
            }

            val min = component.minValue
            val max = component.maxValue
            // When both bounds exist, one combined message is used. For example, with min 1 and
            // max 5, "7" is reported as out of bounds. A lone min or max reports the value as too
            // low or too high.
            if (min != null && max != null && (number < min || number > max)) {
                setError(errorView, context.getString(R.string.forms_error_number_out_of_bounds, min, max))
                return false
            } else if (min != null && number < min) {
                setError(errorView, context.getString(R.string.forms_error_number_too_low, min))
                return false
            } else if (max != null && number > max) {
                setError(errorView, context.getString(R.string.forms_error_number_too_high, max))
                return false
            }
        }

        setError(errorView, null)
        return true
    }

    /**
     * Trimmed the same way as in validate(), so surrounding spaces never reach the stored answer.
     */
    override fun value(): String {
        return editText.text.toString().trim()
    }
}
