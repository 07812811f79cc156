/*
 * Shows a grid of venues made of a recent-history block and search results, rebuilt from three
 * LiveData sources: user location, app history and search status. All three feed updateListings,
 * which builds a mixed list of header strings, the history list as one item, and Venue rows, then
 * hands it to the adapter. The adapter must be attached before the span lookup and item decoration
 * are built, because both capture it and index its items by adapter position. Typing or submitting
 * in the search box calls appsViewModel.search, and touching the list or the empty view hides the
 * keyboard and clears search focus.
 */
package app.listing

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.ui.binding.ListingAppsFragmentBinding as ListingFragmentBinding
import app.download2.queryAppById
import app.download2.queryCategoriesByAppId
import app.extensions.dpToPx
import app.extensions.hideSoftInput
import resource.Resource
import app.model.Venue
import app.orders.ColorUtils
import app.orders.DistanceFormatter
import apps.ui.AppsViewModel
import app.listing.WallAdapter as ListingAdapter
import com.mirivia.app720.apps.AppsActivity
import com.mirivia.papyrus.R
import location.UserLocationViewModel

class ListingFragment : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView, so the view is not held after it is
     * destroyed.
     */
    private var binding: ListingFragmentBinding? = null

    private lateinit var activity: AppsActivity

    private lateinit var appsViewModel: AppsViewModel

    private lateinit var mUserLocationViewModel: UserLocationViewModel

    /**
     * Throws a NullPointerException if read outside the view's lifetime, for example from a late
     * LiveData callback.
     */
    private val requireBinding: ListingFragmentBinding
        get() {
            return binding!!
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must be assigned before the factory below runs, because AppsViewModelFactory reads
        // fragment.activity.dao when it creates the model.
        activity = requireActivity() as AppsActivity

        mUserLocationViewModel = ViewModelProvider(activity)[UserLocationViewModel::class.java]

        // Scoped to the activity, so the factory is used only when the activity has no
        // AppsViewModel yet; otherwise the existing instance is returned.
        appsViewModel = ViewModelProvider(activity, AppsViewModelFactory(AppsViewModel::class.java, this))[AppsViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ListingFragmentBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each observer rebuilds or adjusts the list, and the adapter below must already be set
        // when they fire with a value.
        mUserLocationViewModel.userLocation.observe(viewLifecycleOwner) {
            onLocationChanged(it)
        }

        appsViewModel.apps.observe(viewLifecycleOwner) {
            onHistoryChanged(it)
        }

        appsViewModel.searchStatus.observe(viewLifecycleOwner) {
            onAppsResult(it)
        }

        // A tap on a venue ends in one of three outcomes: the app opens from its link, an install
        // dialog opens, or nothing happens if no app row matches the id.
        binding!!.recyclerViewApps.adapter = ListingAdapter(activity) { appId ->
            val comboAppId = appId
            // A stored entry with a positive timestamp opens the app directly
            var sub = activity.dao.realm.queryCategoriesByAppId(comboAppId).findFirst()
            // A missing row or a null timestamp counts as 0, so the tap falls through to the
            // install dialog.
            if ((sub?.timestamp ?: 0L) > 0L) {
                activity.openAppFromLink()
                return@ListingAdapter
            }

            activity.showInstallDialog(activity.dao.realm.queryAppById(comboAppId).findFirst() ?: return@ListingAdapter)
        }

        val isTablet = resources.getBoolean(R.bool.isTablet)

        // Tablets use 4 columns and phones 2; headers and the history block always span the full
        // row.
        val spanCount =
            if (resources.getBoolean(R.bool.isTablet)) {
                4
            } else {
                2
            }
        val recyclerViewApps = binding!!.recyclerViewApps
        val layoutManager = GridLayoutManager(activity, spanCount)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {

            private val adapter: ListingAdapter

            init {
                // Captured once, which is why the adapter is assigned above before this lookup is
                // created.
                adapter = binding!!.recyclerViewApps.adapter as ListingAdapter
            }

            override fun getSpanSize(position: Int): Int {
                // Throws if the adapter has no item list yet, so layout must only run after
                // updateItems has supplied one.
                val items = adapter.items!!
                val item = items[position]
                return when (item) {
                    is String ->
                        spanCount

                    is List<*> ->
                        spanCount

                    is Venue -> {
                        // Reads the live query, so span sizes change as soon as the search text
                        // changes. Example: on a tablet (4 columns), a filtered venue takes 1
                        // column and 4 fit per row; unfiltered it takes 2, so 2 fit per row. On a
                        // phone (2 columns), filtered venues sit 2 per row, and unfiltered ones
                        // fill the whole row.
                        val filtering = binding?.searchView?.query?.isNotEmpty() == true
                        if (filtering) {
                            1
                        } else {
                            if (isTablet) {
                                2
                            } else {
                                spanCount
                            }
                        }
                    }

                    else ->
                        spanCount
                }
            }
        }

        recyclerViewApps.layoutManager = layoutManager

        recyclerViewApps.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // Both paddings are 16dp: the full amount goes on a row's outer edges and half of it
            // goes between neighbouring cells.
            val spacingPx = activity.dpToPx(16f)
            val spacingPx2 = activity.dpToPx(16f)
            private val adapter = binding?.recyclerViewApps?.adapter as ListingAdapter

            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)

                val pos = parent.getChildAdapterPosition(view)
                // Views that are being removed have no adapter position, so they get no extra
                // offset.
                if (pos == RecyclerView.NO_POSITION) {
                    return
                }
                val items = adapter.items!!
                val item = items[pos]
                when (item) {
                    is Venue -> {
                        // In inline mode the column is taken as (pos - 1) mod spanCount. Example
                        // with 4 columns: pos 5 gives i = 4 and column 0, so 16dp on the left and
                        // 8dp on the right; pos 4 gives column 3, so 8dp on the left and 16dp on
                        // the right.
                        if (adapter.inline) {
                            val i = pos - 1
                            if (i % spanCount == 0) {
                                outRect.left = spacingPx2
                                outRect.right = spacingPx / 2
                            } else if (i % spanCount == spanCount - 1) {
                                outRect.left = spacingPx / 2
                                outRect.right = spacingPx2
                            } else {
                                outRect.left = spacingPx / 2
                                outRect.right = spacingPx / 2
                            }
                        } else {
                            if (isTablet) {
                                // At pos 0 Kotlin's remainder is -1, which drops into the else
                                // branch and gets half spacing on both sides.
                                val column = (pos - 1) % 2
                                if (column == 0) {
                                    outRect.left = spacingPx2
                                    outRect.right = spacingPx / 2
                                } else if (column == 1) {
                                    outRect.left = spacingPx / 2
                                    outRect.right = spacingPx2
                                } else {
                                    outRect.left = spacingPx / 2
                                    outRect.right = spacingPx / 2
                                }
                            } else {
                                // Phone venues outside inline mode fill the row, so they get the
                                // full 16dp on both sides.
                                outRect.left = spacingPx
                                outRect.right = spacingPx
                            }
                        }
                    }
                }
            }
        })

        // Both touch handlers return false, so the event is not consumed and scrolling or clicks
        // still reach the view.
        requireBinding.recyclerViewApps.setOnTouchListener { view, motionEvent ->
            onListTouched(view, motionEvent)
        }

        requireBinding.textViewNoAppsFound.setOnTouchListener { view, motionEvent ->
            onEmptyViewTouched(view, motionEvent)
        }

        val searchView = requireBinding.searchView
        val searchViewBackground = searchView.background
        // The cast requires the search view's background to be a GradientDrawable; any other
        // drawable throws a ClassCastException here.
        val mutSearchViewBackground = searchViewBackground as GradientDrawable
        mutSearchViewBackground.setColor(ColorUtils.blendColors(Color.WHITE, ContextCompat.getColor(activity, R.color.flavor_main_color), 0.5f))
        searchView.queryHint = searchView.resources.getString(R.string.flavor_platform_search_hint_text)
        searchView.setIconifiedByDefault(false)
        searchView.isFocusable = false
        searchView.isIconified = true
        val searchEditText = searchView.findViewById<EditText>(R.id.search_src_text)
        searchEditText?.also { searchEditText ->
            searchEditText.setPadding(0, 0, 0, 0)
            searchEditText.setTextColor(Color.WHITE)
            searchEditText.setHintTextColor(Color.WHITE)
            searchEditText.setCursorVisible(true)
            // Cleared before the watcher is added, so the watcher does not see this change and its
            // wasEmpty flag stays false.
            searchEditText.text.clear()
            searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            searchEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            searchEditText.addTextChangedListener(SearchTextWatcher(searchEditText))
        }
        // Each of the three icon lookups is optional, so a missing internal SearchView id leaves
        // that icon with its default look.
        searchView.findViewById<ImageView>(R.id.search_button)?.also { iv ->
            iv.setImageResource(R.drawable.ic_search_black_24dp)
            iv.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        }
        searchView.findViewById<ImageView>(R.id.search_mag_icon)?.also { iv ->
            iv.setImageResource(R.drawable.ic_search_black_24dp)
            iv.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        }
        searchView.findViewById<ImageView>(R.id.search_close_btn)?.also { iv ->
            iv.setImageResource(R.drawable.ic_close_black_24dp)
            iv.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        }
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(newText: String): Boolean {
                // Submit passes true and each edit passes false; submit also drops focus from the
                // search field.
                appsViewModel.search(newText, true)
                requireBinding.searchView.clearFocus()
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                appsViewModel.search(newText, false)
                return true
            }
        })
    }

    /**
     * Returns an AppsViewModel built from the fragment's activity dao for any requested class that
     * is assignable from viewModelClass, and throws otherwise.
     */
    class AppsViewModelFactory(
        private val viewModelClass: Class<*>,
        private val fragment: ListingFragment
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return if (modelClass.isAssignableFrom(viewModelClass)) {
                AppsViewModel(fragment.activity.dao) as T
            } else {
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }

    /**
     * Switches the text size from 14sp when empty to 18sp once text is typed after an empty state.
     * Because wasEmpty starts false, typing "a" into a fresh field stays 14sp; deleting it sets
     * the flag, and typing "b" then changes the size to 18sp.
     */
    class SearchTextWatcher(val editText: EditText) : TextWatcher {
        private var wasEmpty = false
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (s.isEmpty()) {
                wasEmpty = true
                editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            } else {
                if (wasEmpty) {
                    wasEmpty = false
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(s: Editable) {}
    }

    /**
     * Any status other than Success, such as loading or error, shows no results; the current
     * history is still kept.
     */
    private fun onAppsResult(f: Resource<List<Venue>>) {
        updateListings(
            appsViewModel.apps.value ?: emptyList(),
            if (f is Resource.Success) {
                f.data
            } else {
                emptyList()
            }
        )
    }

    /**
     * Hides the keyboard and clears search focus on any touch. It requires the host activity to be
     * a BaseActivity.
     */
    private fun onListTouched(view: View, event: MotionEvent): Boolean {
        (requireActivity() as BaseActivity).hideSoftInput()
        requireBinding.searchView.clearFocus()
        return false
    }

    private fun onEmptyViewTouched(view: View, event: MotionEvent): Boolean {
        (requireActivity() as BaseActivity).hideSoftInput()
        requireBinding.searchView.clearFocus()
        return false
    }

    private fun updateListings(history: List<Venue>, results: List<Venue>) {
        val items = mutableListOf<Any>()

        val location = mUserLocationViewModel.userLocation.value
        // With a known location, venues with coordinates come first, nearest first
        val sortedResults = if (location != null) {
            val withLatLong = results.filter { it.latitude != null && it.longitude != null }
            val withLatLongSorted = withLatLong.sortedWith { o1, o2 ->
                val distance1 = DistanceFormatter.distanceInMeters(location.latitude, location.longitude, o1.latitude!!, o1.longitude!!)
                val distance2 = DistanceFormatter.distanceInMeters(location.latitude, location.longitude, o2.latitude!!, o2.longitude!!)
                // A negative difference puts the nearer venue first.
                distance1 - distance2
            }
            val withoutLatLong = results.filter { it.latitude == null && it.longitude == null }
            withLatLongSorted + withoutLatLong
        } else {
            results
        }

        val query = requireBinding.searchView.query
        // History appears only while the query is empty, as the header string followed by the
        // whole history list as a single item.
        if (query.isNullOrEmpty() == true) {
            history.takeIf { it.isNotEmpty() }?.also { history ->
                items.add(getString(R.string.recent))
                items.add(history)
            }
        }
        // The results header depends on the query. Example: query "pi" gives [results header,
        // venues...], while an empty query with history gives [recent header, history,
        // all-establishments header, venues...].
        if (results.isNotEmpty()) {
            val query = requireBinding.searchView.query
            if (query.isNullOrEmpty() == false) {
                items.add(getString(R.string.results))
            } else {
                val res = getString(R.string.all_establishment)
                items.add(res)
            }
            items.addAll(sortedResults)
        }
        (requireBinding.recyclerViewApps.adapter as? ListingAdapter)?.updateItems(
            items,
            requireBinding.searchView.query.isNullOrEmpty() == false
        )

        // INVISIBLE rather than GONE keeps the empty message's layout space when it is hidden.
        if (items.isEmpty()) {
            requireBinding.textViewNoAppsFound.visibility = View.VISIBLE
        } else {
            requireBinding.textViewNoAppsFound.visibility = View.INVISIBLE
        }
    }

    /**
     * The list is rebuilt only when the adapter had no location before, such as on the first fix
     * or after a null. Later moves just update adapter.location without sorting the results again.
     */
    private fun onLocationChanged(location: Location?) {
        val adapter = requireBinding.recyclerViewApps.adapter as ListingAdapter
        val hadLocation = adapter.location != null
        adapter.location = location
        if (hadLocation == false) {
            val f = appsViewModel.searchStatus.value
            updateListings(
                appsViewModel.apps.value ?: emptyList(),
                if (f is Resource.Success) {
                    f.data
                } else {
                    emptyList()
                }
            )
        }
    }

    /**
     * Pairs the new history with the last successful search data, or with an empty list if the
     * latest status is not Success.
     */
    private fun onHistoryChanged(history: List<Venue>) {
        val f = appsViewModel.searchStatus.value
        updateListings(
            history,
            if (f is Resource.Success) {
                f.data
            } else {
                emptyList()
            }
        )
    }

    companion object {
        private const val TAG = "ListingFragment"
        /**
         * Returns the fixed "ListingFragment" tag, for callers that need the fragment's tag
         * without creating an instance.
         */
        fun getTag(): String {
            return TAG
        }
    }
}
