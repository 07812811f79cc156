/*
 * Stores in Realm a price tied to a variation option, keyed by a private id, with an optional
 * history of selections. VariationOption is imported under the alias ProductVariationOption.
 */
package app.model

import io.realm.RealmObject
import io.realm.RealmResults
import app.model.VariationOption as ProductVariationOption
import io.realm.annotations.RealmField

open class Reading (id:Long = 0, value: Float = 0.0f, source: ProductVariationOption? = null, history: RealmResults<Selection>? = null): RealmObject() {
    /**
     * key is private, so the id is read through getId or idValue. It is written through either
     * setKey or setIdValue, which do the same thing.
     */
    @RealmField("id") private var key: Long = 0
    @RealmField("price") var price: Float = 0.0f
    @RealmField("variationOption") var variationOption: ProductVariationOption? = null
    open var history: RealmResults<Selection>? = null

    fun getId(): Long { return key }

    fun setKey(value: Long) {
        key = value
    }

    val idValue: Long
        get() = getId()

    fun setIdValue(value: Long) {
        key = value
    }

    var valueValue: Float
        get() = price
        set(value) { price = value }

    fun getHistoryValue(): RealmResults<Selection>? {
        return history
    }

    var sourceValue: ProductVariationOption?
        get() = variationOption
        set(value) { this.variationOption = value }

    init {
        this.key = id
        this.price = value
        this.variationOption = source
        this.history = history
    }
}
