/*
 * Checks the limits that the host's jobs keep, using the same HostSteps flow as HostJobsTest. Each
 * test sets up a case the normal path does not cover: an unknown link target, an open drawer, an
 * invalid email, no network, stats the backend refuses, a message turned off, repeated update
 * prompts and screens stacked over others. The test then asserts that the host holds back. Backend
 * counts are taken before the action, so each assertion is about that action only.
 */
package com.mirivia.app720.app

import android.net.ConnectivityManager
import android.graphics.PixelFormat
import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.model.Item
import app.model.Post
import backend.BackendStandIn
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.mirivia.papyrus.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import support.Content
import support.Host

/** The rules the content host's jobs rest on: pending links, back, the drawer's checks, the cron's and the update check's limits. */
@RunWith(RobolectricTestRunner::class)
class HostRulesTest : HostSteps() {
    @Test
    fun linkToContentNotStoredStaysPending() {
        installMusee()
        signIn()
        // Sheet 9999 is not in the installed content, so the host stays on home and keeps the link
        // in pendingLink.
        val host = openLink("sheet", "9999")
        assertTrue(shown(host) is home.HomeFragment)
        assertNotNull(host.pendingLink)
    }

    @Test
    fun backClosesAnOpenDrawerFirst() {
        installMusee()
        signIn()
        val host = openLink("sheet", "1001")
        // The false flag opens the drawer without animation, so it is open at once.
        host.findViewById<DrawerLayout>(R.id.drawerLayout)!!.openDrawer(GravityCompat.START, false)
        host.onBackPressed()
        Host.settle(300)
        // the back closed the drawer: the screen under it stays
        assertTrue(shown(host) is app.sheet.SheetFragment)
        assertFalse(host.isFinishing)
    }

    @Test
    fun accountDataIsNotAskedForAnInvalidEmail() {
        installMusee()
        signIn()
        val host = openLink(null, null)
        host.findViewById<NavigationView>(R.id.navigationView)!!.menu.performIdentifierAction(R.id.menu_ask_account_info, 0)
        // The text has no domain part; after confirming, no request may be sent.
        latestDialog().inputEditText!!.setText("claire.dubois")
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick()
        Host.settle(500)
        // A null entry in received means the path was never requested at all.
        assertNull(BackendStandIn.received["/api/user/request_data"])
    }

