/*
 * Contract shared by the form field views: each returns its value as a string and validates
 * itself, and the default helpers set up the title, description and error TextViews the same way
 * for every field.
 */
package app.forms

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

internal interface FormField {
    fun value(): String

    // Checks the field and shows an error when it is not valid.
    fun validate(): Boolean

    fun setDescription(textViewDescription: TextView, description: String?) {

        // A null or blank description hides the view entirely.
        if (description.isNullOrBlank())
            textViewDescription.setVisibility(View.GONE)
        else {
            textViewDescription.setText(description)
            textViewDescription.setVisibility(View.VISIBLE)
        }
    }

    fun setTitle(
        textViewTitle: TextView,
        title: String?,
        required: Boolean,
        accentColor: Int,
        redColor: Int
    ) {
        val titleBuilder: SpannableStringBuilder = SpannableStringBuilder()
        if (!title.isNullOrBlank()) {
            val originalSpan = SpannableString(title)
            originalSpan.setSpan(
                ForegroundColorSpan(accentColor), 0, originalSpan.length, 0
            )
            titleBuilder.append(originalSpan)
        }
        // A required field gets a red "*" after the accent-coloured title, e.g. "Name*"; a
        // required field with no title shows just "*".
        if (required) {
            val newSpan = SpannableString("*")
            newSpan.setSpan(
                ForegroundColorSpan(redColor), 0, newSpan.length, 0
            )
            titleBuilder.append(newSpan)
        }
        // The view is hidden only when there is neither a title nor an asterisk.
        if (titleBuilder.toString().isBlank())
            textViewTitle.setVisibility(View.GONE)
        else {
            textViewTitle.setText(titleBuilder, TextView.BufferType.SPANNABLE)
            textViewTitle.setVisibility(View.VISIBLE)
        }
    }

    fun setError(textViewError: TextView, errorMessage: String?) {
        // Only null hides the view; an empty message still makes it visible.
        if (errorMessage == null)
            textViewError.setVisibility(View.GONE)
        else {
            textViewError.setText(errorMessage)
            textViewError.setVisibility(View.VISIBLE)
        }
    }
}
