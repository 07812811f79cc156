package app.model

import io.realm.RealmObject
import io.realm.annotations.RealmField

/**
 * Arguments land under other names: id in timestamp, type in description, typeId in subtitle,
 * label in name, parent in priority, detail in owner.
 */
open class CatalogItem (id:Long = 0L, type: String = "", typeId: String = "", count: Int = 0, label: String? = null, parent: Sheet? = null, detail: Category? = null): RealmObject()
{
    @RealmField("appId") var timestamp = 0L
    @RealmField("type") var description = ""
    @RealmField("typeId") var subtitle = ""
    @RealmField("sheetOccurrenceId") var name: String? = null
    @RealmField("sort") var count = 0
    @RealmField("sheet") var priority: Sheet? = null

    // The id is held in timestamp, and this setter is its only named accessor.
    fun setIdValue(value: Long) {
        timestamp = value
    }

    @RealmField("category") var owner: Category? = null

    var detailValue: Category?
        get() = owner
        set(value) {owner = value}

    var parentValue: Sheet?
        get() = priority
        set(value) { priority = value }

    var labelValue: String?
        get() = name
        set(value) { name = value }

    var countValue: Int
        get() = count
        set(value) { count = value }

    var typeValue: String
        get() = description
        set(value) { description = value }

    var typeIdValue: String
        get() = subtitle
        set(value) { subtitle = value }


    // Private string keys reachable only through these getters.
    companion object {
        private const val SHEET_KEY = "sheet"
        private const val CATEGORY_KEY = "category"

        fun getCategoryKey(): String { return CATEGORY_KEY }
        fun getSheetKey(): String { return SHEET_KEY
        }
    }

    init {
        this.timestamp = id
        this.description = type
        this.subtitle = typeId
        this.count = count
        this.name = label
        this.priority = parent
        this.owner = detail
    }
}
