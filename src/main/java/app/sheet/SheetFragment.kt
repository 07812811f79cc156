/*
 * Shows one stored sheet, either as a list of content rows or, for a gallery sheet, as a photo
 * grid. onCreate reads the ids from the arguments or the saved state. onViewCreated sets up both
 * RecyclerViews and the audio player. onStart re-reads the sheet from Realm, attaches a change
 * listener and binds it, and onStop detaches the listener. bind chooses which of the two views is
 * visible and fills it: enabled photos for a gallery, otherwise the rows from buildItems in a
 * fixed order. When the sheet is deleted or not found, close pops the fragment, but only if it is
 * the current one.
 */
package app.sheet

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.attrs.ResourceIds
import app.clicks.OnClickManager
import app.extensions.toLatLng
import app.model.Category
import app.model.Event
import app.model.Sheet as SheetItem
import app.orders.isSameDay
import com.mirivia.app720.app.AppActivity
import com.mirivia.app720.app.features.audio.AudioPlayerView
import com.mirivia.app720.model.BodySheetInfo
import com.mirivia.papyrus.R
import dividers.DividerItemDecoration
import io.realm.RealmObjectChangeListener
import java.util.Calendar
import java.util.Date

/**
 * The sheet detail: its body, map and addresses, contacts, websites, files, tech-sheet sections,
 * occurrences and related sheets in one list (SheetContentAdapter), or a photo grid
 * (GalleryAdapter) for a gallery sheet. Follows the stored sheet and pops when it disappears.
 */
class SheetFragment : Fragment() {

    /** A title row in the list. */
    class HeaderContent(val title: String)

    /** A horizontal row of sheets; a compact row opens them without a category. */
    class SheetsListContentSheet(val sheets: List<SheetItem>, val isCompact: Boolean, val category: Category?)

    private lateinit var appActivity: AppActivity
    private lateinit var sheetId: String
    private var categoryId: String? = null
    private var clientId: String? = null
    private var code: String? = null
    /**
     * Defaults to true when the key is absent from the bundle.
     */
    private var isRangeable = true

