/*
 * Gathers one item's content, creation date, featured flag, type and related lists. With no custom
 * equals, instances compare by identity. Only photos can be reassigned after construction.
 */
package app.sheet.model

import app.sheet.model.SheetPhoto as ItemPhoto
import app.sheet.model.SheetWebsite as ItemWebsite
import java.util.Date

class SheetItem(
    val id: String,
    val title: String,
    val position: Int,
    val isFeatured: Boolean,
    val body: String,
    val created: Date,
    var photos: List<ItemPhoto>,
    val occurences: List<SheetOccurrence>,
    val websites: List<ItemWebsite>,
    val emails: List<SheetEmail>,
    val phones: List<Row>,
    val addresses: List<SheetLocation>,
    val itemType: ItemType,
    )
