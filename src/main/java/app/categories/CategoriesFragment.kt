/*
 * Shows the enabled child categories of one categoryId together with banner ads, and keeps both
 * current through Realm change listeners. onResume starts a chain. observeFeatured's callback runs
 * observeCategory, which watches the category object and calls showCategory. showCategory either
 * starts observeSubcategories to feed the adapter, or empties the list and leaves the screen or
 * marks navigation as pending. Separately, observeAds fills the banner carousel, and
 * observeSecondAds shows a dialog for the first ad not yet dismissed. onPause removes every
 * listener, and binding is non-null only between onCreateView and onDestroyView.
 */
package app.categories

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.attrs.AppApplication
import app.attrs.ResourceIds
import app.clicks.OnClickManager
import app.download2.canBeDeleted
import app.download2.allowedForUserGroups
import app.host.MapHost
import app.model.CatalogItem
import app.model.Category
import app.model.ContentBanner
import app.model.CustomerProfile
import app.orders.FavoriteHelper
import app.orders.IconHelper
import app.orders.ImageDialogHelper
import app.sheets.list.AutoScrollAdapter
import app.ui.binding.CategoriesFragmentBinding
import com.mirivia.app720.app.AppActivity
import dividers.DividerItemDecoration
import io.realm.ObjectChangeSet
import io.realm.OrderedCollectionChangeSet
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.RealmResults

class CategoriesFragment : Fragment(), CategoryClickListener, MapHost {
    private lateinit var activity: AppActivity

    /**
     * This is set in onCreate from saved state or arguments, and it is the key for every query
     * below.
     */
    private lateinit var categoryId: String
    /**
     * Returned by getTitle, and only ever set when this fragment has no parent fragment.
     */
    private var categoryName: String = ""
    /**
     * Set when the category becomes unusable while this fragment is not current, and cleared once
     * it is usable again.
     */
    private var pendingNavigation: Boolean = false

    /**
     * fabHidden and fabShown both start false, so the first hideFab or showFab call takes effect.
     */
    private var fabHidden = false

    /**
     * When true, onResume observes no ads.
     */
    private var isInsideOrOutside: Boolean = false

    private var binding: CategoriesFragmentBinding? = null
    /**
     * These result and object handles are kept so their listeners can be removed before
     * re-registering and in onPause.
     */
    private var firstAdsResults: RealmResults<ContentBanner>? = null
    private var secondAdsResults: RealmResults<ContentBanner>? = null

    private var fabShown = false

    private var featuredResults: RealmResults<CustomerProfile>? = null
    private var categoryListener: Category? = null
    private var categoriesResults: RealmResults<Category>? = null

