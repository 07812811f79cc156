/*
 * Null-returning readers for JSONObject fields. optTrimmedString maps missing, blank or literal
 * "null" values to null and feeds the URL and float readers.
 */
package app.extensions

import android.util.Patterns
import java.util.Date
import org.json.JSONObject

fun JSONObject.optUrl(name: String): String? {
    val url = this.optTrimmedString(name)
    if (url != null) {
        val validUrl = if (url.startsWith("http")) url else "http://$url"
        if (validUrl != null && Patterns.WEB_URL.matcher(validUrl).matches()) {
            return validUrl
        }
    }
    return null
}

fun JSONObject.optTrimmedString(name: String): String? {
    return this.optString(name).trim()
        .toString()
        .takeIf { it.isNotEmpty() && it != "null" }
}

fun JSONObject.optIntBoolean(name: String): Boolean {
    return this.optInt(name) == 1
}

fun JSONObject.optFloat(name: String): Float? {
    this.optTrimmedString(name)?.let {
        return it.toFloatOrNull()
    }

    return null
}

fun JSONObject.optDate(name: String): Date? {
    // Converts seconds to milliseconds, so 1500 becomes 1,500,000; a missing, zero or negative
    // value gives null.
    return this.optLong(name).takeIf { it > 0 }
        ?.let { Date(it * 1000) }
}
