/*
 * Runs the content host end to end under Robolectric and checks which fragment Host reports as
 * shown after each step. Each test installs app 1 through HostSteps, usually stores a signed-in
 * user, and then opens AppActivity with a link type and id. The order matters: with no stored user
 * the login screen covers home, so signIn must come before openLink. Backend traffic is read from
 * BackendStandIn.received, which is keyed by request path and holds each request's parameters as a
 * list in arrival order. Background jobs such as the cron and the update check run on their own
 * time, so tests poll with Host.settle until Realm rows disappear or requests arrive.
 */
package com.mirivia.app720.app

import android.content.Intent
import android.util.LongSparseArray
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import app.clicks.OnClickManager
import app.dao.RealmDao
import app.download2.queryCategoriesByAppId
import app.model.CustomerProfile
import app.model.Group
import app.model.Item
import app.model.SurveyResponse
import backend.BackendStandIn
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.navigation.NavigationView
import com.mirivia.papyrus.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import support.Content
import support.Host

/** The content host: home, links, back, drawer, cron, messages, web view; the update check. */
@RunWith(RobolectricTestRunner::class)
class HostJobsTest : HostSteps() {
    @Test
    fun hostShowsHomeAndTheLoginWhileNoUserIsConnected() {
        // The install returns the host it started; no user is stored yet, so that host must show
        // the login screen.
        val host = installMusee()
        // app 1 requires a connected user: the login screen over home
        assertTrue(shown(host) is app.user.UserFragment)
        // The first fragment in the manager is still home, so the login lies over home and does
        // not replace it.
        assertTrue(host.supportFragmentManager.fragments.first() is home.HomeFragment)
        // signIn only writes the user to Realm; the host started next with no link type and id
        // must go straight to home.
        signIn()
        assertTrue(shown(openLink(null, null)) is home.HomeFragment)
    }

    @Test
    fun linksOpenTheirScreens() {
        installMusee()
        signIn()
        // Each link is resolved against the installed content, so these ids must exist there; an
        // unknown id stays pending instead (see HostRulesTest).
        assertTrue(shown(openLink("sheet", "1001")) is app.sheet.SheetFragment)
        assertTrue(shown(openLink("category", "10")) is app.location.SheetsFragment)
        val message = openLink("message", "1501")
        assertTrue(shown(message) is app.message.MessageFragment)
        // The check reads the message's rendered text, not only the fragment's class.
        assertTrue(Host.visibleTexts(message).contains("Bienvenue au musée"))
    }

    @Test
    fun backReturnsToThePreviousScreen() {
        installMusee()
        signIn()
        // The sheet was opened straight from a link, yet back is expected to land on home, so home
        // must sit under the linked screen.
        val host = openLink("sheet", "1001")
        host.onBackPressed()
        // The 300 ms settle lets the pop transaction finish before the shown fragment is read.
        Host.settle(300)
        assertTrue(shown(host) is home.HomeFragment)
        host.onBackPressed()
        // A second back on home finishes the activity rather than leaving an empty host.
        assertTrue(host.isFinishing)
    }

    @Test
    fun aTurnedHostShowsTheSameScreenAndBackStillLeadsHome() {
        // Content navigates by tapping visible labels, which builds the back stack home → list →
        // sheet instead of jumping by link.
        val first = Content.openHome()
        assertTrue(Content.tap(Content.screen(first), "Collections"))
        assertTrue(Content.tap(Content.screen(first), "Les vitraux"))
        // The sheet's texts are captured before the rotation so the recreated screen can be
        // compared with them.
        val sheet = Content.texts(Content.screen(first))
        // a rotation: the host and its screens are made anew from their saved state
        val host = Host.recreate(first)
        Content.settle()
        assertTrue(shown(host) is app.sheet.SheetFragment)
        assertEquals(sheet, Content.texts(Content.screen(host)))
        // The toolbar title must also be restored from saved state, not only the fragment.
        assertEquals("Les vitraux", host.findViewById<TextView>(R.id.textViewToolbarTitle)!!.text.toString())
        host.onBackPressed()
        Content.settle()
        // The restored back stack still holds the list under the sheet, and home below that.
        assertTrue(shown(host) is app.location.SheetsFragment)
        host.onBackPressed()
        Content.settle()
        assertTrue(shown(host) is home.HomeFragment)
    }

