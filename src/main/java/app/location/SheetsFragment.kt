/*
 * Shows the sheets of one category, read from Realm, as a list with optional future/past tabs,
 * taxonomy tag filters, list ads, a banner carousel and a delayed popup ad. In onStart a profile
 * query is observed, and each of its changes re-queries the category through
 * observeSelectedCategory. A valid category then reaches showCategory and
 * observeSheetsForCategory, whose sheet listeners call updateSheets, which in turn builds the
 * taxonomy sections and fills the SheetListAdapter through populateSheets. Tab switches and
 * location changes also re-run updateSheets on the result set of the active tab. onStop removes
 * every Realm listener, and view access through requireBinding only works between onCreateView and
 * onDestroyView.
 */
package app.location

import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.attrs.AppApplication
import app.attrs.ResourceIds
import app.clicks.OnClickManager
import app.download2.filterByCategory
import app.download2.filterOccurrences
import app.download2.allowedForUserGroups
import app.download2.canBeDeleted
import app.extensions.addStickyHeaderDecoration
import app.extensions.dpToPx
import app.extensions.groupByInitial
import app.extensions.removeStickyHeaderDecorations
import stickyheaders.StickyHeaderDecoration
import app.host.MapHost
import app.model.Category
import app.model.CatalogItem
import app.model.ContentBanner
import app.model.CustomerProfile
import app.model.SheetHandle
import app.model.Sheet as SheetItem
import app.model.Category2 as Taxonomy
import app.model.Tag2 as TaxonomyTag
import app.orders.ColorUtils as ColorHelper
import app.orders.FavoriteHelper
import app.orders.IconHelper
import app.orders.ImageDialogHelper
import app.orders.ViewStyler
import app.sheets.list.AutoScrollAdapter
import app.sheets.list.SheetListAdapter
import app.ui.binding.SheetsBinding
import app.util.DividerDecoration
import androidx.core.view.ViewCompat
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import dividers.DividerItemDecoration as SheetItemDecoration
import io.realm.OrderedCollectionChangeSet
import io.realm.RealmResults
import kotlin.math.min

/**
 * Also serves as a MapHost, giving it the current title and whether the category vanished while
 * the fragment was not in front.
 */
class SheetsFragment : Fragment(), MapHost {

    /**
     * Set in onCreateView and nulled in onDestroyView; requireBinding throws a
     * NullPointerException if any view is touched outside that window.
     */
    private var binding: SheetsBinding? = null
    private val requireBinding get() = binding!!
    lateinit var activity: AppActivity
    lateinit var categoryId: String
    /**
     * fabShown and fabHidden both start false, so the first scroll event always reaches the
     * button; after that they stop repeated hide or show calls.
     */
    private var fabShown = false
    private var fabHidden = false
    private var title = ""
    private var selectedCategory: Category? = null
    /**
     * Each result set is kept so that its change listener can be removed in onStop or before a new
     * query replaces it.
     */
    private var favoritesResult: RealmResults<CustomerProfile>? = null
    private var datedAdsResult: RealmResults<ContentBanner>? = null
    private var categoryAdsResult: RealmResults<ContentBanner>? = null
    private var defaultAdsResult: RealmResults<ContentBanner>? = null
    private var futureSheetsResult: RealmResults<SheetItem>? = null
    private var pastSheetsResult: RealmResults<SheetItem>? = null
    private var favoriteEnabled = false
    /**
     * True means the future tab. It is saved and restored under the key "isFuturSelected" and read
     * by the location observer to choose which results to render.
     */
    var futureSelected = true
        private set
    private var handler: Handler? = null
    /**
     * Set to true when the category turns invalid while another fragment is current, and set back
     * to false on the next valid render.
     */
    private var pendingCategoryUpdate = false
    /**
     * Taken from the "sheetIdClicked" argument and used once: populateSheets scrolls to that sheet
     * and then resets this to null.
     */
    var highlightedSheetId: String? = null
    /**
     * Main color from the config, read in onCreate and used for the tab, button and index bar
     * styling.
     */
    private var accentColor = 0

