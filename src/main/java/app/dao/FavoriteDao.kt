/*
 * Reads and writes favorite records (CatalogItem, imported as Favorite) for the current app, whose
 * appId comes from the first AppSettings record. A favorite is keyed by appId, type, typeId and
 * sheetOccurrenceId, and its type decides whether it links to a sheet or a category. Queries are
 * built from private RealmQuery extensions in the companion object. addFavorite places a new
 * favorite after the highest position, swapFavorites first renumbers duplicated positions and then
 * exchanges two, and removeFavorite deletes by the same key. Writes need an open Realm write
 * transaction.
 */
package app.dao

import app.download2.filterByUserGroups
import app.model.AppSettings
import app.model.CatalogItem as Favorite
import io.realm.Realm
import io.realm.RealmQuery
import io.realm.Sort

class FavoriteDao(private val dao: RealmDao) {

    /**
     * Does nothing when settings are missing or a favorite with this key already exists. For
     * example, if the app's highest "sort" is 4, the new favorite's countValue is 5, and with no
     * value found it is 1; the new object already exists when the maximum is taken.
     */
    fun addFavorite(type: String, typeId: String, sheetOccurrenceId: String?) {
        val realm = dao.realm
        val settings = realm.where(AppSettings::class.java).findFirst() ?: return
        val favorite = dao.getFavoriteDao().queryFavorite(settings.appId, type, typeId, sheetOccurrenceId).findFirst()

        if (favorite == null) {
            val favoriteItem = realm.createObject(Favorite::class.java)
            favoriteItem.setIdValue(settings.appId)
            favoriteItem.typeIdValue = typeId
            favoriteItem.typeValue = type
            favoriteItem.labelValue = sheetOccurrenceId
            // Only sheet and category types get a link; favorites of other types are stored
            // without one.
            when (type) {
                Favorite.getSheetKey() -> {
                    favoriteItem.parentValue = dao.getSheetDao().queryById(typeId).findFirst()
                }
                Favorite.getCategoryKey() -> {
                    favoriteItem.detailValue = dao.deviceDao.queryById(typeId).findFirst()
                }
            }
            val sort = dao.getFavoriteDao().queryFavoritesByApp(settings.appId).findAll().max("sort")
            favoriteItem.countValue = if (sort != null) 1 + sort.toInt() else 1
        }
    }

    fun swapFavorites(sourceType: String, sourceId: String, sourceSheetOccurrenceId: String?,
                      targetType: String, targetId: String, targetSheetOccurrenceId: String?) {
        // Give duplicated sort values new positions after the current maximum
        val realm    = dao.realm
        val settings = realm.where(AppSettings::class.java).findFirst() ?: return
        // Example: countValues 1,2,2,3 with highest sort 3 start maxSort at 4. groupBy keeps the
        // first favorite of each duplicate group, so the second 2 becomes 4, leaving 1,2,3,4.
        var maxSort = (dao.getFavoriteDao().queryFavoritesByApp(settings.appId).findAll().max("sort")?.toInt() ?: 0) + 1
        dao.getFavoriteDao().queryFavoritesByApp(settings.appId).findAll()
            .groupBy(Favorite::countValue).filter { it.value.size > 1 }
            .map { it.value.subList(1, it.value.size) }.flatten().forEach {
                it.countValue = maxSort++
            }

        val from = dao.getFavoriteDao().queryFavorite(settings.appId, sourceType, sourceId, sourceSheetOccurrenceId).findFirst()
        val to   = dao.getFavoriteDao().queryFavorite(settings.appId, targetType, targetId, targetSheetOccurrenceId).findFirst()
        // The swap happens only when both favorites exist, but the duplicates are renumbered
        // either way.
        if (from != null && to != null) { val tmp = from.countValue; from.countValue = to.countValue ; to.countValue = tmp }
    }

    /**
     * For sheet and category types, only favorites whose link is null are kept, and other types
     * get no link filter. apply discards the returned query, so this relies on Realm changing the
     * same RealmQuery in place.
     */
    fun queryFavoritesByType(appId: Long, type: String): RealmQuery<Favorite> {
        return dao.realm
            .queryFavorites()
            .filterByAppId(appId)
            .filterByType(type)
            .apply {
                when (type) {
                    Favorite.getSheetKey() -> filterMissingRef("sheet")
                    Favorite.getCategoryKey() -> filterMissingRef("category")
                }
            }
    }