    @Test
    fun drawerAsksForTheAccountDataAndDeletesTheAccount() {
        // The connection type is edited before the install, so the content the host downloads
        // already carries it.
        BackendStandIn.edit(1) { app ->
            app.getJSONObject("content").getJSONArray("AppSettings").getJSONObject(0).put("userConnectionType", "combined")
        }
        installMusee()
        signIn()
        val host = openLink(null, null)
        val menu = host.findViewById<NavigationView>(R.id.navigationView)!!.menu
        assertTrue(menu.findItem(R.id.menu_ask_account_info).isVisible)
        menu.performIdentifierAction(R.id.menu_ask_account_info, 0)
        // Confirming the dialog sends the request in the background, so the next line polls until
        // the path shows up in received.
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick()
        assertTrue(Host.settle { BackendStandIn.received["/api/user/request_data"] != null })
        // Parameters arrive as strings: the id 501 written by signIn is sent as "501".
        assertEquals("501", BackendStandIn.received["/api/user/request_data"]!![0]["user_id"])
        assertEquals("claire.dubois@example.org", BackendStandIn.received["/api/user/request_data"]!![0]["email"])

        assertTrue(menu.findItem(R.id.menu_delete_my_account).isVisible)
        menu.performIdentifierAction(R.id.menu_delete_my_account, 0)
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick()
        // The deletion counts as done once the local CustomerProfile rows are gone; only then is
        // the delete request's user_id read.
        assertTrue(Host.settle { realm.where(CustomerProfile::class.java).count() == 0L })
        assertEquals("501", BackendStandIn.received["/api/user/delete"]!![0]["user_id"])
    }

    @Test
    fun drawerOpensTheOrdersAndChangesTheLanguage() {
        installMusee()
        // The user is stored with one order so the orders history has an entry to show.
        signIn(JSONArray().put(JSONObject().put("id", 1001).put("status", "update").put("date", "2026-03-02").put("cart_total", 12.5)))
        val host = openLink(null, null)
        val menu = host.findViewById<NavigationView>(R.id.navigationView)!!.menu
        assertTrue(menu.findItem(R.id.menu_orders_history).isVisible)
        menu.performIdentifierAction(R.id.menu_orders_history, 0)
        Host.settle(300)
        assertTrue(shown(host) is app.orders2.OrdersFragment)

        assertTrue(menu.findItem(R.id.menu_language).isVisible)
        menu.performIdentifierAction(R.id.menu_language, 0)
        val dialog = latestDialog()
        // The language dialog lists its codes in this order, so position 0 below is "fr".
        assertEquals(listOf("fr", "en"), dialog.items!!.map { it.toString() })
        // The dialog's RecyclerView creates no view holders until it has been measured and laid
        // out; without this, findViewHolderForAdapterPosition(0) returns null.
        dialog.recyclerView.apply { measure(exactly(1000), exactly(2000)); layout(0, 0, 1000, 2000) }
        // installed in the device's language (en); French chosen
        dialog.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // the app is downloaded again in French, then shown afresh
        assertNotNull(Host.awaitActivity(AppActivity::class.java, 20_000))
        // last() is used because the install's own download was recorded under the same path
        // earlier.
        assertEquals("fr", BackendStandIn.received["/api/app"]!!.last()["lang"])
        // The chosen language is stored per app id, here app 1.
        assertEquals("fr", host.preferenceManager.getLanguageFor(1))
    }

