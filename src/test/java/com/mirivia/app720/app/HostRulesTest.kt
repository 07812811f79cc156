package com.mirivia.app720.app

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.model.Item
import app.model.Post
import backend.BackendStandIn
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.navigation.NavigationView
import com.mirivia.papyrus.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import support.Host

/** The rules the content host's jobs rest on: pending links, back, the drawer's checks, the cron's and the update check's limits. */
@RunWith(RobolectricTestRunner::class)
class HostRulesTest : HostSteps() {
    @Test
    fun linkToContentNotStoredStaysPending() {
        installMusee()
        signIn()
        val host = openLink("sheet", "9999")
        assertTrue(shown(host) is home.HomeFragment)
        assertNotNull(host.pendingLink)
    }

    @Test
    fun backClosesAnOpenDrawerFirst() {
        installMusee()
        signIn()
        val host = openLink("sheet", "1001")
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
        latestDialog().inputEditText!!.setText("claire.dubois")
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick()
        Host.settle(500)
        assertNull(BackendStandIn.received["/api/user/request_data"])
    }

    @Test
    fun statsTheBackendRefusesStayStored() {
        installMusee()
        // a stat of an app the backend doesn't know
        realm.executeTransaction { it.createObject(Item::class.java).apply { id = 1001; type = "page"; parentId = 99 } }
        openLink(null, null)
        assertTrue(Host.settle(15_000) { BackendStandIn.received["/api/stats/results"]?.any { it["app_id"] == "99" } == true })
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
        BackendStandIn.androidVersionCode = 700
        val host = openLink(null, null)
        assertTrue(Host.settle { latestDialog().titleView.text == host.getString(R.string.new_app_playstore_dialog_title) })
        latestDialog().dismiss()
        val checks = BackendStandIn.received["/api/update"]!!.size
        openLink(null, null)
        assertTrue(Host.settle { BackendStandIn.received["/api/update"]!!.size > checks })
        Host.settle(300)
        val title = host.getString(R.string.new_app_playstore_dialog_title)
        assertEquals(1, ShadowDialog.getShownDialogs().count { (it as? MaterialDialog)?.titleView?.text == title })
    }
}
