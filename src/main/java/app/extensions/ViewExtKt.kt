/*
 * Shows or collapses views based on data: positive counts and non-blank text are shown, while
 * zero, negative, null or blank values set GONE, which removes the view from layout.
 */
package app.extensions

import android.view.View
import android.widget.TextView

fun TextView.setCountOrHide(count: Int) {
    if (count > 0) {
        text = count.toString()
        visibility = View.VISIBLE
    } else {
        visibility = View.GONE
    }
}

fun TextView.setTextOrHide(text: String?) {
    if (text.isNullOrBlank()) {
        visibility = View.GONE
    } else {
        this.text = text
        visibility = View.VISIBLE
    }
}

fun View.setVisibleIf(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