    @Test
    fun drawerSharesReportsABugOpensTheFocusSheetAndHomeAndReloads() {
        installMusee()
        signIn()
        val host = openLink(null, null)
        val menu = host.findViewById<NavigationView>(R.id.navigationView)!!.menu
        // The shadow application records every activity started; clearing it first means
        // nextStartedActivity returns the share intent and not the host's own launch.
        val started = shadowOf(RuntimeEnvironment.getApplication())
        started.clearNextStartedActivities()
        menu.performIdentifierAction(R.id.menu_share, 0)
        // Sharing goes through a chooser whose title is the share_with string.
        started.nextStartedActivity.let {
            assertEquals(Intent.ACTION_CHOOSER, it.action)
            assertEquals(host.getString(R.string.share_with), it.getStringExtra(Intent.EXTRA_TITLE))
        }
        menu.performIdentifierAction(R.id.menu_report_bug, 0)
        // A bug report is a SENDTO intent with the report_bug string as its subject.
        started.nextStartedActivity.let {
            assertEquals(Intent.ACTION_SENDTO, it.action)
            assertEquals(host.getString(R.string.report_bug), it.getStringExtra(Intent.EXTRA_SUBJECT))
        }
        menu.performIdentifierAction(R.id.menu_last_sheet, 0)
        Host.settle(300)
        assertTrue(shown(host) is app.sheet.SheetFragment)
        // The last-sheet entry is identified by the toolbar title of the sheet it opens, which
        // comes from the installed content.
        assertEquals("La salle des armures", host.findViewById<TextView>(R.id.textViewToolbarTitle)!!.text.toString())
        menu.performIdentifierAction(R.id.menu_main_menu, 0)
        Host.settle(300)
        assertTrue(shown(host) is home.HomeFragment)
        // the content is downloaded again, then shown afresh
        val downloads = BackendStandIn.received["/api/app"]!!.size
        menu.performIdentifierAction(R.id.menu_reload, 0)
        assertNotNull(Host.awaitActivity(AppActivity::class.java, 20_000))
        assertEquals(downloads + 1, BackendStandIn.received["/api/app"]!!.size)
    }

    @Test
    fun cronSendsStoredSurveysAndFormsAndForgetsThem() {
        installMusee()
        // This creates the product data for app 1, picks its first active survey, stores an answer
        // to it and marks the survey finished, which leaves the survey ready to send.
        realm.executeTransaction { RealmDao(it).productDao.create(1) }
        val surveyId = RealmDao(realm).productDao.queryActiveSurveysByAppId(1).findFirst()!!.id
        realm.executeTransaction { RealmDao(it).messageDao.saveResponse(1, surveyId, 1, "good") }
        realm.executeTransaction { RealmDao(it).productDao.finishSurvey(1, surveyId) }
        realm.executeTransaction {
            // Form values are keyed by field id; they are saved for form 500.
            RealmDao(it).formDataDao.saveFormValues(500, LongSparseArray<String>().apply {
                put(1, "Dubois"); put(2, "claire.dubois@example.org"); put(3, "01/02/1990")
            })
        }
        // The stored data must include exactly one Group row, which the cron is expected to delete
        // once the backend has taken it.
        assertEquals(1, realm.where(Group::class.java).count())
        openLink(null, null)
        // Opening the host starts the cron; the test waits up to 15 s for both tables to be empty.
        assertTrue(Host.settle(15_000) {
            realm.where(SurveyResponse::class.java).count() == 0L && realm.where(Group::class.java).count() == 0L
        })
        assertEquals("1", BackendStandIn.received["/api/surveys/results"]!!.last()["app_id"])
        // The date entered as day/month/year in field 3 must reach the backend as year-month-day
        // under cid_ plus the field id.
        assertEquals("1990-02-01", BackendStandIn.received["/api/form"]!!.last()["cid_3"])
    }

    @Test
    fun viewedCategoriesAndSheetAreSentUnderTheAppsIdAndForgotten() {
        // Every screen viewed stores an Item row: two categories and one sheet are browsed here,
        // with a back step between them.
        val host = Content.openHome()
        assertTrue(Content.tap(Content.screen(host), "Collections"))
        host.onBackPressed()
        Content.settle()
        assertTrue(Content.tap(Content.screen(host), "Expositions"))
        assertTrue(Content.tap(Content.screen(host), "La nuit des musées"))
        // sent() collects the ids from every stats request for app 1, where each request's items
        // parameter is a JSON array of objects carrying an id.
        fun sent() = BackendStandIn.received["/api/stats/results"].orEmpty().filter { it["app_id"] == "1" }
            .flatMap { JSONArray(it["items"]).let { items -> (0 until items.length()).map { i -> items.getJSONObject(i).getLong("id") } } }
        // the cron's tick sends them and forgets them once the backend took them
        assertTrue(Host.settle(15_000) { sent().containsAll(listOf(10L, 11L, 1102L)) && realm.where(Item::class.java).count() == 0L })
        // No stats request may carry another app id.
        assertTrue(BackendStandIn.received["/api/stats/results"]!!.all { it["app_id"] == "1" })
    }

