/*
 * Builds a single-choice form field that shows the chosen label in a text box and picks the option
 * from a dialog list. Option pairs are split into parallel key and label lists. The selection is
 * held only as an index into those lists, and that index is set at start from the saved value or
 * the default. The dialog updates the index, validate() checks it and value() maps it back to a
 * key.
 */
package app.forms

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import app.extensions.hideSoftInput
import app.form.fragments.FormFragment

class SelectFieldView constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    val activity: AppActivity,
    title: String?,
    value: String?,
    defaultValue: String?,
    val options: List<Pair<String, String>>,
    private val required: Boolean,
    description: String?,
    formFragment: FormFragment
) : LinearLayout(context, attrs, defStyleAttr), FormField {

    private val descriptionView: TextView
    private val titleView: TextView
    private val valueEdit: EditText
    private val errorView: TextView

    /**
     * keys and values are parallel: index i holds the key and the label of the same option.
     */
    private val keys = ArrayList<String>()
    private val values = ArrayList<String>()
    /**
     * Index of the current choice into both lists; null means no choice, which validate() rejects
     * when required and value() turns into "".
     */
    var indice: Int? = null

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        orientation = VERTICAL
        inflate(context, R.layout.g_form_list, this)

        descriptionView = this.findViewById(R.id.textViewDescription)
        titleView = findViewById(R.id.textViewTitle)
        valueEdit = findViewById(R.id.editTextValue)
        errorView = findViewById(R.id.textViewError)

        setTitle(titleView, title, required, formFragment.accentColor, formFragment.redColor)
        setDescription(descriptionView, description)
        setError(errorView, null)

        for(o in options) {
            keys.add(o.first)
            values.add(o.second)
        }

        // see if there's a default index
        val v = when {
            value.isNullOrBlank().not() -> value
            defaultValue.isNullOrBlank().not() -> defaultValue
            else -> null
        }
        if (v != null) {
            // The first matching key wins, so keys [a, b, a] with v "a" give indice 0. A v that
            // matches no key leaves indice null, so only the hint shows.
            for(i in 0 until keys.size) {
                if (keys[i] == v) {
                    indice = i
                    break
                }
            }
        }

        valueEdit.hint = activity.getString(R.string.forms_select_option)
        if (indice != null) {
            valueEdit.setText(values[indice!!])
        }
        valueEdit.setOnClickListener { showOptionsDialog() }
        // Taps on the text box and on the whole row both open the same dialog.
        this.setOnClickListener { showOptionsDialog() }
    }

    private fun showOptionsDialog() {
        activity.hideSoftInput()

        // -1 opens the dialog with no item preselected.
        val checkedValue = indice ?: -1

        MaterialDialog.Builder(context)
            .title(context.getString(R.string.forms_select_option))
            .items(values)
            .neutralText(context.getString(R.string.none))
            .itemsCallbackSingleChoice(checkedValue, { _, _, which, text ->
                indice = which
                valueEdit.setText(text)
                true
            })
            .onNeutral { _, _ ->
                indice = null
                // The neutral button clears the choice, so a required field fails validate() again
                // until an item is picked.
                valueEdit.setText("")
            }
            .show()
    }

    override fun validate(): Boolean {
        if (required && indice == null) {
            setError(errorView, context.getString(R.string.forms_error_required_field))
            return false
        }
        setError(errorView, null)
        return true
    }

    override fun value(): String {
        return when(indice) {
            // Turns the stored index back into its key.
            null -> ""
            else -> keys[indice!!]
        }
    }
}