    companion object {
        val TAG = "CategoriesFragment"
        private val SHORT_TAG = "CategoriesFrag"
        private const val ARG_CATEGORY_ID = "categoryId"
        private const val ARG_INSIDE_OR_OUTSIDE = "isCategoryInsideOrOutside"

        /**
         * The arguments written here are read back in onCreate.
         */
        fun newInstance(categoryId: String, isInsideOrOutside: Boolean = false): CategoriesFragment {
            return CategoriesFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_CATEGORY_ID, categoryId)
                    putBoolean(ARG_INSIDE_OR_OUTSIDE, isInsideOrOutside)
                }
            }
        }
    }


    /**
     * Orders categories by title with compareValues; sortCategories uses it for alphabetical
     * sorting.
     */
    class CategoryComparator : Comparator<Category> {
        override fun compare(c0: Category, c1: Category): Int {
            return compareValues(c0.title, c1.title)
        }
    }

    /**
     * Computed in onViewCreated; while false, hideFab and showFab do nothing.
     */
    private var isFabEnabled = false

    /**
     * Created the first time observeSecondAds has an ad to show.
     */
    private var handler: Handler? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = getActivity() as AppActivity
        // Saved state wins over arguments; both carry the same keys because onSaveInstanceState
        // writes them.
        val args = savedInstanceState ?: arguments
        // Throws if the chosen bundle has no category id.
        categoryId = args!!.getString(ARG_CATEGORY_ID)!!
        isInsideOrOutside = args.getBoolean(ARG_INSIDE_OR_OUTSIDE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = CategoriesFragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        (binding!!.viewPagerAds.adapter as? AutoScrollAdapter<*>)?.stopAutoScroll()
        super.onDestroyView()
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(ARG_CATEGORY_ID, categoryId)
        outState.putBoolean(ARG_INSIDE_OR_OUTSIDE, isInsideOrOutside)
    }

    override fun onResume() {
        super.onResume()
        // Starts the listener chain that leads to observeCategory; ads are observed only for a
        // fragment that is not inside or outside.
        observeFeatured()
        if(!isInsideOrOutside) {
            observeAds()
            observeSecondAds()
        }
    }

    override fun onPause() {
        super.onPause()
        // Every listener is dropped here, and onResume registers them again.
        firstAdsResults?.removeAllChangeListeners()
        secondAdsResults?.removeAllChangeListeners()
        featuredResults?.removeAllChangeListeners()
        categoryListener?.removeAllChangeListeners()
        categoriesResults?.removeAllChangeListeners()
        (binding!!.viewPagerAds.adapter as? AutoScrollAdapter<*>)?.stopAutoScroll()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observers later look this adapter up with a safe cast, so they skip their update if
        // a different adapter is set.
        binding!!.recyclerView.adapter = CategoriesAdapter(this, activity)
        binding!!.recyclerView.addItemDecoration(DividerItemDecoration((requireContext().applicationContext as AppApplication).secondaryHelper))

        // The favourite button is enabled only when shipping is on and this fragment is not nested
        // in another.
        isFabEnabled = activity.appPreferences.isShippingEnabled && parentFragment == null
        val favoriteButton = binding!!.floatingActionButtonFavorite
        FavoriteHelper.setupFavoriteButton(favoriteButton,
            activity,
            isFabEnabled,
            CatalogItem.getCategoryKey(),
            categoryId,
            null)

        binding!!.recyclerView.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Hide the favourite button while the list is being dragged
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        hideFab()
                    } else {
                        showFab()
                    }
                    super.onScrollStateChanged(recyclerView, newState)
                }
            })


        val secondLayoutParams = binding!!.viewPagerAds.layoutParams as ConstraintLayout.LayoutParams
        // The banner height comes from IconHelper's scaled size for this activity.
        secondLayoutParams.height = IconHelper.getScaledSize(activity)
        binding!!.viewPagerAds.layoutParams = secondLayoutParams
        binding!!.viewPagerAds.setScrollDurationFactor(3.0)
        binding!!.viewPagerAds.adapter = ImageDialogHelper.createBannerCarousel(activity, binding!!.viewPagerAds)
    }

    /**
     * The flags make repeated calls no-ops, so two DRAGGING events in a row hide the button once.
     */
    private fun hideFab() {
        if (isFabEnabled && !fabHidden) {
            binding!!.floatingActionButtonFavorite.hide()
            fabHidden = true
            fabShown = false
        }
    }

    private fun showFab() {
        if (isFabEnabled && !fabShown) {
            binding!!.floatingActionButtonFavorite.show()
            fabShown = true
            fabHidden = false
        }
    }

    private fun sortCategories(list: List<Category>, category: Category): List<Category> {
        // Only SORT_ALPHA on the parent category reorders the list; any other sort type keeps the
        // query order.
        if (category.sortType == Category.SORT_ALPHA) {
            return list.sortedWith(CategoryComparator())
        }
        return list
    }

    private fun showCategory(category: Category) {
        // A category is shown only if it is enabled and canBeDeleted() is true; otherwise the list
        // is emptied and the child listener removed.
        if (category.enabled && category.canBeDeleted()) {
            pendingNavigation = false
            observeSubcategories(category)
        } else {
            (binding!!.recyclerView.adapter as? CategoriesAdapter)?.updateCategories(emptyList(), activity.appPreferences.categoriesStyle)
            categoriesResults?.removeAllChangeListeners()
            if (parentFragment == null) {
                // A top-level fragment pops itself when it is current; otherwise it records the
                // pending navigation for isPendingCategoryUpdate.
                if (activity.isCurrentFragment(this)) {
                    activity.supportFragmentManager.popBackStack()
                } else {
                    pendingNavigation = true
                }
            }
        }
    }

    private fun observeAds() {
        firstAdsResults?.removeAllChangeListeners()
        // The local value shadows the field, so the listener is attached before the field is
        // replaced; findAllAsync delivers its rows through this listener.
        val firstAdsResults = activity.dao.adRepository.queryByCategory(categoryId).findAllAsync()
        firstAdsResults.addChangeListener(OrderedRealmCollectionChangeListener { adsRealmResult: RealmResults<ContentBanner>, _: OrderedCollectionChangeSet? ->
            if(adsRealmResult.isNotEmpty()) {
                binding!!.viewPagerAds.visibility = View.VISIBLE
            } else {
                binding!!.viewPagerAds.visibility = View.GONE
            }
            @Suppress("UNCHECKED_CAST")
            (binding!!.viewPagerAds.adapter as? AutoScrollAdapter<ContentBanner>)?.setItems(adsRealmResult, true)
        })
        this.firstAdsResults = firstAdsResults
    }

    private fun observeSecondAds() {
        secondAdsResults?.removeAllChangeListeners()
        this.secondAdsResults = activity.dao.adRepository.queryFullCategory(categoryId).findAllAsync()
        secondAdsResults!!.addChangeListener(OrderedRealmCollectionChangeListener { adsRealmResult: RealmResults<ContentBanner>, _: OrderedCollectionChangeSet? ->
            // Show the first ad that was not dismissed yet, after a short delay
            val ad = adsRealmResult.firstOrNull { !activity.preferenceManager.isAdDismissed(it.id.toString()) }
            if (ad != null) {
                // Pending callbacks are cleared so only the latest ad is queued; for example, two
                // changes within 2000 ms produce one dialog.
                if (handler == null) {
                    handler = Handler()
                } else {
                    handler?.removeCallbacksAndMessages(null)
                }
                val adId = ad.id
                handler?.postDelayed({ ImageDialogHelper.showImageDialog(activity, adId) }, 2000L)
            }
        })
    }

    fun observeCategory() {
        categoryListener?.removeAllChangeListeners()
        categoriesResults?.removeAllChangeListeners()
        // If no active category has this id, the method returns with no listener, and the list
        // keeps whatever it showed before.
        val categoryListener = activity.dao.deviceDao.queryActiveById(categoryId).findFirst() ?: return
        categoryListener.addChangeListener { category: Category, _: ObjectChangeSet? -> showCategory(category) }
        this.categoryListener = categoryListener
        // findFirst returns synchronously, so the category is shown right away; the listener
        // covers only later changes.
        showCategory(categoryListener)
    }

    fun observeSubcategories(category: Category) {
        // Only a top-level fragment sets the app bar title (when current) and the name returned by
        // getTitle().
        if (parentFragment == null) {
            if (activity.isCurrentFragment(this)) {
                // The app bar text is replaced only while this fragment is the current one.
                activity.findViewById<TextView>(ResourceIds.viewAppBarCenter).text = category.title
            }
            categoryName = category.title
        }
        categoriesResults?.removeAllChangeListeners()
        val categoriesResults = activity.dao.deviceDao.findChildrenAsync(category)
        categoriesResults.addChangeListener(OrderedRealmCollectionChangeListener { categories, _: OrderedCollectionChangeSet? ->
            (binding!!.recyclerView.adapter as? CategoriesAdapter)?.let { adapter ->
                val list: List<Category> = sortCategories(categories.allowedForUserGroups(), category)
                adapter.updateCategories(list, activity.appPreferences.categoriesStyle)
            }
        })
        this.categoriesResults = categoriesResults
    }

    fun observeFeatured() {
        featuredResults?.removeAllChangeListeners()
        // The category and child listeners are cleared here because this callback rebuilds them
        // through observeCategory.
        categoryListener?.removeAllChangeListeners()
        categoriesResults?.removeAllChangeListeners()
        val featuredResults = activity.dao.customerProfileDao.query().findAllAsync()
        // Any change to the customer profile results re-runs the whole category observation.
        featuredResults.addChangeListener(OrderedRealmCollectionChangeListener { _: RealmResults<CustomerProfile>?, _: OrderedCollectionChangeSet? -> observeCategory() })
        this.featuredResults = featuredResults
    }

    override fun onCategoryClick(categoryId: String) {
        // Opening is delegated to OnClickManager with the tapped id.
        OnClickManager.openCategoryById(activity, categoryId)
    }

    override fun getTitle(): String = categoryName

    /**
     * Reports pendingNavigation as set by showCategory.
     */
    override fun isPendingCategoryUpdate(): Boolean = pendingNavigation
}
