/*
 * Reads and edits the cart stored in Realm. The query methods build unexecuted queries over cart
 * items, filtered through their sheet. updateCartItem checks a sheet, resolves the chosen
 * variation options, and then either changes a matching item's quantity or creates a new item with
 * one Link per option. The editing methods create and delete Realm objects, so they must run
 * inside a write transaction.
 */
package app.dao

import app.download2.clearNestedRelations
import app.download2.filterByUserGroups
import app.model.AppKeys
import app.model.CartItem
import app.model.Link
import app.model.Reading
import app.model.Sheet
import io.realm.Realm
import io.realm.RealmQuery

class CartRepository(private val dao: RealmDao) {

    fun queryActiveSheets(): RealmQuery<CartItem> {
        return queryCartItems(dao.realm)
            .run { filterSheetActive(this) }
            .run { filterByUserGroups("sheet.") }
    }

    fun queryBySheet(sheetId: String, variationOptionIds: List<Long>?): RealmQuery<CartItem> {
        return queryCartItems(dao.realm)
            .run { filterSheetId(this, sheetId) }
            .run { filterOptions(this, variationOptionIds) }
    }

    fun clearCart() {
        // Realm does not cascade deletes, so the Link objects referenced by items are removed by
        // their own query.
        dao.realm.where(CartItem::class.java).findAll().deleteAllFromRealm()
        dao.realm.where(Link::class.java).findAll().deleteAllFromRealm()
    }

    // Adds amount to the cart item matching the sheet and options; deletes it when the quantity drops below 1.
    fun updateCartItem(sheetId: String, amount: Int, optionsIds: List<Long>) {
        // Only products, or sheets whose button action is the basket type, can go in the cart; any
        // other sheet becomes null and the call returns without change.
        val sheet = dao.eventDao.findSheet(sheetId)
            ?.run { takeIf { it.type == Sheet.PRODUCT_TYPE || (it.type == Sheet.SHEET_TYPE &&
                    it.buttonActionType == Sheet.BASKET_TYPE) } }

        // The call also returns silently unless exactly one option id is given per variation type
        // and the sheet comes from this app.
        if (sheet == null
            || sheet.productVariationsTypes.size != optionsIds.size
            || sheet.source != AppKeys.appId) {
            return
        }

        val options = mutableListOf<Reading>()
        // Each id is looked up across all variation types; an id that no option has makes first
        // throw NoSuchElementException before anything is changed.
        optionsIds.forEach { optionId ->
            options.add(sheet.productVariationsTypes
                .first { type -> type.options.firstOrNull { it.idValue == optionId } != null }
                .options.first { it.idValue == optionId })
        }

        val item = dao.channelDao.queryBySheet(sheetId, optionsIds).findFirst()
        // Example: quantity 2 with amount -2 gives 0, which is below 1, so the item's nested
        // relations are cleared and it is deleted; with amount -1 it stays at 1.
        if (item != null) {
            item.quantity += amount
            if (item.quantity < 1) {
                item.clearNestedRelations()
                item.deleteFromRealm()
            }
        } else if (amount > 0) {
            val newItem = dao.realm.createObject(CartItem::class.java).also { item ->
                item.sheet = sheet
                item.sheetId = sheetId
                item.quantity = amount

                optionsIds.forEach { optionId ->
                    val link = dao.realm.createObject(Link::class.java)
                    link.owner = options.first { it.idValue == optionId }
                    link.productVariationOptionId = optionId
                    item.cartItemVariationOptions.add(link)
                }
            }
        }


    }

    private fun queryCartItems(realm: Realm): RealmQuery<CartItem> {
        return realm.where(CartItem::class.java)
    }

    private fun filterSheetActive(cartItems: RealmQuery<CartItem>): RealmQuery<CartItem> {
        return cartItems.equalTo("sheet.active", true)
    }

    private fun filterSheetId(cartItems: RealmQuery<CartItem>, sheetId: String): RealmQuery<CartItem> {
        return cartItems.equalTo("sheet.id", sheetId)
    }

    private fun filterOptions(cartItems: RealmQuery<CartItem>, optionIds: List<Long>?): RealmQuery<CartItem> {
        // Realm conditions change the query in place, so ignoring the returned values is fine. For
        // several ids, an item passes when each id is carried by some option link; a null or empty
        // list keeps only items with no option links.
        if (!optionIds.isNullOrEmpty()) {
            optionIds.forEach {
                filterVariationOption(cartItems, it)
            }
        } else {
            withVariationOptions(cartItems)
        }
        return cartItems
    }

    private fun filterVariationOption(cartItems: RealmQuery<CartItem>, value: Long) : RealmQuery<CartItem> {
        return cartItems.equalTo("${CartItem::cartItemVariationOptions.name}.productVariationOptionId", value)
    }

    private fun withVariationOptions(cartItems: RealmQuery<CartItem>) : RealmQuery<CartItem> {
        return cartItems.isEmpty(CartItem::cartItemVariationOptions.name)
    }

    // The same members under the other names callers use
    fun insertOptions(sheetId: String, amount: Int, optionsIds: List<Long>) = updateCartItem(sheetId, amount, optionsIds)
    fun clear() = clearCart()
    fun cartItemsQuery() = queryActiveSheets()
    fun getActiveAndAllowed() = queryActiveSheets()
    fun whereActiveAndAllowed() = queryActiveSheets()
    fun items() = queryActiveSheets()
    fun byProductOptions(sheetId: String, variationOptionIds: List<Long>?) = queryBySheet(sheetId, variationOptionIds)
    fun byProduct(sheetId: String, variationOptionIds: List<Long>?) = queryBySheet(sheetId, variationOptionIds)
}
