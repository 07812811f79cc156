/*
 * Shows the agenda: a list of sheets under date headers, fed by three async Realm queries run in a
 * chain. A CustomerProfile query starts a category query, and each category result starts a sheet
 * query. Each stage removes the listeners of the stages after it and restarts them, so a change
 * anywhere upstream rebuilds everything below it. Listeners are attached in onResume through
 * reloadData and removed in onPause.
 */
package agenda

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.download2.allowedForUserGroups
import app.download2.filterOccurrences
import app.model.Category
import app.model.CustomerProfile
import app.model.Sheet as SheetItem
import app.orders.isSameDay
import app.orders.isSameMonth
import app.sheets.list.SheetListAdapter
import app.calendar.getCalendar
import app.attrs.AppApplication as BaseApplication
import app.attrs.ResourceIds
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import app.model.DisplayDate
import dividers.DividerItemDecoration
import io.realm.OrderedCollectionChangeSet
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.RealmResults
import stickyheaders.StickyHeaderDecoration
import java.util.Calendar

class AgendaFragment : Fragment() {
    lateinit var activity : AppActivity

    /**
     * These are kept in fields so that later stages and onPause can remove their change listeners.
     */
    private var eventsResult : RealmResults<CustomerProfile>? = null
    private var sheetsResult : RealmResults<SheetItem>? = null
    private var categoriesResult : RealmResults<Category>? = null
    /**
     * This is null until a category result has arrived since the last reset, and onSheetsChanged
     * empties the list while it is null.
     */
    private var selectedCategoryIds : List<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the host activity is not an AppActivity, and later getDao and
        // getAppPreferences calls depend on it.
        activity = getActivity() as AppActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_agenda, container, false) as ViewGroup
    }

    override fun onResume() {
        super.onResume()

        // onPause drops every listener, so each resume restarts the whole query chain from the
        // first stage.
        reloadData()
    }

    override fun onPause() {
        super.onPause()
        eventsResult?.removeAllChangeListeners()
        categoriesResult?.removeAllChangeListeners()
        sheetsResult?.removeAllChangeListeners()
        selectedCategoryIds = null
        ( view?.findViewById<RecyclerView>( ResourceIds.agendaList )?.adapter as? SheetListAdapter )?.clearItems()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The same adapter also supplies the headers to StickyHeaderDecoration below.
        val adapter = SheetListAdapter( activity, this, null )
        val recyclerView = requireView().findViewById<RecyclerView>( ResourceIds.agendaList )
        recyclerView.adapter = adapter
        val divider = ( view.context.applicationContext as BaseApplication).thirdHelper
        recyclerView.addItemDecoration( DividerItemDecoration( divider ))
        recyclerView.addItemDecoration( StickyHeaderDecoration( adapter ))
   }

    fun scrollToTop() {
        // Check size of the items. If there are no items then there is no use to scroll up.
        val itemsCount = view?.findViewById<RecyclerView>(ResourceIds.agendaList)?.adapter?.getItemCount() ?: 0
        if( itemsCount > 0 ) {
            // Scrolling happens only when both the adapter's item count and its items list are
            // non-empty.
            val count = (view?.findViewById<RecyclerView>(ResourceIds.agendaList)?.adapter as? SheetListAdapter)?.items?.size ?: 0
            if( count > 0 ) {
                requireView().findViewById<RecyclerView>( ResourceIds.agendaList ).scrollToPosition( 0 )
            }
        }
    }

    fun reloadData( ) {
        eventsResult?.removeAllChangeListeners()
        sheetsResult?.removeAllChangeListeners()
        categoriesResult?.removeAllChangeListeners()
        selectedCategoryIds = null

        val dao = activity.getDao()
        val result = dao.getCategoryDao().queryConnectedUsers().findAllAsync()
        // The safe call means that a null query result leaves the chain unstarted and the list
        // unchanged.
        result?.addChangeListener( OrderedRealmCollectionChangeListener<RealmResults<CustomerProfile>> { it, changeSet -> onEventsChanged(it, changeSet) })
        this.eventsResult = result
    }

    private fun onEventsChanged(
        prod: RealmResults<CustomerProfile>,
        changeSet : OrderedCollectionChangeSet?
    ) {
        // The profile contents and the change set are ignored, so any change to that query
        // restarts the category stage.
        observeCategories()
    }

    private fun observeCategories()
    {
        categoriesResult?.removeAllChangeListeners()
        sheetsResult?.removeAllChangeListeners()
        selectedCategoryIds = null

        val dao = activity.getDao()
        val result = dao.getDeviceDao().queryUnlockedCategories().findAllAsync()
        result.addChangeListener( OrderedRealmCollectionChangeListener<RealmResults<Category>> { it, changeSet -> onCategoriesChanged(it, changeSet) })
        this.categoriesResult = result
    }

    private fun onCategoriesChanged(
        categoriesValid: RealmResults<Category>,
        changeSet : OrderedCollectionChangeSet?
    ) {
        val categories = categoriesValid.allowedForUserGroups()
        // hasRootCategory finds a parent only among the allowed categories. For example, if A has
        // parent "0", B has parent A and C has parent B, then B and C are kept. A is dropped
        // unless a category with recordId "0" is in the list.
        selectedCategoryIds = categories.filter { hasRootCategory( it, categories ) }.map { it.recordId }

        observeSheets()
    }

    // Walks up the parent chain until a category whose parent is the root "0" is found
    private fun hasRootCategory( category : Category, categories : List<Category> ): Boolean
    {
        // If the parent is not in the list, the walk stops with false.
        val parent = categories.firstOrNull { it.recordId == category.parentId }
        return if (parent == null )
            false
        else if( parent.parentId == "0" )
            true
        else
            hasRootCategory( parent, categories )
    }

    private fun observeSheets()
    {
        sheetsResult?.removeAllChangeListeners()

        val dao = activity.getDao()

        val result = dao.sheets().queryLimited( 0L ).findAllAsync()
        // The listener passes the result twice, and onSheetsChanged reads only the second copy.
        result.addChangeListener( OrderedRealmCollectionChangeListener<RealmResults<SheetItem>> { it, changeSet -> onSheetsChanged( result, it, changeSet) })
        this.sheetsResult = result
    }

    private fun onSheetsChanged(
        entries : RealmResults<SheetItem>,
        prod: RealmResults<SheetItem>,
        changeSet : OrderedCollectionChangeSet?
    ) {
    	val selectedCatIds = selectedCategoryIds
    	val adapter = ( view
    			?.findViewById<RecyclerView>( ResourceIds.agendaList ) )?.adapter as? SheetListAdapter
    	
    	// With no category selection yet, the list is cleared instead of being filled with
    	// unfiltered sheets.
    	if( selectedCatIds == null ) {
    		adapter?.clearItems()
    		return
    	}
    	
        val items = prod.allowedForUserGroups()
        val sheets = arrayListOf<SheetItem>()
        items.forEach {
                sheetItem ->
	            if( selectedCatIds.any { categoryId -> sheetItem.sheetCategories.any { it.categoryId == categoryId } }) {
	                sheets.add(sheetItem)
                }
        }
        // The header loop below treats this order as ascending start dates.
        val sortedSheets = sheets.filterOccurrences( Category.SORT_DATE_ASC, true, null )

        val headerList = mutableListOf<Any>()

        if(sortedSheets.isEmpty().not()) {
            val prefs = activity.getAppPreferences()
            val isDateMode = prefs.agendaGroup == "day"
            // Insert month (and in day mode, day) headers between the sorted sheets
            val currentDate = Calendar.getInstance()
            val firstItem = sortedSheets.firstOrNull()
            // Start dates in the past are clamped to now, so the first header normally belongs to
            // the current month or day.
            val date = firstItem?.meta?.dateStartValue?.takeIf { it >= currentDate.time } ?: currentDate.time

            if (date.getCalendar().isSameMonth( currentDate )) {
                headerList.add(DisplayDate(currentDate.time, DisplayDate.Type.MONTH))
            }

            if (isDateMode && date.getCalendar().isSameDay( currentDate )) {
                headerList.add(DisplayDate(currentDate.time, DisplayDate.Type.DAY))
            }

            // currentDate holds the date of the last header. For example, in day mode with now on
            // the 10th, the opening headers are this month and the 10th. A sheet starting on the
            // 5th clamps to the 10th and adds no header. One on the 12th adds a day header, and
            // one on the 2nd of next month adds both a month header and a day header.
            val otherDate = Calendar.getInstance()
            sortedSheets.forEach {
                val dateStart = it.meta?.dateStartValue
                // Sheets without a start date get no new header and do not move currentDate.
                if (dateStart != null) {
                    val time = currentDate.time
                    val date = dateStart.takeIf { start -> start >= time } ?: time

                    otherDate.time = date
                    if (currentDate.isSameMonth( otherDate ).not()) {
                        headerList.add(DisplayDate(otherDate.time, DisplayDate.Type.MONTH))
                    }
                    if (isDateMode && currentDate.isSameDay( otherDate ).not()) {
                        headerList.add(DisplayDate(otherDate.time, DisplayDate.Type.DAY))
                    }

                    currentDate.timeInMillis = otherDate.timeInMillis
                }
                headerList.add(it)
            }
        }

        // The adapter receives a mixed list of DisplayDate headers and sheets, and the empty text
        // is shown only when this list is empty.
        adapter?.updateItems( headerList )

        ( requireView().findViewById<TextView>( ResourceIds.agendaEmptyText ) ).visibility = if (headerList.isEmpty()) View.VISIBLE else View.GONE
    }
}
