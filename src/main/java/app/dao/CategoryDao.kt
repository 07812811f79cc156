/*
 * Builds Realm queries over Category records and makes the writes that unlock categories and
 * rebuild or delete imio subtrees. Most read queries chain the same private RealmQuery extensions:
 * active, non-NONE childrenType and the user-group filter, then a sort chosen from a category's
 * sortType. syncImioCategories turns SheetLink entries into child categories tagged with the imio
 * source and a shared root id. deleteByImioRootId later removes the imio-sourced categories and
 * sheets that carry that root id. Write methods change managed objects directly, so the caller
 * must have a Realm write transaction open.
 */
package app.dao

import app.download2.clearNestedRelations
import app.download2.filterByUserGroups
import app.download2.isAllowedForGroups
import app.model.AppSettings
import app.model.Category
import app.model.AppKeys as DataSource
import app.model.CatalogItem as Favorite
import app.model.Sheet as SheetItem
import app.sheet.model.SheetLink
import io.realm.Realm
import io.realm.RealmQuery
import io.realm.RealmResults
import io.realm.Sort
import text.DiacriticsRemover
import java.util.Calendar

/**
 * Every query goes through dao.realm, so results are bound to that Realm instance and its thread.
 */
class CategoryDao(private val dao: RealmDao) {

    /**
     * Lists the visible subcategories of category, ordered by that parent's own sortType;
     * findAllAsync returns at once and fills the results from a background query, so they stay
     * empty until loaded.
     */
    fun findChildrenAsync(category: Category): RealmResults<Category> {
        val realm = dao.realm
        return realm.queryCategory()
            .filterByParentId(category.id)
            .filterActive()
            .filterTypeCategory()
            .filterByUserGroups()
            .applySort(category.sortType)
            .findAllAsync()
    }

    /**
     * Returns active, visible, non-NONE categories that either carry no code or were unlocked
     * through unlockCategory.
     */
    fun queryUnlockedCategories(): RealmQuery<Category> {
        return dao
            .realm
            .queryCategory()
            .filterActive()
            .filterTypeCategory()
            .filterUnlocked()
            .filterByUserGroups()
    }

    // Categories without a code, or already unlocked
    private fun RealmQuery<Category>.filterUnlocked(): RealmQuery<Category> {
        return this
            .beginGroup()
            .isEmpty("code")
            .or()
            .equalTo("unlocked", true)
            .endGroup()
    }

    /**
     * titleSearch is stored lowercased with diacritics removed (see syncImioCategories), and
     * contains() uses Realm's default case-sensitive match, so query must be normalized the same
     * way to find anything; results are ordered by titleSearch.
     */
    fun searchCategories(query: String): RealmQuery<Category> {
        return dao
            .realm
            .queryCategory()
            .filterActive()
            .filterTypeCategory()
            .filterBySearch(query)
            .filterByUserGroups()
            .sortBySearch()
    }

    /**
     * Roots are the categories whose parentId is "0"; unlike the other lookups, this one applies
     * no active, type or user-group filter.
     */
    fun queryRootCategories(): RealmQuery<Category> {
        return dao
            .realm
            .queryCategory()
            .filterByParentId("0")
            .applySort(Category.SORT_MANUAL)
    }

    /**
     * The group filter runs in the query and again on the found object through isAllowedForGroups;
     * the result is null when no active category has that id or the check fails.
     */
    fun findActiveById(categoryId: String): Category? {
        return queryActiveById(categoryId)
            .findFirst()
            ?.takeIf { it.isAllowedForGroups() }
    }

    fun queryActiveById(categoryId: String): RealmQuery<Category> {
        return dao
            .realm
            .queryCategory()
            .filterById(categoryId)
            .filterActive()
            .filterTypeCategory()
            .filterByUserGroups()
    }

    /**
     * The group keeps both childrenType alternatives inside one OR, so isNotNull applies to each
     * of them; without it, the expiry check would bind only to TYPE_HADES_PRICES.
     */
    fun queryHadesExpired(): RealmQuery<Category> {
        return dao
            .realm
            .queryCategory()
            .beginGroup()
            .equalTo("childrenType", Category.TYPE_HADES)
            .or()
            .equalTo("childrenType", Category.TYPE_HADES_PRICES)
            .endGroup()
            .isNotNull("dataHadesExpiredDate")
    }

