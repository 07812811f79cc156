package com.mirivia.app720.model

import app.model.Sheet as SheetItem

/** The body row of the sheet detail: the sheet whose (translated) body is shown. */
class BodySheetInfo(val sheet: SheetItem)
