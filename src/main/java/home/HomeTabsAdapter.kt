/*
 * Supplies the pages of the home pager from a tab list that setupTabs rebuilds from two preference
 * flags: HOME always, then AGENDA and CART when enabled. Each tab maps to one fragment, cached in
 * a field so the host can reach the wall and agenda pages for scroll-to-top and so getItem reuses
 * a fragment that is not being removed. getItemPosition returns POSITION_NONE, which makes
 * notifyDataSetChanged rebuild every page after the tab list changes. setupTabs must run before
 * any page is shown, since getCount is 0 until tabs is set.
 */
package home

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import agenda.AgendaFragment
import app.basket.CartFragment
import app.wall.WallFragment
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import com.google.android.material.tabs.TabLayout

class HomeTabsAdapter(fm: FragmentManager, private val activity: AppActivity) : FragmentStatePagerAdapter(fm) {

    /**
     * Order matches TabLayout positions; null until the first setupTabs.
     */
    var tabs: List<Tab>? = null
        private set

    var homeFragment: WallFragment? = null
        private set

    var agendaFragment: AgendaFragment? = null
        private set

    private var cartFragment: CartFragment? = null

    enum class Tab {
        HOME,
        CART,
        AGENDA
    }

    /**
     * Inflates a fresh tab_number view on each call, which also holds the notif_count badge the
     * fragment fills. mutate() gives the icon its own state so the color filter does not tint
     * other users of the same drawable resource.
     */
    private fun setTabIcon(tab: TabLayout.Tab, iconRes: Int, selected: Boolean, selectedColor: Int) {
        val layout = LayoutInflater.from(activity).inflate(R.layout.tab_number, null)
        tab.setCustomView(layout)
        val v = tab.customView
        val drawable = v!!.findViewById<View>(R.id.background_tab) as ImageView
        val icon = ContextCompat.getDrawable(activity, iconRes)!!.mutate()
        if (selected) {
            icon.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(selectedColor, BlendModeCompat.SRC_ATOP);
        } else {
            icon.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(Color.GRAY, BlendModeCompat.SRC_ATOP);
        }
        drawable.setImageDrawable(icon)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // super may return a fragment it already holds or restored from saved state without
        // calling getItem, so the cache fields are refreshed here from whatever it returns.
        val obj = super.instantiateItem(container, position)
        val fragment = obj as Fragment

        if (fragment is WallFragment)
            homeFragment = fragment
        else if (fragment is AgendaFragment)
            agendaFragment = fragment
        else if (fragment is CartFragment)
            cartFragment = fragment

        return fragment
    }

    override fun getItem(position: Int): Fragment {
        // Reached only while getCount is nonzero, which requires tabs to be set.
        val tab = tabs!![position]

        return when (tab) {
            Tab.HOME -> {
                // A cached fragment is reused only while its isRemoving is false. Otherwise a new one
                // replaces the cache.
                homeFragment?.let {
                    if (!it.isRemoving)
                        return it
                }
                val wallFragment = WallFragment()
                homeFragment = wallFragment
                wallFragment
            }

            Tab.CART -> {
                cartFragment?.let {
                    if (!it.isRemoving)
                        return it
                }
                val cartFragment = CartFragment()
                this.cartFragment = cartFragment
                cartFragment
            }

            Tab.AGENDA -> {
                agendaFragment?.let {
                    if (!it.isRemoving)
                        return it
                }
                val agendaFragment = AgendaFragment()
                this.agendaFragment = agendaFragment
                agendaFragment
            }
        }
    }

    override fun getItemPosition(obj: Any): Int {
        // Drops and re-creates every existing page on notifyDataSetChanged, since tab positions
        // shift when a tab is enabled or disabled.
        return PagerAdapter.POSITION_NONE
    }

    override fun getCount(): Int {
        return tabs?.size ?: 0
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Tabs show only custom icon views, so titles are empty.
        return ""
    }

    fun setupTabs(tabLayout: TabLayout?, currentWidget: Tab)
    {
        if (tabLayout == null)
            return

        val newTabs = mutableListOf<Tab>()
        val preferences = activity.appPreferences

        tabLayout.removeAllTabs() // this resets the tabs

        tabLayout.addTab(tabLayout.newTab(), false)
        newTabs.add(Tab.HOME)

        // Order is fixed: with notifications off and dine-in on the list is [HOME, CART], putting
        // CART at 1; with both on, CART moves to 2.
        if (preferences.isNotificationsEnabled) {
            tabLayout.addTab(tabLayout.newTab(), false)
            newTabs.add(Tab.AGENDA)
        }

        if (preferences.isDineInEnabled) {
            tabLayout.addTab(tabLayout.newTab(), false)
            newTabs.add(Tab.CART)
        }

        tabs = newTabs
        notifyDataSetChanged()

        // A lone HOME tab hides the bar entirely.
        if (newTabs.size > 1)
            tabLayout.visibility = View.VISIBLE
        else
            tabLayout.visibility = View.GONE

        if (newTabs.size > 1) {
            var index = newTabs.indexOf(currentWidget)
            // The previous tab may have been disabled; selection then falls back to HOME at 0.
            if (index < 0) {
                index = 0
            }
            tabLayout.getTabAt(index)?.select()
        } else { // select Home
            tabLayout.getTabAt(0)?.select()
        }

        val appColor = activity.appColor

        // Each addTab above pairs with one newTabs entry, so newTabs[x] lines up with tab x. Icons
        // are drawn after selection, so the selected one gets appColor and the rest gray.
        for (x in 0 until tabLayout.getTabCount()) {

            when (newTabs[x]) {

                Tab.HOME -> {
                    val tab = tabLayout.getTabAt(x)
                    tab?.let {
                        setTabIcon(it, R.drawable.tab_home, (tabLayout.getSelectedTabPosition() == x), appColor)
                    }
                }

                Tab.CART -> {
                    val tab = tabLayout.getTabAt(x)
                    tab?.let {
                        setTabIcon(it, R.drawable.tab_cart, (tabLayout.getSelectedTabPosition() == x), appColor)
                    }
                }

                Tab.AGENDA -> {
                    val tab = tabLayout.getTabAt(x)
                    tab?.let {
                        setTabIcon(it, R.drawable.tab_agenda, (tabLayout.getSelectedTabPosition() == x), appColor)
                    }
                }

            }
        }
    }
}