    /**
     * Imio-typed categories that have an expiry date set, which syncImioCategories gives to the
     * category it fills.
     */
    fun queryImioExpired(): RealmQuery<Category> {
        return dao
            .realm
            .queryCategory()
            .equalTo("childrenType", Category.TYPE_IMIO)
            .isNotNull("dataImioExpiredDate")
    }

    /**
     * Categories whose source is anything other than DataSource.appId.
     */
    fun queryAppSource(): RealmQuery<Category> {
        return dao
            .realm
            .queryCategory()
            .notEqualTo("source", DataSource.appId)
    }

    /**
     * Plain lookup by id with no active, type or group filter, used by the write methods below.
     */
    fun queryById(categoryId: String): RealmQuery<Category> {
        return dao
            .realm
            .queryCategory()
            .filterById(categoryId)
    }

    /**
     * The root keeps its own record but loses its expiry date, so queryImioExpired stops returning
     * it.
     */
    fun deleteByImioRootId(categoryImioRootId: String) {
        val realm = dao.realm
        // Clear the end date of the root category
        realm.queryCategory()
            .equalTo("id", categoryImioRootId)
            .findFirst()?.dataImioExpiredDate = null
        // Remove nested categories
        realm.queryCategory()
            .equalTo("source", DataSource.imioKey)
            .equalTo("categoryImioRootId", categoryImioRootId)
            .findAll().forEach {
                it.clearNestedRelations()
                it.deleteFromRealm()
            }
        // Remove nested sheets
        realm.where(SheetItem::class.java)
            .equalTo("source", DataSource.imioKey)
            .equalTo("categoryImioRootId", categoryImioRootId)
            .findAll().forEach {
                it.clearNestedRelations()
                it.deleteFromRealm()
            }
    }

    /**
     * Stores the code the user entered on the category and marks unlocked each sheet that
     * SheetDao.querySheetsByCode matches for it; nothing happens when no category has categoryId.
     */
    fun setCodeSheets(categoryId: String, codeSheets: String) {
        val category = queryById(categoryId).findFirst()
        if (category != null) {
            category.codeSheetsEntered = codeSheets
            dao.getSheetDao()
                .querySheetsByCode(categoryId, codeSheets)
                .findAll().forEach { it.unlocked = true }
        }
    }

    /**
     * Returns without changes when there are no settings, when the stored appId differs from
     * appId, or when the category is missing.
     */
    fun syncImioCategories(appId: Long, categoriesImio: List<SheetLink>, categoryId: String) {
        val realm = dao.realm
        val settings = realm.where(AppSettings::class.java).findFirst()
        if (settings == null || settings.appId != appId) return
        val category = realm.queryCategory()
            .filterById(categoryId)
            .findFirst() ?: return

        // Root id example: syncing a top category "c1" that is not imio-sourced gives its children
        // root "c1". Syncing imio child "i5", whose root is "c1", also gives its children "c1", so
        // one deleteByImioRootId("c1") removes the whole tree.
        val objId = category.id
        val categorySortType = category.sortType
        // root id of the imio tree
        val categoryImioRootId = if (category.source == DataSource.imioKey) category.categoryImioRootId
                                 else category.id
        // update parent
        category.childrenTypeImio = Category.CHILDREN_CATEGORIES
        // The field is written only when it is not already empty.
        if (category.childIdImio.isNotEmpty()) category.childIdImio = ""
        // The imio data expires one hour after this sync.
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.HOUR_OF_DAY, 1)
        category.dataImioExpiredDate = calendar.time

        categoriesImio.forEach {
            // Upserts by primary key: an existing category with the link's id is updated in place,
            // otherwise one is created with that id.
            val catImio = realm.queryCategory().filterById(it.id).findFirst()
                ?: realm.createObject(Category::class.java, it.id)
            catImio.source = DataSource.imioKey
            // Applies the same normalization searchCategories relies on, e.g. a title "Été" is
            // stored as "ete".
            catImio.titleSearch = DiacriticsRemover.removeDiacritics(it.title).toString().toLowerCase()
            catImio.title = it.title
            catImio.sortType = categorySortType
            catImio.parentId = objId
            catImio.childrenType = Category.TYPE_IMIO
            catImio.categoryImioRootId = categoryImioRootId
            catImio.imioUrl = it.imioUrl
            catImio.childrenTypeImio = Category.NONE
            catImio.enabled = true
            catImio.icon = "fleche_droite"
            // Children share the parent's position and take the link's position as their depth.
            catImio.position = category.position
            catImio.depth = it.position
            catImio.expanded = true
            catImio.topLevel = true
        }

