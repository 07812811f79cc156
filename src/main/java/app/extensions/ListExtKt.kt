/*
 * Joins list items into readable text: commas separate the items, and a localized conjunction is
 * placed before the last one.
 */
package app.extensions

import android.content.Context
import com.mirivia.papyrus.R
import java.util.Locale

fun <E> List<E>.joinWithAnd(
    context: Context,
    firstCharLowercase: Boolean,
    valueOf: (E) -> String
): String {
    if (isEmpty()) return ""
    if (size == 1) return valueOf(this[0])
    val text = context.getString(R.string.and)
    var name = ""
    // Three items A, B, C give "A, B " plus the conjunction plus " C", with no comma before the
    // conjunction.
    for (i in indices) {
        if (i > 0) {
            if (i < size - 1) {
                name += ", "
            } else {
                name += " "
                name += text
                name += " "
            }
        }
        name += if (firstCharLowercase) valueOf(this[i]).lowercase(Locale.getDefault()) else valueOf(this[i])
    }
    return name
}
