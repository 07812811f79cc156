/*
 * Only won games add their points; for example, a won sheet worth 5 and a lost one worth 3 total
 * 5.
 */
package app.orders

import app.model.Sheet

/** The points of played games: a game won gives the sheet's points, any other none. */
object SheetPadding {
    fun sheetPadding(sheet: Sheet): Int = if (sheet.gameSuccess) sheet.points else 0

    fun totalPadding(sheets: List<Sheet>): Int = sheets.sumOf { sheetPadding(it) }
}
