/*
 * Hosts the home screen: a tab bar over a pager filled by HomeTabsAdapter, plus a banner carousel
 * that is shown only on the first tab. Realm async queries started in onResume drive it: the
 * settings object decides which tabs exist, profile changes restart the cart query, and cart
 * changes update the count badge on the CART tab. All listeners are removed in onPause and created
 * again in the next onResume. The selected tab survives recreation as an enum ordinal in the saved
 * state and is passed to setupTabs whenever the tabs are rebuilt.
 */
package home

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.Fragment
import app.download2.groupVisibleDownloads
import app.download2.queryAllCategories
import app.extensions.setCountOrHide
import app.model.AppSettings
import app.model.CartItem
import app.model.ContentBanner
import app.model.CustomerProfile
import app.orders.IconHelper
import app.orders.ImageDialogHelper
import app.sheets.list.AutoScrollAdapter
import app.util.AppColors
import com.mirivia.app720.app.AppActivity
import com.mirivia.app720.common.fix.ViewPagerFixed
import com.mirivia.app720.common.util.ViewPagerCustomDuration
import com.mirivia.papyrus.R
import com.google.android.material.tabs.TabLayout
import io.realm.ObjectChangeSet
import io.realm.RealmResults

class HomeFragment() : Fragment() {

    companion object {

        private val TAG = "HomeFragment"

        fun getTag(): String {
            return TAG
        }

        private const val CURRENT_WIDGET_KEY = "current_widget"
    }

    /**
     * Set in onCreate; tabsAdapter reads it on first use, so nothing may touch tabsAdapter before
     * onCreate has run.
     */
    lateinit var activity: AppActivity
    /**
     * Tint for the selected tab icon, read once in onCreate from the app preferences.
     */
    var themeColor : Int = 0
        private set
    private var cartItems: RealmResults<CartItem>? = null
    /**
     * Held so its change listener can be removed in onPause and before observeWidgets subscribes
     * again.
     */
    private var basketSubscription: AppSettings? = null

    private var adsResults: RealmResults<ContentBanner>? = null

    private var widgetResults: RealmResults<CustomerProfile>? = null
    /**
     * Kept current by onTabSelected and saved in onSaveInstanceState; setupTabs re-selects it when
     * the tab set is rebuilt, falling back to the first tab if it is no longer present.
     */
    var selectedTab:HomeTabsAdapter.Tab = HomeTabsAdapter.Tab.HOME

    /**
     * Built with the child fragment manager, so the pages are nested fragments of this one.
     */
    val tabsAdapter: HomeTabsAdapter by lazy {
        HomeTabsAdapter(childFragmentManager, activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = getActivity() as AppActivity
        themeColor = AppColors.getColor(activity.appPreferences)
        if (savedInstanceState != null) {
            // The saved ordinal indexes Tab.values(); a bundle without the key yields 0, which is
            // HOME.
            selectedTab = HomeTabsAdapter.Tab.values()[savedInstanceState.getInt(CURRENT_WIDGET_KEY)]
        } else {
            selectedTab = HomeTabsAdapter.Tab.HOME
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_home, container, false) as ViewGroup
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored as an ordinal to pair with the lookup in onCreate.
        outState.putInt(CURRENT_WIDGET_KEY, selectedTab.ordinal)
    }

    override fun onResume() {
        super.onResume()
        // The settings listener reads cartItems for its badge count; until the profile query has
        // delivered and observeCart has run, cartItems is null and that count is 0.
        observeBasket()
        observeWidgets()
        observeAds()
    }

    override fun onPause() {
        // Listeners are detached on every pause so no Realm callback touches the view while the
        // fragment is not resumed; onResume creates fresh queries.
        widgetResults?.removeAllChangeListeners()
        basketSubscription?.removeAllChangeListeners()
        cartItems?.removeAllChangeListeners()
        adsResults?.removeAllChangeListeners()
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tabs = requireView().findViewById<TabLayout>(R.id.tabs)
        tabs.setBackgroundColor(Color.WHITE)

        val viewPager = requireView().findViewById<ViewPagerFixed>(R.id.viewpager)
        tabs.setupWithViewPager(viewPager)
        // setupTabs adds at most three tabs, so a limit of 5 keeps every page alive instead of
        // destroying off-screen ones.
        viewPager.offscreenPageLimit = 5
        val drawable = ColorDrawable(ContextCompat.getColor(activity, R.color.beauty_dark_gray))
        // A 1-pixel gap between pages, painted with the dark gray drawable.
        viewPager.setPageMargin(1)
        viewPager.setPageMarginDrawable(drawable)
        viewPager.adapter = tabsAdapter
        viewPager.setPagingEnabled(false)


        // The indicator is hidden; the selected tab is shown by its tinted icon instead.
        tabs.setSelectedTabIndicatorHeight(0)

        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // tab tapped again: scroll its content back to the top
            override fun onTabReselected(tab: TabLayout.Tab) {
                val pos = tab.position
                // Position 0 is always HOME because setupTabs adds it first; the agenda position
                // depends on which tabs are enabled, so it is looked up, and the -1 used when tabs
                // is null never matches a position.
                if (pos == 0) {
                    tabsAdapter.homeFragment?.scrollToTop()
                } else {
                    val index = tabsAdapter.tabs?.indexOfFirst { it == HomeTabsAdapter.Tab.AGENDA } ?: -1
                    if (pos == index) {
                        tabsAdapter.agendaFragment?.scrollToTop()
                    }
                }
            }

            // tab selected: tint its icon and show the ads only on the home tab
            override fun onTabSelected(tab: TabLayout.Tab) {
                val drawable = tab.customView?.findViewById<ImageView>(R.id.background_tab)?.drawable
                drawable?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(themeColor, BlendModeCompat.SRC_ATOP);
                // The carousel appears only on the first tab and only when its adapter holds
                // banners; observeAds applies the same rule when the banner list changes.
                if (tab.position == 0) {
                    // home tab is here
                    val adsAdapter = viewPagerAds().adapter as? AutoScrollAdapter<*>
                    val size = adsAdapter?.items?.size ?: 0
                    if (size == 0) {
                        viewPagerAds().visibility = View.GONE
                    } else {
                        viewPagerAds().visibility = View.VISIBLE
                    }
                } else {
                    viewPagerAds().visibility = View.GONE
                }
                // Maps the position back to the enum so the choice can be saved and restored; a
                // null tab list falls back to HOME.
                selectedTab = tabsAdapter.tabs?.get(tab.position) ?:HomeTabsAdapter.Tab.HOME
            }

            // tab unselected: grey out its icon
            override fun onTabUnselected(tab: TabLayout.Tab) {
                val drawable = tab.customView?.findViewById<ImageView>(R.id.background_tab)?.drawable
                drawable?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(Color.GRAY, BlendModeCompat.SRC_ATOP);
            }
        })

