/*
 * Realm-persisted cart line tying a Sheet, by reference and by id, to a quantity and Link
 * variation options.
 */
package app.model

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.RealmField

open class CartItem(var sheetId: String = "", @RealmField("sheet") var sheet: Sheet? = null, var quantity: Int = 0, var cartItemVariationOptions: RealmList<Link> = RealmList()) : RealmObject()
