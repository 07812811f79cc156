/*
 * Runs a search over local Realm data and publishes the merged hits through items and loading.
 * search normalises the query and starts async tag and name queries, and each of their change
 * listeners calls mergeEntities. mergeEntities waits until those two and the full category set are
 * loaded, freezes them and builds the list in a coroutine on the main dispatcher. A change in the
 * user results rebuilds the category set, whose listener reruns the last query, so the chain runs
 * users, all items, search, merge.
 */
package app.search

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dao.RealmDao
import app.download2.filterBySearchMode
import app.download2.filterOccurrences
import app.download2.allowedForUserGroups as toPlainList
import app.model.Category
import app.model.Sheet as SheetItem
import io.realm.RealmResults
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.logging.Logger
import text.DiacriticsRemover

class SearchViewModel(private val realmDao: RealmDao) : ViewModel() {
    private val job = Job()
    /**
     * Every merge runs in this scope, so cancelling job in onCleared stops them all and makes
     * later search calls return early.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    private var tagResults: RealmResults<SheetItem>? = null
    private var nameResults: RealmResults<Category>? = null
    private var allItems: RealmResults<Category>? = null
    private var searchQuery: String? = null
    private var mergeJob: kotlinx.coroutines.Job? = null
    private var userLocation: android.location.Location? = null
    /**
     * Null means no active query, which observers can tell apart from a query that found nothing.
     */
    private val mutableItems = MutableLiveData<List<Any>?>(null)
    val items: LiveData<List<Any>?> = mutableItems
    private val mutableLoading = MutableLiveData(false)
    val loading: LiveData<Boolean> = mutableLoading
    private val userResults = realmDao.userDao.queryUsers().findAllAsync()

    init {
        userResults.addChangeListener { _, _ -> observeAllItems() }
    }

    fun setLocation(loc: android.location.Location?) {
        userLocation = loc
    }

    /**
     * Recursively checks whether the chain of parents of a category reaches
     * a parent whose own parent id is "0".
     */
    private fun hasRootAncestor(category: Category, all: List<Category>): Boolean {
        // Example: if A has parent B and B's parentId is "0", A passes. A category whose own
        // parentId is "0" passes only if some category has recordId "0".
        val directParent = all.firstOrNull { it.recordId == category.parentId }
        if (directParent == null) return false
        if (directParent.parentId == "0") return true
        return hasRootAncestor(directParent, all)
    }

    private fun mergeEntities() {
        // Capture all three live result sets before dispatching
        val localAllItems = allItems
        val localTags = tagResults
        val localNames = nameResults
        if (localAllItems == null || !localAllItems.isLoaded || !localAllItems.isValid ||
            localTags == null || !localTags.isLoaded || !localTags.isValid ||
            localNames == null || !localNames.isLoaded || !localNames.isValid) {
            // One of the result sets is not yet ready; skip this merge cycle and wait for
            // the change listeners to fire again once all three are loaded.
            return
        }

        // Read before launching, so the merge uses the setting current at this call.
        val sortOrder = realmDao.bannerDao.appSettings.sortOrder

        // Freeze all three result sets so the coroutine works on a stable snapshot.
        val frozenAllItems = localAllItems.freeze()
        val frozenTags = localTags.freeze()
        val frozenNames = localNames.freeze()

        // Cancels the previous merge so that an older snapshot cannot overwrite a newer result.
        mergeJob?.cancel()

        val location = userLocation
        location?.let {
            Logger.tag("userlocation").log(it.toString())
        }

        mergeJob = scope.launch {
            val mergedList = async {
                val allCategories = frozenAllItems.toPlainList()
                val validRootCategories = allCategories.filter { category ->
                    hasRootAncestor(category, allCategories)
                }

                // Only categories that reach a root are kept, and only their ids can match sheets
                // below.
                val entities = validRootCategories.map { it.recordId }

                // intersect returns a set, so duplicate names are dropped and only categories that
                // passed the root check remain.
                val nameAndCat = frozenNames.toPlainList().intersect(validRootCategories).toList()
                val tagsResult = frozenTags.toPlainList().filter { event ->
                    val selectorIds = event.sheetCategories.map { it.categoryId }
                    // A sheet is kept when at least one of its categories is among the kept ids.
                    entities.any { it in selectorIds }
                }

                val sorted = tagsResult
                    .filterBySearchMode(sortOrder, location)
                    .filterOccurrences(null, false, null)

                // Matching categories come first, followed by the sorted sheets, so the list mixes
                // both types.
                nameAndCat + sorted
            }.await()

            // Publishes only if this merge was not cancelled by a newer search or by onCleared.
            if (isActive) {
                mutableItems.value = mergedList
                mutableLoading.postValue(false)
            }
        }
    }

    private fun observeAllItems() {
        // Drops the old listener so that only the newest category query triggers a search.
        allItems?.removeAllChangeListeners()
        val query = realmDao.deviceDao.queryAll()
        allItems = query.findAllAsync().apply {
            addChangeListener { _, _ -> search(searchQuery) }
        }
    }

    override fun onCleared() {
        job.cancel()
        nameResults?.removeAllChangeListeners()
        tagResults?.removeAllChangeListeners()
        allItems?.removeAllChangeListeners()
        mutableLoading.postValue(false)
        userResults.removeAllChangeListeners()
        super.onCleared()
    }

    fun search(query: String?) {
        searchQuery = query
        // Stores the query even after clearing, but starts no queries once the scope is cancelled.
        if (job.isCancelled) return

        // Example: "  Rock " is trimmed and lowercased to "rock" before the diacritics remover
        // runs.
        val normalizedQuery = query
            ?.trim()
            ?.lowercase(Locale.getDefault())
            ?.let { DiacriticsRemover.removeDiacritics(it).toString() }

        // Keeps the results of an earlier query from starting a merge after this one.
        tagResults?.removeAllChangeListeners()
        nameResults?.removeAllChangeListeners()
        mergeJob?.cancel()

        // A blank or whitespace-only query clears items to null instead of returning every sheet.
        if (normalizedQuery.isNullOrEmpty()) {
            mutableLoading.postValue(false)
            mutableItems.value = null
        } else {
            mutableLoading.postValue(true)
            tagResults = realmDao.eventDao.queryByTag(normalizedQuery)
                .findAllAsync()
                .apply { addChangeListener { _, _ -> mergeEntities() } }
            nameResults = realmDao.deviceDao.queryByName(normalizedQuery)
                .findAllAsync()
                .apply { addChangeListener { _, _ -> mergeEntities() } }
        }
    }
}