        val carousel = viewPagerAds()
        val params =  carousel.layoutParams as ConstraintLayout.LayoutParams
        // Carousel height comes from IconHelper.getScaledSize instead of the layout.
        params.height = IconHelper.getScaledSize(activity)
        carousel.layoutParams = params
        carousel.setScrollDurationFactor(3.0)
        // observeAds later casts this adapter to AutoScrollAdapter to push banner items into it.
        carousel.adapter = ImageDialogHelper.createBannerCarousel(activity, carousel)
    }

    /**
     * Looked up on each call through requireView, so calling it when the fragment has no view
     * throws.
     */
    private fun viewPagerAds() = requireView().findViewById<ViewPagerCustomDuration>(R.id.viewPagerAds)

    fun observeWidgets() {
        basketSubscription?.removeAllChangeListeners()
        val setting = activity.dao.realm.queryAllCategories()
            .findFirstAsync()

        // changeSet is null on the first delivery of the async result, so the tabs are built once
        // at load and afterwards only when either enable flag changes.
        setting.addChangeListener{ slt: AppSettings, changeSet: ObjectChangeSet? ->
            if (changeSet == null || changeSet.isFieldChanged("isDineInEnabled") || changeSet.isFieldChanged("isNotificationsEnabled") ) {
                // setupTabs replaces the tab views, so the CART badge is rewritten right after;
                // here the count is the raw quantity sum of cartItems, 0 while that query has not
                // run.
                tabsAdapter.setupTabs(view?.findViewById<TabLayout>(R.id.tabs), selectedTab )
                //update basket tab
                val basketTabIndex = tabsAdapter?.tabs?.indexOf(HomeTabsAdapter.Tab.CART)?:-1
                if (basketTabIndex >=0) {
                    val tab = view?.findViewById<TabLayout>(R.id.tabs)?.getTabAt(basketTabIndex)
                    val v = tab?.customView
                    val txt = v?.findViewById<TextView>(R.id.notif_count)
                    txt?.setCountOrHide(cartItems?.sumBy { it.quantity }?:0)
                }
            }
        }
        // Stored so the next observeWidgets or onPause can detach this listener.
        basketSubscription = setting
    }

    fun observeBasket() {
        widgetResults?.removeAllChangeListeners()
        cartItems?.removeAllChangeListeners()
        // Each change to the profile results, including the first async load, restarts the cart
        // query through observeCart.
        widgetResults = activity.dao.categoryDao.queryProfiles().findAllAsync()
        widgetResults?.addChangeListener{_,_ ->
                observeCart()
        }
    }

    fun observeCart() {
        cartItems?.removeAllChangeListeners()
        // Replaces any earlier cart query; its listener was removed first so only one badge
        // updater is active.
        cartItems = activity.dao.cart().queryActiveSheets().findAllAsync()
        cartItems?.addChangeListener{ stu,_ ->
            //update basket tab
            val basketTabIndex = tabsAdapter?.tabs?.indexOf(HomeTabsAdapter.Tab.CART)?:-1
            if (basketTabIndex >=0) {
                val tab = view?.findViewById<TabLayout>(R.id.tabs)?.getTabAt(basketTabIndex)
                val v = tab?.customView
                val txt = v?.findViewById<TextView>(R.id.notif_count)
                // The badge shows the summed quantity of the grouped visible items, e.g. items
                // with quantities 2 and 3 show 5.
                txt?.setCountOrHide(stu.groupVisibleDownloads().sumBy{ it.quantity })
            }
        }
    }

    private fun observeAds()
    {
        adsResults?.removeAllChangeListeners()
        adsResults = activity.dao.ads().querySliders().findAllAsync()
        adsResults?.addChangeListener{ banners,_ ->
            val pager = requireView().findViewById<ViewPagerFixed>(R.id.viewpager)
            // Visible only when there is at least one banner and the main pager is on page 0.
            if(!banners.isEmpty() && pager.currentItem == 0) {
                viewPagerAds().visibility = View.VISIBLE
            }
            else {
                viewPagerAds().visibility = View.GONE
            }
            @Suppress("UNCHECKED_CAST")
            val ads = viewPagerAds().adapter as? AutoScrollAdapter<ContentBanner>
            // Items are pushed even while the carousel is hidden, so it is already filled when the
            // user returns to the first tab.
            ads?.setItems(banners, true)
        }
    }
}
