/*
 * Form field that shows one checkbox per option and reports the checked options as a comma-joined
 * string. Options are (stored value, label) pairs; the constructor checks each box whose stored
 * value appears in value or, if that is blank, in defaultValue, split on commas. Each box is kept
 * in a map to its stored value, which validate() and value() read later.
 */
package app.forms

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import app.form.fragments.FormFragment
import com.mirivia.papyrus.R

internal class FormCheckboxGroup(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int,
    title: String?,
    value: String?,
    defaultValue: String?,
    options: List<Pair<String, String>>,
    private val required: Boolean,
    description: String?,
    formFragment: FormFragment
) : LinearLayout(context, attrs, defStyle), FormField {

    /**
     * Maps each inflated checkbox to its option's stored value (pair.first); the label
     * (pair.second) is only displayed.
     */
    private val checkBoxes: HashMap<CheckBox, String> = HashMap<CheckBox, String>()
    private val checkBoxContainer: LinearLayout
    private val titleView: TextView
    private val descriptionView: TextView
    private val errorView: TextView

    init {
        setLayoutParams(
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
        )
        orientation = VERTICAL
        inflate(context, R.layout.g_form_checkbox_group, this)

        checkBoxContainer = findViewById(R.id.linearLayoutCheckBoxes)
        titleView = findViewById(R.id.textViewTitle)
        descriptionView = findViewById(R.id.textViewDescription)
        errorView = findViewById(R.id.textViewError)
        setTitle(titleView, title, required, formFragment.accentColor, formFragment.redColor)
        setDescription(descriptionView, description)
        setError(errorView, null)

        // Splitting does no trimming, so "a, b" yields " b", which matches no option "b".
        var valueList = when {
            !value.isNullOrBlank() -> value.split(",")
            !defaultValue.isNullOrBlank() -> defaultValue.split(",")
            else -> null
        }

        val inflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        var checkBox: CheckBox
        for (pair in options) {
            // Inflated with the container as parent but not attached, so it gets the container's
            // layout params and is then added explicitly below.
            checkBox = inflater.inflate(
                R.layout.g_form_checkbox,
                checkBoxContainer,
                false
            ) as CheckBox

            // With no value and no default, valueList is null and every box starts unchecked.
            checkBox.isChecked = valueList?.contains(pair.first) ?: false
            checkBox.text = pair.second
            checkBoxContainer.addView(checkBox)
            checkBoxes[checkBox] = pair.first
        }
        // Removes the background from the last checkbox only; an empty options list skips this.
        if (checkBoxContainer.childCount > 0) {
            checkBoxContainer.getChildAt(checkBoxContainer.childCount - 1)
                .setBackgroundDrawable(null)
        }
    }

    override fun validate(): Boolean {
        if (required && spinnerItemNoneSelected()) {
            setError(errorView, context.getString(R.string.forms_error_required_field));
            return false
        }
        setError(errorView, null)
        return true
    }

    /**
     * Returns true when no checkbox is checked, including when there are no options at all.
     */
    fun spinnerItemNoneSelected(): Boolean {
        var none: Boolean = true
        for ((checkBox, _) in checkBoxes) {
            if (checkBox.isChecked) {
                none = false
                break
            }
        }
        return none
    }

    override fun value(): String {
        var result: String = ""

        // Iterates the HashMap, so the joined values follow the map's iteration order rather than
        // the order of options.
        for ((checkBox, stringValue) in checkBoxes) {
            if (checkBox.isChecked) {
                result += "$stringValue,"
            }
        }

        // Drops the trailing comma; with nothing checked the result stays empty, and checking "a"
        // and "b" yields "a,b" or "b,a".
        if (!result.isNullOrBlank()) {
            result = result.dropLast(1);
        }

        return result
    }
}
