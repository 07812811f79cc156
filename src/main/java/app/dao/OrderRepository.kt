/*
 * Reads and writes stored Purchase orders in Realm. The query methods return unexecuted queries,
 * either by id or for every order, optionally sorted. syncOrders applies a JSON array of orders to
 * the store. Orders with the delete status are removed. Orders with the update or m status are
 * created or reused, their nested relations are cleared, and they are refilled with products and
 * variations taken from the JSON items.
 */
package app.dao

import app.download2.clearNestedRelations
import app.model.Product
import app.model.Purchase
import app.model.Variation
import app.util.AppStatus
import app.util.JsonHelper
import io.realm.Realm
import io.realm.RealmQuery
import io.realm.Sort
import org.json.JSONArray
import java.text.DateFormat

class OrderRepository internal constructor(private val dao: RealmDao) {
    private fun queryOrders(realm: Realm): RealmQuery<Purchase> {
        return realm.where(Purchase::class.java)
    }

    private fun whereId(query: RealmQuery<Purchase>, id: Long): RealmQuery<Purchase> {
        return query.equalTo("id", id)
    }

    fun count(): Long {
        return queryOrders(dao.realm).count()
    }

    /** Every stored order (the drawer's order-history item). */
    fun where(): RealmQuery<Purchase> = queryOrders(dao.realm)

    fun queryById(id: Long): RealmQuery<Purchase> {
        return queryOrders(dao.realm)
                .let { whereId(it, id) }
    }

    /**
     * Descending sort puts the highest id first.
     */
    fun queryAllSortedById(): RealmQuery<Purchase> {
        return queryOrders(dao.realm)
                .sort("id", Sort.DESCENDING)
    }

    /**
     * All writes here need an open write transaction on dao.realm, which the caller must hold. The
     * callback, if given, runs once for each order before that order is handled.
     */
    fun syncOrders(jsonArrayOrders: JSONArray,
                   callback: (() -> Unit)?,
                   sdfDateReceived: DateFormat) {
        JsonHelper.toJsonObjects(jsonArrayOrders, false)?.let { jsonOrders ->
            for (jsonOrder in jsonOrders) {
                callback?.invoke()
                // getString and getLong throw a JSONException when status or id is missing, which
                // stops the loop at that order.
                val status = jsonOrder.getString("status")
                val id = jsonOrder.getLong("id")
                // Statuses are matched against AppStatus names. Any other status is skipped
                // without a change.
                if (status == AppStatus.delete.name) {
                    queryOrders(dao.realm)
                            .equalTo("id", id)
                            .findFirst()
                            ?.also { purchase ->
                                purchase.clearNestedRelations()
                                purchase.deleteFromRealm()
                            }
                } else if (status == AppStatus.update.name || status == AppStatus.m.name) {
                    // If an order with this id is stored, it is reused. Otherwise a new order is
                    // created with the id as its primary key.
                    val purchase: Purchase = queryOrders(dao.realm)
                            .equalTo("id", id)
                            .findFirst()
                            ?: dao.realm.createObject(Purchase::class.java, id)
                    // This runs on both new and reused orders, before the item list below is
                    // filled.
                    purchase.clearNestedRelations()
                    // optString returns an empty string for a missing key. takeIf turns that into
                    // null, so the date becomes null instead of being parsed. Malformed text makes
                    // parse throw a ParseException.
                    val dateReceivedString = jsonOrder.optString("date").takeIf { s -> s.isNotEmpty() }
                    val date = dateReceivedString?.let(sdfDateReceived::parse)
                    purchase.date = date
                    val paymentType = jsonOrder.optString("payment_type")
                    purchase.paymentType = paymentType
                    val paymentMethod = jsonOrder.optString("payment_method")
                    purchase.paymentMethod = paymentMethod
                    // optDouble returns NaN for a missing key, and toFloat keeps it as NaN.
                    val cartTotal = jsonOrder.optDouble("cart_total").toFloat()
                    purchase.price = cartTotal
                    val shipping = jsonOrder.optDouble("shipping_cost").toFloat()
                    purchase.shipping = shipping
                    val tax = jsonOrder.optDouble("transaction_cost").toFloat()
                    purchase.tax = tax

                    JsonHelper.toJsonObjects(jsonOrder.optJSONArray("items"), false)?.let { jsonItems ->
                        for (jsonItem in jsonItems) {
                            // Products have no primary key here, so each sync creates fresh rows.
                            val product = dao.realm.createObject(Product::class.java)
                            val title = jsonItem.optString("title")
                            product.title = title
                            // A missing quantity becomes 0.
                            val quantity = jsonItem.optInt("quantity")
                            product.count = quantity
                            val total = jsonItem.optDouble("total").toFloat()
                            product.rating = total

                            JsonHelper.toJsonObjects(jsonItem.optJSONArray("variations"), false)?.let { jsonVariations ->
                                for (jsonVariation in jsonVariations) {
                                    val variation = dao.realm.createObject(Variation::class.java)
                                    variation.title = jsonVariation.optString("title")
                                    variation.price = jsonVariation.optDouble("price")
                                    product.variations.add(variation)
                                }
                            }
                            // Products are added in the order they appear in the JSON, each
                            // carrying its variations.
                            purchase.items.add(product)
                        }
                    }
                }
            }
        }
    }
}