    @Test
    fun reloadOfflineShowsItsDialogAndDownloadsNothing() {
        installMusee()
        signIn()
        val host = openLink(null, null)
        // The download count is taken before going offline, so the last check shows that the
        // reload added none.
        val downloads = BackendStandIn.received["/api/app"]!!.size
        // Setting a null active network on the shadow ConnectivityManager makes the host see no
        // connection.
        shadowOf(host.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        host.findViewById<NavigationView>(R.id.navigationView)!!.menu.performIdentifierAction(R.id.menu_reload, 0)
        // The reload must show the no-network dialog instead of downloading.
        assertEquals(host.getString(R.string.no_wifi_no_mobile_title), latestDialog().titleView.text)
        Host.settle(500)
        assertEquals(downloads, BackendStandIn.received["/api/app"]!!.size)
    }

    @Test
    fun statsTheBackendRefusesStayStored() {
        installMusee()
        // a stat of an app the backend doesn't know
        realm.executeTransaction { it.createObject(Item::class.java).apply { id = 1001; type = "page"; appId = 99 } }
        openLink(null, null)
        // The test first waits until a stats request for app 99 was sent.
        assertTrue(Host.settle(15_000) { BackendStandIn.received["/api/stats/results"]?.any { it["app_id"] == "99" } == true })
        // The extra settle lets any deletion after the reply run before the row count is checked.
        Host.settle(300)
        assertEquals(1, realm.where(Item::class.java).count())
    }

    @Test
    fun messageTakenOffGoesBack() {
        installMusee()
        signIn()
        val host = openLink("message", "1501")
        assertTrue(shown(host) is app.message.MessageFragment)
        // the next sync turns the message off
        realm.executeTransaction { it.where(Post::class.java).equalTo("id", "1501").findFirst()!!.enabled = false }
        Host.settle(300)
        assertTrue(shown(host) is home.HomeFragment)
    }

    @Test
    fun storePromptIsShownAtMostOnceADay() {
        installMusee()
        // The higher version code makes the update check show the store prompt on this launch.
        BackendStandIn.androidVersionCode = 700
        val host = openLink(null, null)
        assertTrue(Host.settle { latestDialog().titleView.text == host.getString(R.string.new_app_playstore_dialog_title) })
        latestDialog().dismiss()
        val checks = BackendStandIn.received["/api/update"]!!.size
        // A second launch runs another check, which is awaited by watching the count of update
        // requests.
        openLink(null, null)
        assertTrue(Host.settle { BackendStandIn.received["/api/update"]!!.size > checks })
        Host.settle(300)
        val title = host.getString(R.string.new_app_playstore_dialog_title)
        // getShownDialogs keeps every dialog shown during the test, so a count of 1 means the
        // second check did not prompt again.
        assertEquals(1, ShadowDialog.getShownDialogs().count { (it as? MaterialDialog)?.titleView?.text == title })
    }

    /** The shown screen lies over a screen of type `under` and hides it: its root has an opaque background. */
    private fun assertCovers(host: AppActivity, under: Class<*>) {
        // At least one fragment of the type under must still have a view attached, so it lies
        // beneath the shown screen and was not replaced.
        assertTrue(host.supportFragmentManager.fragments.any { under.isInstance(it) && it.view?.isAttachedToWindow == true })
        // The shown root's background must report OPAQUE; a root with no background yields null
        // and fails.
        assertEquals(PixelFormat.OPAQUE, shown(host)!!.requireView().background?.opacity)
    }

    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    fun screensAddedOverAnotherHideIt() {
        // the shop closed all week: the cart shows the opening hours hint
        BackendStandIn.edit(1) { app ->
            val hours = app.getJSONObject("content").getJSONArray("Slider")
            // Every Slider entry is marked closed before the install, so the cart shows its closed
            // hint.
            for (i in 0 until hours.length()) hours.getJSONObject(i).put("open", false)
        }
        // the sign-in over home at start
        var host = installMusee()
        Host.settle(300)
        // Without a user, the sign-in screen covers home right from the start.
        assertTrue(shown(host) is app.user.UserFragment)
        assertCovers(host, home.HomeFragment::class.java)
        signIn()
        // a sheet over its list
        host = openLink(null, null)
        assertTrue(Content.tap(Content.screen(host), "Collections"))
        assertTrue(Content.tap(Content.screen(host), "Le trésor"))
        assertTrue(shown(host) is app.sheet.SheetFragment)
        assertCovers(host, app.location.SheetsFragment::class.java)
        // a list with its taxonomy chips over the categories' tiles
        host = openLink(null, null)
        assertTrue(Content.tap(Content.screen(host), "Parcours"))
        assertTrue(Content.tap(Content.screen(host), "Objets"))
        // The chip label shows that the list with its taxonomy is the screen on top.
        assertTrue("Antiquité" in Content.texts(Content.screen(host)))
        assertCovers(host, app.categories.CategoriesFragment::class.java)
        // the opening hours over the cart (a tab of home)
        host = openLink(null, null)
        // Tab 1 of home's tabs is the cart; its closed hint exists only because of the edit above.
        Content.screen(host).findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.view.performClick()
        Content.settle()
        assertTrue(Content.tap(Content.screen(host), host.getString(R.string.basket_closed_hint)))
        assertTrue(shown(host) is app.basket.ScheduleBasketFragment)
        assertCovers(host, home.HomeFragment::class.java)
        // the search (the toolbar's action) over home
        host = openLink(null, null)
        // The search opens from the toolbar's action view, not from a link.
        host.findViewById<View>(R.id.menu_search)!!.performClick()
        Content.settle()
        assertTrue(shown(host) is app.search.SearchFragment)
        assertCovers(host, home.HomeFragment::class.java)
    }
}