    override fun isPendingCategoryUpdate(): Boolean {
        return pendingCategoryUpdate
    }

    /**
     * Emptied by clearViewCache in onDestroyView, together with the binding.
     */
    val viewCache = mutableMapOf<Int, View>()

    override fun getTitle(): String {
        return title
    }

    companion object {

        /**
         * The "isFuturSelected" key must match the one read in onCreate and written in
         * onSaveInstanceState. No "sheetIdClicked" is set, so highlightedSheetId starts as null.
         */
        fun newInstance(categoryId: String): SheetsFragment {
            val f = SheetsFragment()
            val args = Bundle()
            args.putString("categoryId", categoryId)
            args.putBoolean("isFuturSelected", true)
            f.arguments = args
            return f
        }

        private val SHEETS_FRAGMENT_TAG = "SheetsFragment"
        private val TOUR_FRAGMENT_tag = "TourFragment"

        fun getSheetsTag(): String {
            return SHEETS_FRAGMENT_TAG
        }

        fun getTourTag(): String {
            return TOUR_FRAGMENT_tag
        }
    }

    /**
     * Saved state takes priority over the arguments, and both use the same keys. The `!!` calls
     * throw if neither exists or if categoryId is missing, and the cast throws if the host is not
     * an AppActivity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = (getActivity() as AppActivity)
        accentColor = activity.dao.configDao.getMainColor()
        val args = (savedInstanceState ?: arguments)!!
        categoryId = args.getString("categoryId")!!
        futureSelected = args.getBoolean("isFuturSelected")
        highlightedSheetId = args.getString("sheetIdClicked")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SheetsBinding.inflate(inflater, container, false)
        return this.requireBinding.root
    }

    /**
     * Auto-scroll is stopped before the binding is nulled, because requireBinding throws once
     * binding is null.
     */
    override fun onDestroyView() {
        (requireBinding.adsPager.adapter as? AutoScrollAdapter<*>)?.stopAutoScroll()
        super.onDestroyView()
        binding = null
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Values are the tag ids that a sheet must all carry to stay listed. It is cleared each time
     * updateTaxonomies rebuilds the filter sections.
     */
    val taxonomyTagSelection: HashMap<Long, Long> by lazy { HashMap<Long, Long>() }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("categoryId", categoryId)
        outState.putBoolean("isFuturSelected", futureSelected)
        outState.putString("sheetIdClicked", highlightedSheetId)
        super.onSaveInstanceState(outState)
    }

    /**
     * Starts the four Realm observations. The profile observation is the one that leads on to the
     * category and sheet queries.
     */
    override fun onStart() {
        super.onStart()
        observeFavorites()
        observeCategoryAds()
        observeAdsListing()
        observeDelayedAd()
    }

