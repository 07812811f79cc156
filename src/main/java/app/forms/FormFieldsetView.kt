/*
 * Groups form fields under a header with a title and description, and lays child image fields out
 * in rows of columnCount square thumbnails. It takes part in form checks as a FormField but holds
 * no answer of its own. So it always validates and returns an empty value.
 */
package app.forms

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import app.extensions.dpToPx
import app.form.fragments.FormFragment
import com.mirivia.papyrus.R

class FormFieldsetView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    isRequired: Boolean,
    title: String?,
    description: String?,
    val columnCount: Int,
    formFragment: FormFragment
) : LinearLayout(context, attrs, defStyleAttr), FormField {

    val textViewTitle: TextView
    val textViewDescription: TextView

    init {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = LinearLayout.VERTICAL

        View.inflate(context, R.layout.g_form_fieldset, this)
        textViewTitle = findViewById(R.id.textViewTitle)
        textViewDescription = findViewById(R.id.textViewDescription)

        setTitle(textViewTitle, title, isRequired, formFragment.accentColor, formFragment.redColor)
        setDescription(textViewDescription, description)
    }

    override fun validate(): Boolean {
        return true
    }

    override fun value(): String {
        return ""
    }

    /**
     * Adds the image to the last child when that child is a LinearLayout with room left. Otherwise
     * it starts a new full-width horizontal row. Each image gets weight 1 and a square side equal
     * to the screen width minus 44dp and minus 8dp per column, divided by columnCount. For
     * example, a 1080 px screen at density 3 with 3 columns gives (1080 − 132 − 72) / 3 = 292 px.
     */
    fun addImage(formImageView: FormImageView) {
        val layoutContainer = getChildAt(childCount - 1)
        val wm: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        display.getSize(size)
        val width = size.x - context.dpToPx(44f) - (context.dpToPx(4f) * 2 * columnCount)

        if (layoutContainer is LinearLayout && layoutContainer.childCount < columnCount) {
            layoutContainer.addView(formImageView)
        } else {
            val layoutContainer2 = LinearLayout(context)
            layoutContainer2.orientation = LinearLayout.HORIZONTAL
            layoutContainer2.gravity = Gravity.CENTER_HORIZONTAL
            // The row is added first so that it has layout params to edit.
            this@FormFieldsetView.addView(layoutContainer2)
            val params = layoutContainer2.layoutParams
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutContainer2.layoutParams = params
            layoutContainer2.addView(formImageView)
        }

        val imageSize = width / columnCount

        // Title and description are hidden so that only the thumbnail shows inside the grid.
        formImageView.textViewTitle.visibility = View.GONE
        formImageView.findViewById<TextView>(R.id.textViewDescription).visibility = View.GONE

        formImageView.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)

        val imageView = formImageView.imageViewPhoto
        val imageLayoutParams = imageView.layoutParams
        imageLayoutParams.width = imageSize
        imageLayoutParams.height = imageSize
        imageView.layoutParams = imageLayoutParams
    }
}
