/*
 * Turns one IMIO JSON object into zero or one SheetOccurrence. Both dates go through
 * ImioManager.parseDate with an ISO-8601 pattern whose XXX part reads a zone offset such as +02:00
 * or Z.
 */
package app.briritra

import app.extensions.optTrimmedString
import app.sheet.model.SheetOccurrence
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Reads the dates of an IMIO item (Plone JSON): an event's "start" and "end" become its
 * occurrence, with its "location" as the place. Items without a start date have none.
 */
object ImioDetailParser {

    fun parseDetails(json: JSONObject): List<SheetOccurrence> {
        // SimpleDateFormat isn't thread-safe, so each call builds its own.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US)
        // No occurrence is returned when start is missing or parseDate gives null for it.
        val start = json.optTrimmedString("start")?.let { ImioManager.parseDate(it, format) } ?: return emptyList()
        // An open-ended event ends when it starts
        val end = json.optTrimmedString("end")?.let { ImioManager.parseDate(it, format) } ?: start
        // The location is null when the JSON has none.
        return listOf(SheetOccurrence(start, end, null, json.optTrimmedString("location")))
    }
}