    @Test
    fun messageOpensAndItsImageZooms() {
        installMusee()
        signIn()
        val host = openLink("message", "950")
        assertTrue(shown(host) is app.message.MessageFragment)
        // A tap on the message image opens the zoom screen, and its toolbar shows the zoom string
        // as title.
        host.findViewById<View>(R.id.simpleDraweeViewMessage)!!.performClick()
        Host.settle(300)
        assertTrue(shown(host) is app.message.MessageZoomFragment)
        assertEquals(host.getString(R.string.zoom), host.findViewById<TextView>(R.id.textViewToolbarTitle)!!.text.toString())
    }

    @Test
    fun urlOpensInTheWebView() {
        installMusee()
        signIn()
        val host = openLink(null, null)
        val url = BackendStandIn.url + "/tickets"
        // openUrl is called directly with a title and both flags false; the URL must then open
        // inside the host.
        OnClickManager.openUrl(host, url, "Billetterie", false, false)
        Host.settle(300)
        assertTrue(shown(host) is app.webview.WebViewFragment)
        // The WebView shadow's lastLoadedUrl shows that the page was loaded in the in-app view.
        assertEquals(url, shadowOf(host.findViewById<WebView>(R.id.myWebView)!!).lastLoadedUrl)
    }

    @Test
    fun updateCheckPromptsOnlyWhenTheBackendHasANewerVersion() {
        installMusee()
        // Earlier update checks are counted first (none gives 0), so the wait is for a check made
        // by this launch.
        val checks = BackendStandIn.received["/api/update"]?.size ?: 0
        val host = openLink(null, null)
        assertTrue(Host.settle { (BackendStandIn.received["/api/update"]?.size ?: 0) > checks })
        // The extra settle gives a dialog time to appear; the store prompt must not be showing
        // with the backend's current version.
        Host.settle(300)
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true &&
            (ShadowDialog.getLatestDialog() as? MaterialDialog)?.titleView?.text == host.getString(R.string.new_app_playstore_dialog_title))

        // With a higher version code on the backend, the next launch's check must show the store
        // prompt.
        BackendStandIn.androidVersionCode = 700
        val again = openLink(null, null)
        assertTrue(Host.settle {
            (ShadowDialog.getLatestDialog() as? MaterialDialog)?.titleView?.text == again.getString(R.string.new_app_playstore_dialog_title)
        })
    }

    @Test
    fun anEditedAppIsDownloadedOnceByTheUpdateCheck() {
        installMusee()
        // The edit happens after the install, so the copy on the device is now older than the
        // backend's.
        BackendStandIn.edit(1) { app ->
            app.getJSONObject("content").getJSONArray("AppSettings").getJSONObject(0).put("appName", "Musée d'Art")
        }
        // the app asks for changes from a second before its request: the check comes after the edit's second
        Host.settle(1_100)
        openLink(null, null)
        assertTrue(Host.settle(15_000) { realm.queryCategoriesByAppId(1).findFirst()?.readAppName() == "Musée d'Art" })
        // Exactly two downloads are recorded: the install's and the one the update check
        // triggered.
        assertEquals(2, BackendStandIn.received["/api/app"]!!.size)
        // a later check finds nothing new
        openLink(null, null)
        Host.settle(3_000)
        // After a further launch and 3 s of waiting, the count is still two, so a check with
        // nothing new downloads nothing.
        assertEquals(2, BackendStandIn.received["/api/app"]!!.size)
    }
}