    /**
     * Removes every listener that the observe methods registered, cancels a queued popup ad and
     * clears the list. It relies on the view still existing here, because it uses requireBinding.
     */
    override fun onStop() {
        defaultAdsResult?.removeAllChangeListeners()
        categoryAdsResult?.removeAllChangeListeners()
        datedAdsResult?.removeAllChangeListeners()
        favoritesResult?.removeAllChangeListeners()
        selectedCategory?.removeAllChangeListeners()
        futureSheetsResult?.removeAllChangeListeners()
        pastSheetsResult?.removeAllChangeListeners()
        handler?.removeCallbacksAndMessages(null)
        (requireBinding.recyclerView.adapter as? SheetListAdapter)?.clearItems()
        super.onStop()
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        ViewCompat.setNestedScrollingEnabled(requireBinding.recyclerView, false)
        requireBinding.recyclerView.setHasFixedSize(true)
        requireBinding.recyclerView.setLayoutManager(LinearLayoutManager(activity))

        // The index bar stays hidden at first; the adapter callback passed below switches its
        // visibility on and off.
        requireBinding.recyclerView.setIndexBarColor(ColorHelper.blendColors(0xffFFFFFF.toInt(), accentColor, 0.80f))
        requireBinding.recyclerView.setIndexBarCornerRadius(0)
        requireBinding.recyclerView.setIndexBarStrokeColor(accentColor)
        requireBinding.recyclerView.setIndexBarTextColor(accentColor)
        requireBinding.recyclerView.setIndexbarMargin(0f)
        requireBinding.recyclerView.setIndexBarTransparentValue( 1.0f)
        requireBinding.recyclerView.setIndexBarVisibility(false)
        // The lambda gets a Boolean from the adapter and shows or hides the index bar with it.
        requireBinding.recyclerView.setAdapter(SheetListAdapter(activity, this, categoryId) {
            requireBinding.recyclerView?.setIndexBarVisibility(it)
        })
        requireBinding.recyclerView.addItemDecoration(SheetItemDecoration((v.context.applicationContext as AppApplication).thirdHelper))

        requireBinding.buttonAgendaFuture.setOnClickListener { selectSheetsTab(true) }
        requireBinding.buttonAgendaPast.setOnClickListener { selectSheetsTab(false) }
        // Toggles this category as a favorite, keyed by the app id, the category key and
        // categoryId.
        requireBinding.favoriteButton.setOnClickListener {
            FavoriteHelper.toggleFavorite(
                activity,
                activity.dao,
                requireBinding.favoriteButton,
                activity.appPreferences.appId,
                CatalogItem.getCategoryKey(),
                categoryId,
                null
            )
        }

        ViewStyler.applyRippleBackground(requireBinding.buttonShowMap, accentColor, false, ViewStyler.cornerRadiiForLayoutDirection(true, true, activity.dpToPx(5f).toFloat()), activity.dpToPx(1f))
        ViewStyler.applyRippleBackground(requireBinding.buttonTour, accentColor, false, ViewStyler.cornerRadiiForLayoutDirection(true, true, activity.dpToPx(5f).toFloat()), activity.dpToPx(1f))
        // Read here once; hideFab and showFab do nothing while it is false.
        favoriteEnabled = activity.dao.configDao.getConfig().isFavoritesEnabled
        FavoriteHelper.setupFavoriteButton(
            requireBinding.favoriteButton,
            activity,
            favoriteEnabled,
            CatalogItem.getCategoryKey(),
            categoryId,
            null
        )

        // The floating favorite button is hidden while the user drags the list and shown again in
        // any other scroll state.
        requireBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Dragging hides the button; settling and idle both show it again.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) hideFab() else showFab()
                super.onScrollStateChanged(recyclerView, newState)
            }
        })

        // The banner height comes from IconHelper and depends on the activity.
        requireBinding.adsPager.apply {
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams)
                .apply { height = IconHelper.getScaledSize(activity) }
            setScrollDurationFactor(3.0)
            adapter = ImageDialogHelper.createBannerCarousel(activity, requireBinding.adsPager)
        }

        // A new location sorts the shown sheets again and binds their distances
        activity.mainAppViewModel.location.observe(viewLifecycleOwner) {
            (if (futureSelected) futureSheetsResult else pastSheetsResult)?.let { updateSheets(it) }
        }
    }

    /**
     * The toolbar title only changes when this fragment is current, but title is always stored so
     * that getTitle reports it later. The map button is rebound to this category, and the sheet
     * queries restart.
     */
    fun showCategory(category: Category) {
        if (activity.isCurrentFragment(this)) {
            (activity.findViewCached(ResourceIds.toolbarTitle) as TextView)
                .text = category.title
        }

        title = category.title

        requireBinding.buttonShowMap.setOnClickListener { onShowMapClicked(category, it) }
        observeSheetsForCategory(category)
    }

    /**
     * Old listeners are removed first, so repeated profile changes do not stack up category
     * listeners. The async query triggers renderCategory when it loads and on every later change.
     */
    fun observeSelectedCategory() {
        selectedCategory?.removeAllChangeListeners()
        futureSheetsResult?.removeAllChangeListeners()
        pastSheetsResult?.removeAllChangeListeners()
        selectedCategory = activity.dao.deviceDao.queryById(categoryId)
            .findFirstAsync()
            .also {
                it.addChangeListener<Category> { category, _ -> renderCategory(category) }
            }
    }

    /**
     * Date-sorted categories get two queries, where the second argument false means past and true
     * means future, each paired with its own handler. Other sort types get a single query with
     * null and force futureSelected to true, so that selectSheetsTab and the location observer
     * read futureSheetsResult.
     */
    fun observeSheetsForCategory(category: Category) {
        futureSheetsResult?.removeAllChangeListeners()
        pastSheetsResult?.removeAllChangeListeners()
        if (category.sortType == Category.SORT_DATE_ASC || category.sortType == Category.SORT_DATE_DESC) {
            // Styles the tab buttons. The results it renders at this point are the previous ones,
            // or none on the first call; the new queries' listeners render again once they load.
            selectSheetsTab(futureSelected)


            pastSheetsResult?.removeAllChangeListeners()
            pastSheetsResult = activity.dao.eventDao
                .queryByCategory(
                    category,
                    false,
                    true,
                    true
                )
                .findAllAsync()
                .also {
                    it.addChangeListener { results, changeSet ->
                        onPastSheetsChanged(
                            category,
                            results,
                            changeSet
                        )
                    }
                }

            futureSheetsResult?.removeAllChangeListeners()
            futureSheetsResult = activity.dao.eventDao
                .queryByCategory(
                    category,
                    true,
                    true,
                    true
                )
                .findAllAsync()
                .also {
                    it.addChangeListener { results, changeSet ->
                        onFutureSheetsChanged(
                            category,
                            results,
                            changeSet
                        )
                    }
                }
        } else {
            futureSelected = true
            futureSheetsResult?.removeAllChangeListeners()
            futureSheetsResult = activity.dao.eventDao
                .queryByCategory(
                    category,
                    null,
                    true,
                    true
                )
                .findAllAsync()
                .also {
                    it.addChangeListener { results, changeSet ->
                        onCategorySheetsChanged(
                            results,
                            changeSet
                        )
                    }
                }
        }
    }

    /**
     * Realm calls the change listener of an async query once it has loaded and on each later
     * change. So observeSelectedCategory runs at start and again whenever the profiles change.
     */
    fun observeFavorites() {
        favoritesResult?.removeAllChangeListeners()
        selectedCategory?.removeAllChangeListeners()
        futureSheetsResult?.removeAllChangeListeners()
        pastSheetsResult?.removeAllChangeListeners()

        favoritesResult = activity.dao.profileDao.queryProfiles()
            .findAllAsync()
            ?.also { customers ->  customers.addChangeListener {  _, _ -> observeSelectedCategory() } }
    }

    /**
     * The tab bar is shown only for date-sorted categories whose future and past results are both
     * non-empty, and only if the category is not pinned. A result that is null or empty hides it.
     */
    fun updateTourVisibility(category: Category) {
        if (category.sortType != Category.SORT_DATE_ASC && category.sortType != Category.SORT_DATE_DESC) {
            requireBinding.agendaLayout.visibility = View.GONE
        } else {
            if (futureSheetsResult == null || futureSheetsResult!!.isEmpty() || pastSheetsResult == null || pastSheetsResult!!.isEmpty()) {
                requireBinding.agendaLayout.visibility = View.GONE

                val future = futureSheetsResult
                val past = pastSheetsResult
                // Example: future tab selected, future loaded with 0 sheets, past loaded with 3
                // sheets, so the view switches to the past tab. Both results must have loaded, so
                // that a query still running does not cause a switch.
                if (futureSelected && future != null && future.isLoaded() && future.isEmpty() && past != null && past.isLoaded() && !past.isEmpty()) {
                    // we automatically switch to the pastSheetsResult sheets tab because the futureSheetsResult sheets are empty
                    selectSheetsTab(false)
                }
                if (!futureSelected && past != null && past.isLoaded() && past.isEmpty() && future != null && future.isLoaded() && !future.isEmpty()) {
                    // we automatically switch to the futureSheetsResult sheets tab because the pastSheetsResult sheets are empty
                    selectSheetsTab(true)
                }

            } else {
                requireBinding.agendaLayout.visibility = if (category.pinned) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * Runs only for categories with ordered set. It groups the sheets' tags by taxonomyId,
     * dropping duplicates through contains, and looks up each taxonomy once with a synchronous
     * Realm query.
     */
    fun updateTaxonomies(sheets: List<SheetHandle>, category: Category) {
        taxonomyTagSelection.clear()
        requireBinding.taxonomiesLayout.removeAllViews()
        if (category.ordered) {
            val taxonomies = HashMap<Any?, Taxonomy>()
            val taxonomiesTags = HashMap<Any?, ArrayList<TaxonomyTag>>()
            for (sheet in sheets) {
                for (tag in sheet.sheet.tags) {
                    // The let block returns Unit even when nothing is added, so the elvis branch
                    // runs only when the taxonomy has no list yet.
                    taxonomiesTags[tag.taxonomyId]
                        ?.let { if (!it.contains(tag)) it.add(tag) }
                        ?:let { taxonomiesTags[tag.taxonomyId] = arrayListOf(tag) }

                    if (!taxonomies.containsKey(tag.taxonomyId)) {
                        val taxonomy = activity.dao.realm
                            .where(Taxonomy::class.java)
                            .equalTo("id", tag.taxonomyId)
                            .findFirst() as Taxonomy?
                        if (taxonomy != null) {
                            taxonomies[tag.taxonomyId] = taxonomy
                        }
                    }
                }
            }

            if (taxonomies.size > 0) {
                // Sections appear in ascending taxonomy sort, and the tags inside each section in
                // ascending tag sort.
                for (taxonomy in taxonomies.values.sortedBy { it.sort }) {
                    val tags = taxonomiesTags[taxonomy.id]
                        ?.sortedBy { it.sort }

                    tags?.let { tags ->
                        val taxonomyView = layoutInflater.inflate(R.layout.taxonomy_layout, requireBinding.taxonomiesLayout, false)
                        taxonomyView.findViewById<TextView>(R.id.textViewTitleTaxonomy).text = taxonomy.title
                        val recyclerViewTaxonomies = taxonomyView.findViewById<RecyclerView>(R.id.recyclerViewTaxonomies)
                        // A tag click rebuilds the list from the unfiltered sheets given here;
                        // populateSheets then applies the current tag selection.
                        val taxonomiesAdapter = TaxonomyTagAdapter(activity, this, View.OnClickListener { onTaxonomySheetClicked(sheets, category, it) })
                        recyclerViewTaxonomies.adapter = taxonomiesAdapter
                        recyclerViewTaxonomies.addItemDecoration(DividerDecoration(ContextCompat.getDrawable(activity, R.drawable.taxonomy_dividerspace)))
                        taxonomiesAdapter.setData(taxonomy, tags)
                        requireBinding.taxonomiesLayout.addView(taxonomyView)
                    }
                }

                requireBinding.taxonomiesLayout.visibility = View.VISIBLE
            } else {
                requireBinding.taxonomiesLayout.visibility = View.GONE
            }
        } else {
            requireBinding.taxonomiesLayout.visibility = View.GONE
        }
    }

    /**
     * A sheet passes only if it carries every selected tag id. Example: with the selection {5, 9},
     * a sheet tagged [5, 7, 9] stays and a sheet tagged [5] is dropped. With no selection, the
     * input list is returned unchanged.
     */
    fun filterByTaxonomySelection(sheets: List<SheetHandle>): List<SheetHandle> {
        if (taxonomyTagSelection.values.isNotEmpty()) {
            val selectedSheets: MutableList<SheetHandle> = ArrayList()
            val selectedKeys: MutableCollection<Long> = taxonomyTagSelection.values
            for (sheet in sheets) {
                val sheetTagIds: MutableList<Long> = ArrayList()
                for (tag in sheet.sheet.tags) {
                    sheetTagIds.add(tag.id)
                }

                if (sheetTagIds.containsAll(selectedKeys)) {
                    selectedSheets.add(sheet)
                }
            }

            return selectedSheets
        } else {
            return sheets
        }
    }

    /**
     * Groups the filtered sheets by initial, then mixes in the category's list ads, which are read
     * here with a synchronous Realm query.
     */
    private fun populateSheets(sheets: List<SheetHandle>, category: Category) {
        val filteredSheets = filterByTaxonomySelection(sheets)
        val items = filteredSheets.groupByInitial(category)

        val ads = activity.dao.articleDao.queryListAds(category.id).findAll()

        (requireBinding.recyclerView.adapter as? SheetListAdapter)?.let { adapter ->
            // ads are inserted at their own position, shifted by the ads already inserted
            val list = if (!ads.isNullOrEmpty() && !items.isEmpty()) {
                // Example: with 10 items and ads at sortOrder 2 and 5, the first ad goes to
                // min(2+0, 10) = 2, making the size 11, and the second to min(5+1, 11) = 6.
                // Positions beyond the end fall back to appending.
                ArrayList<Any>().apply {
                    this.addAll(items)
                    ads.forEachIndexed { index, s ->
                        add(min(s.sortOrder + index, this.size), s)
                    }
                }
            } else {
                items
            }

            // The search runs over the final list, ads included, so the index matches the adapter
            // position; -1 means the sheet is not present.
            val itemIndex = highlightedSheetId?.let { highlightedSheetId ->
                list.indexOfFirst { (it as? SheetHandle)?.sheet?.id == highlightedSheetId}
            } ?: -1
            // Reset so that only the first fill after the sheet was given scrolls to it.
            highlightedSheetId = null

            adapter.updateItems(list)

            if (itemIndex != -1) {
                (requireBinding.recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPosition(itemIndex)
            }

            // Decorations are removed first so that headers never stack up. Sticky headers are
            // kept only for alphabetical sorting.
            if (category.sortType == Category.SORT_ALPHA) {
                requireBinding.recyclerView.removeStickyHeaderDecorations()
                requireBinding.recyclerView.addStickyHeaderDecoration(StickyHeaderDecoration(adapter))
            } else {
                requireBinding.recyclerView.removeStickyHeaderDecorations()
            }
        }
    }

    /**
     * Reads the category again synchronously by categoryId. If no active category is found, the
     * list is emptied and the tab bar is hidden.
     */
    fun updateSheets(results: RealmResults<SheetItem>) {
        activity.dao.deviceDao.findActiveById(categoryId)?.let { currentCategory ->
            val category = currentCategory

            // The date pair is non-null only when both createdAt and updatedAt are set.
            val dates = category.createdAt?.let { ca ->
                category.updatedAt?.let { ua ->
                    Pair(ca, ua)
                }
            }

            // Filters in this order: the user's groups, then the category together with the last
            // known location (which may be null), then the occurrences for the sort type, the
            // active tab, the dates and the configured max distance.
            val items = results.allowedForUserGroups()
                .filterByCategory(category, (activity.mainAppViewModel.location.value as Location?))
                .filterOccurrences(category.sortType, futureSelected, dates, activity.appPreferences.maxDistance)

            // The map section needs an expanded category and at least one sheet with an address
            // that has both latitude and longitude.
            if (category.expanded && items.any {
                it.sheet.addresses.any {
                    it.latitude != null && it.longitude != null
                }
            }) {
                requireBinding.constraintLayoutShowMap.visibility = View.VISIBLE
            } else {
                requireBinding.constraintLayoutShowMap.visibility = View.GONE
            }

            // The tour button is only available for searchable categories and opens the first
            // sheet left after filtering.
            val firstSheetId = if (category.searchable && items.isNotEmpty()) {
                items.first().sheet.id
            } else {
                null
            }

            firstSheetId?.let { sheetId ->
                requireBinding.buttonTour.setOnClickListener { onTourClicked(sheetId, it) }
                requireBinding.constraintLayoutTour.visibility = View.VISIBLE
            } ?: kotlin.run {
                requireBinding.buttonTour.setOnClickListener(null)
                requireBinding.constraintLayoutTour.visibility = View.GONE
            }

            // Taxonomy sections are built from all the filtered items, and building them also
            // clears the tag selection, so the list is then filled unfiltered.
            updateTaxonomies(items, category)
            populateSheets(items, category)

            // The empty state is decided from the adapter's items after filling, not from the
            // filtered sheets.
            if ((requireBinding.recyclerView.adapter as? SheetListAdapter)?.items?.isNotEmpty() == true) {
                requireBinding.recyclerView.visibility = View.VISIBLE
                requireBinding.noResultsText.visibility = View.GONE
            } else {
                requireBinding.recyclerView.visibility = View.GONE
                requireBinding.noResultsText.visibility = View.VISIBLE
            }
        } ?: kotlin.run {
            (requireBinding.recyclerView.adapter as? SheetListAdapter)?.updateItems(emptyList())
            requireBinding.agendaLayout.visibility = View.GONE
        }
    }

    /**
     * The selected button gets the false flag and white text, the other gets true and
     * accent-colored text; the corner arguments round the outer side of each button. The results
     * of the chosen tab are then rendered, or nothing if that query has not been made.
     */
    fun selectSheetsTab(futureSelected: Boolean) {
        this.futureSelected = futureSelected

        if (futureSelected) {
            ViewStyler.applyRippleBackground(requireBinding.buttonAgendaPast, accentColor, true, ViewStyler.cornerRadiiForLayoutDirection(false, true, activity.dpToPx(5f).toFloat()), activity.dpToPx(1f))
            ViewStyler.applyRippleBackground(requireBinding.buttonAgendaFuture, accentColor, false, ViewStyler.cornerRadiiForLayoutDirection(true, false, activity.dpToPx(5f).toFloat()), activity.dpToPx(1f))
            requireBinding.buttonAgendaPast.setTextColor(accentColor)
            requireBinding.buttonAgendaFuture.setTextColor(Color.WHITE)
        } else {
            ViewStyler.applyRippleBackground(requireBinding.buttonAgendaPast, accentColor, false, ViewStyler.cornerRadiiForLayoutDirection(false, true, activity.dpToPx(5f).toFloat()), activity.dpToPx(1f))
            ViewStyler.applyRippleBackground(requireBinding.buttonAgendaFuture, accentColor, true, ViewStyler.cornerRadiiForLayoutDirection(true, false, activity.dpToPx(5f).toFloat()), activity.dpToPx(1f))
            requireBinding.buttonAgendaFuture.setTextColor(accentColor)
            requireBinding.buttonAgendaPast.setTextColor(Color.WHITE)
        }

        (if (futureSelected) futureSheetsResult else pastSheetsResult)?.let { updateSheets(it) }
    }

    /**
     * Opens the category page with the tab that is currently selected.
     */
    private fun onShowMapClicked(category: Category, v: View) {
        OnClickManager.openCategoryPage(activity, categoryId, futureSelected, category.categoryRef, category.preview)
    }

    /**
     * Only a valid category for which canBeDeleted holds is shown. Otherwise the sheet listeners
     * are removed and the list is emptied, and the fragment either leaves the back stack at once
     * or, if not current, marks the update as pending.
     */
    private fun renderCategory(c: Category) {
        if (c.isValid && c.canBeDeleted()) {
            pendingCategoryUpdate = false
            showCategory(c)
        } else {
            futureSheetsResult?.removeAllChangeListeners()
            pastSheetsResult?.removeAllChangeListeners()
            (requireBinding.recyclerView.adapter as? SheetListAdapter)?.updateItems(emptyList())
            if (activity.isCurrentFragment(this)) activity.supportFragmentManager
            .popBackStack() else pendingCategoryUpdate = true
        }
    }

    private fun onTourClicked(sheetId: String, v: View) = OnClickManager.openSheet(activity, sheetId, categoryId)
    private fun onTaxonomySheetClicked(sheets: List<SheetHandle>, category: Category, v: View) = populateSheets(sheets, category)
    private fun showDelayedAd(id: Long) = ImageDialogHelper.showImageDialog(activity, id)

    /**
     * The banner pager is visible only while there are banner ads, and the adapter receives the
     * live results.
     */
    private fun onAdsChanged(r: RealmResults<ContentBanner>, s: OrderedCollectionChangeSet) {
        if (r.isNotEmpty()) requireBinding.adsPager.visibility = View.VISIBLE else requireBinding.adsPager.visibility = View.GONE
        (requireBinding.adsPager.adapter as? AutoScrollAdapter<ContentBanner>)?.setItems(r, true)
    }

    /**
     * Only the first popup ad that preferenceManager does not yet mark as shown is queued.
     * removeCallbacksAndMessages returns Unit, so the run block only creates the Handler when none
     * exists; otherwise it cancels any queued popup, and at most one is waiting at a time.
     */
    private fun onDelayedAdsChanged(r: RealmResults<ContentBanner>, s: OrderedCollectionChangeSet) {
        r
        .firstOrNull { !activity.preferenceManager.isAdShown(it.id.toString()) }
        ?.let { ad ->
            handler?.removeCallbacksAndMessages(null) ?: run { handler = Handler() }
            val adId = ad.id
            // The popup appears 2000 ms later unless onStop or a newer change cancels it first.
            // The id is copied first so that the posted action does not read the Realm object.
            handler?.postDelayed({ showDelayedAd(adId) }, 2000)
        }
    }

    /**
     * The first load is skipped. Later changes to the list ads re-render the category, which
     * re-queries the sheets, so populateSheets picks up the new ads.
     */
    private fun onCategoryAdsChanged(r: RealmResults<ContentBanner>, s: OrderedCollectionChangeSet) {
        if (s.state != OrderedCollectionChangeSet.State.INITIAL) {
            selectedCategory?.let { c -> renderCategory(c) }
        }
    }

    /**
     * Renders only when the past tab is active, but always checks the tab bar, because its
     * visibility depends on both result sets.
     */
    private fun onPastSheetsChanged(category: Category, r: RealmResults<SheetItem>, s: OrderedCollectionChangeSet) {
        if (!futureSelected) updateSheets(r)
        updateTourVisibility(category)
    }

    /**
     * Same as the past handler, for the future tab.
     */
    private fun onFutureSheetsChanged(category: Category, r: RealmResults<SheetItem>, s: OrderedCollectionChangeSet) {
        if (futureSelected) updateSheets(r)
        updateTourVisibility(category)
    }

    /**
     * Used for categories that are not sorted by date, where a single query feeds the list.
     */
    private fun onCategorySheetsChanged(r: RealmResults<SheetItem>, s: OrderedCollectionChangeSet) = updateSheets(r)

    /**
     * Listens to the same list-ad query that populateSheets reads. Each observe method removes its
     * previous listener first, so repeated onStart calls register only one listener per query.
     */
    private fun observeCategoryAds() {
        defaultAdsResult?.removeAllChangeListeners()
        defaultAdsResult = activity.dao.articleDao.queryListAds(categoryId).findAllAsync()
            .also { it.addChangeListener { results, changeSet -> onCategoryAdsChanged(results, changeSet) } }
    }

    private fun observeAdsListing() {
        categoryAdsResult?.removeAllChangeListeners()
        categoryAdsResult = activity.dao.articleDao.queryBannerAds(categoryId).findAllAsync()
            .also { it.addChangeListener { r, s -> onAdsChanged(r, s) } }
    }

    private fun observeDelayedAd() {
        datedAdsResult?.removeAllChangeListeners()
        datedAdsResult = activity.dao.articleDao.queryPopupAds(categoryId).findAllAsync()
            .also { it.addChangeListener { r, s -> onDelayedAdsChanged(r, s) } }
    }

    /**
     * hideFab and showFab flip the two flags together. Example: two drag events in a row hide the
     * button only once, and the next non-drag event shows it again.
     */
    private fun hideFab() { if (favoriteEnabled && !fabHidden) { requireBinding.favoriteButton.hide(); fabShown = false; fabHidden = true } }
    private fun showFab() { if (favoriteEnabled && !fabShown) { requireBinding.favoriteButton.show(); fabHidden = false; fabShown = true } }
}
