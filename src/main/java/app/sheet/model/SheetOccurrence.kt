/*
 * Holds one start-to-end date span with an optional note and location, compared by identity.
 */
package app.sheet.model

import java.util.Date

class SheetOccurrence(val dateStart: Date, val dateEnd: Date, val note: String?, val location: String?)
