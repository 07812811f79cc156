/*
 * Property contract for an event record: only title and note accept null, never the id or dates.
 */
package io.realm

import java.util.Date

/**
 * Accessors of an occurrence (Event): id, start and end dates, title and note.
 */
interface a3_2 {
    var id: String
    var dateStart: Date
    var dateEnd: Date
    var title: String?
    var note: String?
}
