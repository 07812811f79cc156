/*
 * Click listener extension that runs the callback only when ClickGuard admits the click.
 */
package app.util

import android.view.View

fun <T : View> T.setSafeClickListener(click: (T) -> Unit) {
    setOnClickListener { view ->
        @Suppress("UNCHECKED_CAST")
        if (ClickGuard.tryClick(view)) click(view as T)
    }
}