    /**
     * Sheet favorites that still have a linked sheet.
     */
    fun querySheetFavorites(appId: Long) : RealmQuery<Favorite> {
        return dao.realm
            .queryFavorites()
            .filterByAppId(appId)
            .filterByType(Favorite.getSheetKey())
            .filterRef("sheet")
    }

    /**
     * Favorites whose linked sheet or category is active and passes the user-group filter, ordered
     * by "sort" ascending.
     */
    fun querySortedActiveFavorites(appId: Long): RealmQuery<Favorite> {
        return dao.realm
            .queryFavorites()
            .filterByAppId(appId)
            .filterActiveRefs()
            .sortByPosition()
    }

    fun queryFavoritesByApp(appId: Long) : RealmQuery<Favorite> {
        return dao.realm
            .queryFavorites()
            .filterByAppId(appId)
    }

    fun queryFavorite(appId: Long, type: String, typeId: String, sheetOccurrenceId: String?) : RealmQuery<Favorite> {
        return dao.realm
            .queryFavorites()
            .filterByAppId(appId)
            .filterByType(type)
            .filterByTypeId(typeId)
            .filterBySheetOccurrence(sheetOccurrenceId)
    }

    /**
     * Deletes every favorite with this key for the current app; it is a no-op without settings.
     */
    fun removeFavorite(type: String, typeId: String, sheetOccurrenceId: String?) {
        val settings = dao.realm.where(AppSettings::class.java).findFirst() ?: return
        dao.getFavoriteDao()
            .queryFavorite(settings.appId, type, typeId, sheetOccurrenceId)
            .findAll()
            .deleteAllFromRealm()
    }

    companion object {

        private fun Realm.queryFavorites(): RealmQuery<Favorite> {
            return where(Favorite::class.java)
        }

        private fun RealmQuery<Favorite>.filterByAppId(appId: Long): RealmQuery<Favorite> {
            return equalTo("appId", appId)
        }

        private fun RealmQuery<Favorite>.sortByPosition(): RealmQuery<Favorite> {
            return sort("sort", Sort.ASCENDING)
        }

        private fun RealmQuery<Favorite>.filterByType(type: String): RealmQuery<Favorite> {
            return equalTo("type", type)
        }

        private fun RealmQuery<Favorite>.filterByTypeId(typeId: String): RealmQuery<Favorite> {
            return equalTo("typeId", typeId)
        }

        // Favorites whose referenced sheet or category is active and visible
        private fun RealmQuery<Favorite>.filterActiveRefs(): RealmQuery<Favorite> {
            // The outer group wraps both type branches so that conditions chained later apply to
            // both; each branch passes its link prefix to the user-group filter.
            return this
                .beginGroup()
                .beginGroup()
                .equalTo("type", Favorite.getSheetKey())
                .equalTo("sheet.active", true)
                .filterByUserGroups("sheet.")
                .endGroup()
                .or()
                .beginGroup()
                .equalTo("type", Favorite.getCategoryKey())
                .equalTo("category.active", true)
                .filterByUserGroups("category.")
                .endGroup()
                .endGroup()
        }

        private fun RealmQuery<Favorite>.filterRef(ref: String): RealmQuery<Favorite> {
            return isNotNull(ref)
        }

        private fun RealmQuery<Favorite>.filterMissingRef(field: String): RealmQuery<Favorite> {
            return isNull(field)
        }

        /**
         * A null sheetOccurrenceId matches only favorites stored without an occurrence.
         */
        private fun RealmQuery<Favorite>.filterBySheetOccurrence(sheetOccurrenceId: String?): RealmQuery<Favorite> {
            return equalTo("sheetOccurrenceId", sheetOccurrenceId)
        }
    }

    // The same members under the other names callers use
    fun findFavorite(appId: Long, type: String, typeId: String, sheetOccurrenceId: String?) =
        queryFavorite(appId, type, typeId, sheetOccurrenceId)
    /**
     * Delegates to queryFavoritesByType, so sheet and category favorites are also limited to those
     * with a null link.
     */
    fun queryCatalog(appId: Long, type: String) = queryFavoritesByType(appId, type)
    fun queryByAppId(appId: Long) = queryFavoritesByApp(appId)
}
