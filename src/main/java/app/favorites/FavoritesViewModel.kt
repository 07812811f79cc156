/*
 * Builds the favorites list as LiveData from two async Realm queries: one over records from the
 * category DAO and one over the sorted active favorites for the current appId. Each query's change
 * listener pushes its results into its own MutableLiveData. The two are zipped, and
 * FavoriteItemsMapper turns each pair into a list of SheetHandle and category rows. The listeners
 * stay attached until onCleared removes them.
 */
package app.favorites

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.dao.RealmDao
import app.download2.canBeDeleted
import app.extensions.isReadyAndValid
import app.livedata.zip
import app.model.CatalogItem
import app.model.CustomerProfile
import app.model.Event
import app.model.SheetHandle
import io.realm.OrderedCollectionChangeSet
import io.realm.RealmResults

class FavoritesViewModel(dao: RealmDao) : ViewModel() {

    val items: LiveData<List<Any>>
    private val favoritesLiveRecords: MutableLiveData<RealmResults<CustomerProfile>>
    private var favoritesRealmResults: RealmResults<CustomerProfile>?
    private val itemsLiveRecords: MutableLiveData<RealmResults<CatalogItem>>
    private var itemsRealmResults: RealmResults<CatalogItem>?

    init {
        // Favorites
        val favoritesRealmResults = dao.getCategoryDao().where().findAllAsync()
        // The LiveData starts with a results object that may not have loaded yet. Until it is
        // ready, the mapper yields an empty list.
        favoritesLiveRecords = MutableLiveData(favoritesRealmResults)
        favoritesRealmResults.addChangeListener { results, _ ->
            favoritesLiveRecords.value = results
        }
        this.favoritesRealmResults = favoritesRealmResults
        // Items
        val itemsRealmResults =
            dao.getFormDao().querySortedActiveFavorites(dao.getBannerDao().getSetting().appId).findAllAsync()
        itemsLiveRecords = MutableLiveData(itemsRealmResults)
        itemsRealmResults.addChangeListener { results, changeSet ->
            if (changeSet.state == OrderedCollectionChangeSet.State.UPDATE) {
                // An update with exactly one deletion, one change and one insertion is not
                // forwarded when the deleted and changed indexes match and the inserted one
                // differs. For example, deletions [2], changes [2], insertions [5] is skipped,
                // while insertions [2] would pass.
                if (changeSet.deletions.size == 1
                    && changeSet.changes.size == 1
                    && changeSet.insertions.size == 1
                    && changeSet.deletions.last() == changeSet.changes.last()
                    && changeSet.deletions.last() != changeSet.insertions.last()
                ) {
                    return@addChangeListener
                }
            }
            // Initial loads and every other change set reach the LiveData.
            itemsLiveRecords.value = results
        }
        this.itemsRealmResults = itemsRealmResults
        items = Transformations.map(
            zip(this.favoritesLiveRecords, this.itemsLiveRecords),
            FavoriteItemsMapper())
    }

    override fun onCleared() {
        // The results fields are kept so their listeners can be removed here. Without this, the
        // listeners would keep writing into the LiveData after the view model is gone.
        favoritesRealmResults?.removeAllChangeListeners()
        itemsRealmResults?.removeAllChangeListeners()
        super.onCleared()
    }

    class FavoriteItemsMapper : Function<Pair<RealmResults<CustomerProfile>?,
            RealmResults<CatalogItem>?>, List<Any>> {

        @Override
        override fun apply(input: Pair<RealmResults<CustomerProfile>?,
                RealmResults<CatalogItem>?>): List<Any> {
            val favorites = input.first
            val items = input.second
            // If either result is null or fails isReadyAndValid, an empty list is returned, and
            // the fragment shows it as the empty layout.
            if (favorites != null && favorites.isReadyAndValid
                && items != null && items.isReadyAndValid) {
                val result = arrayListOf<Any>()
                // Rows keep the query's order. Items whose type matches neither key, or that map
                // to null, are skipped.
                for (item in items) {
                    var any: Any? = null
                    if (item.typeValue == CatalogItem.getSheetKey()) {
                        // Sheet
                        val sheet = item.parentValue?.takeIf { it.canBeDeleted() }
                        if (sheet != null) {
                            val occurrenceId = item.labelValue
                            var event: Event? = null
                            // If the occurrence id matches no occurrence of the sheet, the handle
                            // is built with a null event.
                            if (occurrenceId != null) {
                                val occurrence = sheet.occurrences.firstOrNull {
                                    it.id == occurrenceId
                                }
                                if (occurrence != null) {
                                    // The occurrence is copied out of Realm, so the handle holds a
                                    // detached Event.
                                    event = sheet.realm.copyFromRealm(occurrence)
                                }
                            }
                            any = SheetHandle(sheet, event)
                        }
                    } else if (item.typeValue == CatalogItem.getCategoryKey()) {
                        // Category
                        any = item.detailValue
                    }
                    if (any != null) {
                        result.add(any)
                    }
                }
                return result
            }
            return listOf()
        }
    }

}
