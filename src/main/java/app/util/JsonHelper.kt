/*
 * Turns a nullable JSON array into a list of its object entries, optionally reversed.
 */
package app.util

import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads the objects of a JSON array.
 */
object JsonHelper {
    /**
     * The array's objects in order, or in reverse order when reverse is set; null for a null array.
     * Entries that are not objects are skipped.
     */
    fun toJsonObjects(array: JSONArray?, reverse: Boolean): List<JSONObject>? {
        if (array == null) return null
        // optJSONObject yields null for non-objects and mapNotNull drops them; [{a},1,{b}] gives
        // [{a},{b}].
        val objects = (0 until array.length()).mapNotNull { array.optJSONObject(it) }
        return if (reverse) objects.reversed() else objects
    }
}