        // Category favorites whose category link is null (see FavoriteDao.queryFavoritesByType)
        // are re-linked to the category with their typeIdValue, which may be one created just
        // above.
        dao.getFavoriteDao().queryFavoritesByType(appId, Favorite.getCategoryKey()).findAll().forEach {
            it.detailValue = queryById(it.typeIdValue).findFirst()
        }
    }

    /**
     * Sets unlocked only on an exact code match; a wrong code or an unknown id is ignored without
     * error.
     */
    fun unlockCategory(categoryId: String, code: String) {
        val category = queryById(categoryId)
            .findFirst()
        if (category != null && category.code == code) {
            category.unlocked = true
        }
    }

    /**
     * Maps sortType to a field and direction; null or unknown values fall back to manual "sort"
     * ascending, and SORT_DATE_DESC puts the newest "created" first.
     */
    private fun RealmQuery<Category>.applySort(sortType: String?): RealmQuery<Category> {
        return when (sortType) {
            Category.SORT_MANUAL -> sort("sort", Sort.ASCENDING)
            Category.SORT_ALPHA -> sort("titleSearch", Sort.ASCENDING)
            Category.SORT_DATE_ASC -> sort("created", Sort.ASCENDING)
            Category.SORT_DATE_DESC -> sort("created", Sort.DESCENDING)
            else -> sort("sort", Sort.ASCENDING)
        }
    }

    private fun RealmQuery<Category>.filterActive(): RealmQuery<Category> {
        return equalTo("active", true)
    }

    private fun RealmQuery<Category>.filterById(id: String): RealmQuery<Category> {
        return equalTo("id", id)
    }

    private fun RealmQuery<Category>.filterByParentId(parentId: String): RealmQuery<Category> {
        return equalTo("parentId", parentId)
    }

    private fun Realm.queryCategory(): RealmQuery<Category> {
        return where(Category::class.java)
    }

    private fun RealmQuery<Category>.filterBySearch(text: String): RealmQuery<Category> {
        return contains("titleSearch", text)
    }

    private fun RealmQuery<Category>.sortBySearch(): RealmQuery<Category> {
        return sort("titleSearch", Sort.ASCENDING)
    }

    /**
     * Excludes categories whose childrenType is NONE; imio children are created with TYPE_IMIO, so
     * they pass.
     */
    private fun RealmQuery<Category>.filterTypeCategory(): RealmQuery<Category> {
        return notEqualTo("childrenType", Category.NONE)
    }

    // The same members under the other names callers use
    fun findCategory(categoryId: String) = findActiveById(categoryId)
    fun findById(categoryId: String) = findActiveById(categoryId)
    fun queryCategoryById(categoryId: String) = queryActiveById(categoryId)
    fun updateCategoryCode(categoryId: String, code: String) = unlockCategory(categoryId, code)
    fun updateCategoryCodeEntered(categoryId: String, codeSheets: String) = setCodeSheets(categoryId, codeSheets)
    fun findChildCategories(category: Category) = findChildrenAsync(category)
    fun queryByName(query: String) = searchCategories(query)
    /**
     * Returns the queryUnlockedCategories result, not every category.
     */
    fun queryAll() = queryUnlockedCategories()
    fun queryCategoryResourceExternal() = queryAppSource()
    fun queryCategoryChildrenTypeHadesWithDataExpiredDate() = queryHadesExpired()
    fun queryCategoryDataExpiredDate() = queryImioExpired()
    fun saveLinks(appId: Long, categoriesImio: List<SheetLink>, categoryId: String) =
        syncImioCategories(appId, categoriesImio, categoryId)
    fun clearCategory(categoryImioRootId: String) = deleteByImioRootId(categoryImioRootId)
}
