/*
 * Keeps two live Realm queries whose change listeners push results into LiveData. The
 * recent-history query is opened once in init. The search query is replaced on every search call,
 * and its status moves from Loading to Success when the async results arrive. onCleared detaches
 * the listeners from both result sets.
 */
package apps.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dao.RealmDao
import app.download2.queryActiveNotCodeOnly
import app.download2.queryRecentHistory
import app.download2.searchApps
import app.model.Venue
import io.realm.RealmResults
import resource.Resource

/**
 * ViewModel that manages two realm query result sets independently:
 * - [apps]: recent history
 * - [searchStatus]: results of the latest [search]
 */
class AppsViewModel(private val dao: RealmDao) : ViewModel() {
    private var historyResults: RealmResults<Venue>
    /**
     * Null until the first search; each search swaps it for a new async result set.
     */
    private var appResults: RealmResults<Venue>? = null

    private val _apps = MutableLiveData<List<Venue>>()
    val apps: LiveData<List<Venue>> get() = _apps

    private val _searchStatus = MutableLiveData<Resource<List<Venue>>>()
    val searchStatus: LiveData<Resource<List<Venue>>> get() = _searchStatus

    init {
        // The lambda posts each history result set to apps; the reference is kept for removeAllChangeListeners in
        // onCleared.
        historyResults = dao.realm.queryRecentHistory().findAllAsync().apply { addChangeListener { postHistory(it) } }
        // Blank text skips searchApps, so the initial status comes from queryActiveNotCodeOnly.
        search("", true)
    }

    override fun onCleared() {
        historyResults.removeAllChangeListeners()
        appResults?.removeAllChangeListeners()
        super.onCleared()
    }

    fun search(searchText: String?, codeOnly: Boolean) {
        // Detaching first stops an earlier query from overwriting the status after this call,
        // including after the null-text early return.
        appResults?.removeAllChangeListeners()
        if (searchText == null) {
            _searchStatus.value = Resource.Success(emptyList())
            return
        }

        _searchStatus.value = Resource.Loading(false, "")

        // Whitespace-only text, such as "  ", counts as empty and falls back to the active query.
        val doSearch = searchText.trim().isNotEmpty()

        val results = (if (doSearch) {
            dao.realm.searchApps(
                searchText = searchText,
                showAllApps = codeOnly
            )
        } else {
            // The fallback query is also used when searchApps itself returns null.
            null
        }) ?: dao.realm.queryActiveNotCodeOnly()

        appResults = results.findAllAsync().apply { addChangeListener { postAppResults(it) } }
    }

    private fun postHistory(results: RealmResults<Venue>) {
        _apps.value = results
    }

    private fun postAppResults(results: RealmResults<Venue>) {
        _searchStatus.value = Resource.Success(results)
    }
}
