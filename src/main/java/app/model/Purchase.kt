package app.model

import io.realm.RealmList
import io.realm.RealmObject
import java.util.Date
import io.realm.annotations.PrimaryKey

/**
 * Purchase of [Product] items.
 */

open class Purchase (
        @PrimaryKey var id: Long = 0L,
        var date: Date? = null,
        /** Type of payment. */
        var paymentType: String = "",
        /** Method of payment. */
        var paymentMethod: String = "",
        var price: Float = 0f,
        var tax: Float = 0f,
        var shipping: Float = 0f,
        /** Contains the products. */
        var items: RealmList<Product> = RealmList()
):
        RealmObject()
{
    /**
     * Plain string constants. The payment fields are ordinary Strings and nothing in this class
     * restricts them to these values.
     */
    companion object {
        val REMOVAL = "removal"
        val IN_APP = "in_app"
    }
}
