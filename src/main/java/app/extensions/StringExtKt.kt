/*
 * Helpers for joining string lists, stripping accents, normalizing HTML line-break tags and basic
 * form checks.
 */
package app.extensions

import android.util.Patterns
import java.text.Normalizer

fun List<String>.joinWithLastSeparator(separator: String, lastSeparator: String): String {
    return when {
        this.isEmpty() -> ""
        this.size == 1 -> this[0]
        else -> {
            // For example, ["a","b","c"] with ", " and " or " gives "a, b or c".
            val allButLast = this.subList(0, this.size - 1).joinToString(separator)
            val last = this.last()
            "$allButLast$lastSeparator$last"
        }
    }
}

fun CharSequence.removeDiacritics(): String {
    // NFD splits accented letters into a base letter plus combining marks, which the regex then
    // deletes, so "é" becomes "e".
    val normalizedString = Normalizer.normalize(this, Normalizer.Form.NFD)
    val regex = Regex("\\p{InCombiningDiacriticalMarks}+")
    return regex.replace(normalizedString, "")
}

fun String.fixBrTags(): String =
    replace("</ul>", "</ul><br>")
        .replace("</br>", "<br>")
        .replace("<br/>", "<br>")
        .replace("<br />", "<br>")

fun CharSequence.isValidEmail(): Boolean =
    !isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(this).matches()

fun CharSequence.hasMinLength(): Boolean =
    this.length >= 6
