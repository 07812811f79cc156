/*
 * Defines a Realm record linking a sheet and a category with a type, a type id, an optional
 * occurrence id and a sort number. Each stored field is reached directly or through a *Value
 * property or setter, and the companion gives the names of the two link fields.
 */
package app.model

import io.realm.RealmObject
import io.realm.annotations.RealmField

/**
 * Arguments land under other names: id in appId, count in sort, label in sheetOccurrenceId,
 * parent in sheet, detail in category.
 */
open class CatalogItem (id:Long = 0L, type: String = "", typeId: String = "", count: Int = 0, label: String? = null, parent: Sheet? = null, detail: Category? = null): RealmObject()
{
    @RealmField("appId") var appId = 0L
    @RealmField("type") var type = ""
    @RealmField("typeId") var typeId = ""
    @RealmField("sheetOccurrenceId") var sheetOccurrenceId: String? = null
    @RealmField("sort") var sort = 0
    @RealmField("sheet") var sheet: Sheet? = null

    // The id is held in appId, and this setter is its only named accessor.
    fun setIdValue(value: Long) {
        appId = value
    }

    @RealmField("category") var category: Category? = null

    var detailValue: Category?
        get() = category
        set(value) {category = value}

    var parentValue: Sheet?
        get() = sheet
        set(value) { sheet = value }

    var labelValue: String?
        get() = sheetOccurrenceId
        set(value) { sheetOccurrenceId = value }

    var countValue: Int
        get() = sort
        set(value) { sort = value }

    var typeValue: String
        get() = type
        set(value) { type = value }

    var typeIdValue: String
        get() = typeId
        set(value) { typeId = value }


    companion object {
        private const val SHEET_KEY = "sheet"
        private const val CATEGORY_KEY = "category"

        fun getCategoryKey(): String { return CATEGORY_KEY }
        fun getSheetKey(): String { return SHEET_KEY
        }
    }

    /**
     * Runs after all the property initializers above, so each default there is overwritten by the
     * constructor argument. Moving this block above a property would let that property's
     * initializer reset it.
     */
    init {
        this.appId = id
        this.type = type
        this.typeId = typeId
        this.sort = count
        this.sheetOccurrenceId = label
        this.sheet = parent
        this.category = detail
    }
}
