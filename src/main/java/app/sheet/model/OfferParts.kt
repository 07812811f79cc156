/*
 * Data classes, so equality, hashing and copy go by every field; a schedule's start and end are
 * full dates, and its title and note may be null.
 */
package app.sheet.model

import java.util.Date

/**
 * The parts of a Hades offer (app.sheet.model.Sheet): documents, websites, mails, phones and
 * schedules, as SheetRepository's import reads them.
 */
data class OfferDocument(val title: String, val uri: String, val name: String, val size: Int)

data class OfferWebsite(val title: String, val url: String, val order: Int)

data class OfferEmail(val title: String, val address: String, val number: Int)

data class OfferPhone(val title: String, val number: String, val index: Int)

data class OfferSchedule(val dateStart: Date, val dateEnd: Date, val title: String?, val note: String?)