    /**
     * The live Realm object that sheetListener is attached to; it is replaced on each onStart.
     */
    private var sheet: SheetItem? = null
    private var contentAdapter: SheetContentAdapter? = null
    private var galleryAdapter: GalleryAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appActivity = activity as AppActivity
        val bundle = (savedInstanceState ?: arguments)!!
        sheetId = bundle.getString(ARG_SHEET_ID)!!
        categoryId = bundle.getString(ARG_CATEGORY_ID)
        clientId = bundle.getString(ARG_CLIENT_ID)
        code = bundle.getString(ARG_CODE)
        isRangeable = bundle.getBoolean(ARG_RANGEABLE, true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title is read once here for the adapter; later title changes reach the toolbar
        // through bind.
        val title = appActivity.dao.getSheetDao().getSheet(sheetId)?.title
        val adapter = SheetContentAdapter(appActivity, this, appActivity.appColor, sheetId, clientId, title, appActivity.mainAppViewModel)
        view.findViewById<RecyclerView>(R.id.recyclerViewSheetContent).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
            // The decoration is built on the same adapter that fills the list.
            addItemDecoration(DividerItemDecoration(adapter))
        }
        contentAdapter = adapter
        val gallery = GalleryAdapter(appActivity, sheetId)
        view.findViewById<RecyclerView>(R.id.recyclerViewSheetGallery).apply {
            // Four columns on tablets, three otherwise.
            layoutManager = GridLayoutManager(context, if (resources.getBoolean(R.bool.isTablet)) 4 else 3)
            this.adapter = gallery
        }
        galleryAdapter = gallery
        // the player of the sheet's audio file (hidden when it has none)
        appActivity.dao.getSheetDao().getSheet(sheetId)?.let { view.findViewById<AudioPlayerView>(R.id.audioPlayerView).bindSheet(this, it, categoryId) }
    }

    override fun onStart() {
        super.onStart()
        // Detaches the listener from the previous object before re-querying, so a restarted
        // fragment never holds two listeners.
        sheet?.removeChangeListener(sheetListener)
        sheet = appActivity.dao.getSheetDao().queryById(sheetId).findFirst()
        val current = sheet
        // A sheet that no longer exists in Realm closes the screen right away.
        if (current == null) {
            close()
        } else {
            current.addChangeListener(sheetListener)
            // Bound now because the listener only fires on later changes.
            bind(current)
        }
    }

    override fun onStop() {
        super.onStop()
        sheet?.removeChangeListener(sheetListener)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(ARG_SHEET_ID, sheetId)
        outState.putString(ARG_CATEGORY_ID, categoryId)
        outState.putString(ARG_CLIENT_ID, clientId)
        outState.putString(ARG_CODE, code)
        outState.putBoolean(ARG_RANGEABLE, isRangeable)
    }

    /** A favourite or calendar choice in the occurrence options: the rows are redrawn. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the occurrence options causes a redraw; other request codes go no
        // further than super.
        if (requestCode == BottomSheetOptionsFragment.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            contentAdapter?.notifyDataSetChanged()
        }
    }

    private val sheetListener = RealmObjectChangeListener<SheetItem> { model, _ ->
        if (model.isValid) bind(model) else close()
    }

    private fun close() {
        // Pops only while this fragment is on top, so a sheet deleted behind another screen does
        // not pop that screen.
        if (appActivity.isCurrentFragment(this)) {
            appActivity.supportFragmentManager.popBackStack()
        }
    }

    private fun bind(sheet: SheetItem) {
        // Does nothing before the view exists or after it is destroyed.
        val view = view ?: return
        if (appActivity.isCurrentFragment(this)) {
            appActivity.findViewById<TextView>(ResourceIds.textViewToolbarTitle)?.text = sheet.title
        }
        val isGallery = sheet.type == SheetItem.GALLERY_TYPE
        view.findViewById<RecyclerView>(R.id.recyclerViewSheetContent).visibility = if (isGallery) View.GONE else View.VISIBLE
        view.findViewById<RecyclerView>(R.id.recyclerViewSheetGallery).visibility = if (isGallery) View.VISIBLE else View.GONE
        if (isGallery) {
            // The gallery shows only enabled photos; the content list is left as it was.
            galleryAdapter?.setItems(sheet.photos.filter { it.isEnabledValue })
            return
        }
        val adapter = contentAdapter ?: return
        // The adapter's sheet is replaced before its rows, so the new rows are shown with the
        // current sheet.
        adapter.sheet = sheet
        adapter.setItems(buildItems(sheet), true)
    }

    /**
     * Rows in order: body (only when not blank), addresses and their map, occurrence groups,
     * mails, phones, files, websites, tech-sheet sections and related sheets.
     */
    private fun buildItems(sheet: SheetItem): List<Any> {
        val items = ArrayList<Any>()
        if (sheet.body.isNotBlank()) items.add(BodySheetInfo(sheet))

        items.addAll(sheet.addresses)
        // Addresses without coordinates are still listed, but the map row appears only when at
        // least one address has a position.
        val positions = sheet.addresses.mapNotNull { it.toLatLng() }
        if (positions.isNotEmpty()) {
            items.add(SheetContentAdapter.MapAddresses(positions, false) {
                OnClickManager.openSheetAddress(appActivity, sheetId, sheet.title)
            })
        }

        // only a dated sheet has occurrences (as Sheet.findOccurrence reads them)
        if (sheet.isDateAvailable) {
            // One row per date group, in order of start.
            groupOccurrences(sheet.occurrences).forEach { items.add(SheetContentAdapter.OccurrencesGrouped(it)) }
        }

        // contacts, then documents: the adapter draws an inset divider from a mail row to a phone
        // row and from a file row to a website row
        items.addAll(sheet.mails)
        items.addAll(sheet.phones)
        items.addAll(sheet.files)
        items.addAll(sheet.websites)

        // Sections follow their index; a sheet with no tech sheet adds nothing here.
        sheet.ficheTechnique?.sections?.sortedBy { it.index }?.let { items.addAll(it) }

        // Each suggestion resolves to its linked sheet or to a lookup by id; unresolved ones,
        // invalid ones and the sheet itself are dropped.
        val related = sheet.suggestions.mapNotNull { it.sheet ?: appActivity.dao.getSheetDao().findValidSheet(it.sheetId) }
            .filter { it.isValid && it.id != sheet.id }
        if (related.isNotEmpty()) {
            if (sheet.suggestionsTitle.isNotBlank()) items.add(HeaderContent(sheet.suggestionsTitle))
            // With no active category for categoryId (or no categoryId at all), the related row is
            // compact and gets no category.
            val category = categoryId?.let { appActivity.dao.getDeviceDao().findActiveById(it) }
            items.add(SheetsListContentSheet(related, category == null, category))
        }
        return items
    }

    /**
     * Occurrences by date range in start order: a one-day occurrence is keyed by its day alone,
     * a longer one by its first and last day.
     */
    private fun groupOccurrences(occurrences: List<Event>): Map<Pair<Date, Date?>, List<Event>> {
        // Insertion order is kept, and since the occurrences are sorted first, the groups come out
        // in start order.
        val groups = LinkedHashMap<Pair<Date, Date?>, MutableList<Event>>()
        occurrences.sortedBy { it.dateStartValue }.forEach { occurrence ->
            val start = dayOf(occurrence.dateStartValue)
            // Two occurrences on the same day at different hours share the key (that day at
            // midnight, null); one from day D to day D+2 gets the key (D, D+2).
            val end = if (occurrence.dateStartValue.isSameDay(occurrence.dateEndValue)) null else dayOf(occurrence.dateEndValue)
            groups.getOrPut(Pair(start, end)) { ArrayList() }.add(occurrence)
        }
        return groups
    }

    /**
     * Midnight of the given day in the device's default time zone.
     */
    private fun dayOf(date: Date): Date = Calendar.getInstance().apply {
        time = date
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time

    companion object {
        const val TAG = "SheetFragment"

        private const val ARG_SHEET_ID = "sheet_id"
        private const val ARG_CATEGORY_ID = "category_id"
        private const val ARG_CLIENT_ID = "client_id"
        private const val ARG_CODE = "code"
        private const val ARG_RANGEABLE = "is_rangeable"

        /**
         * @param categoryId the category the sheet was opened from, kept for its related sheets
         * @param clientId the technician's client, passed on as client data to websites and sections
         * @param code the occurrence the sheet was opened on
         * @param isRangeable whether it was opened from the upcoming (rather than past) list
         */
        fun newInstance(sheet: SheetItem, categoryId: String?, clientId: String?, code: String?, isRangeable: Boolean): SheetFragment {
            // Only the sheet's id is stored, so the fragment always reads the sheet again from
            // Realm.
            return SheetFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_SHEET_ID, sheet.id)
                    putString(ARG_CATEGORY_ID, categoryId)
                    putString(ARG_CLIENT_ID, clientId)
                    putString(ARG_CODE, code)
                    putBoolean(ARG_RANGEABLE, isRangeable)
                }
            }
        }
    }
}
