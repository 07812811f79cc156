package com.mirivia.app720.splash

import android.view.View
import android.widget.SearchView
import app.download2.queryCategoriesByAppId
import backend.BackendStandIn
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.mirivia.app720.app.AppActivity
import com.mirivia.app720.apps.AppsActivity
import com.mirivia.papyrus.R
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import support.Host

/** The start: splash, apps list, install by code, stored data, failed download. */
@RunWith(RobolectricTestRunner::class)
class SplashFlowTest {
    @Before
    fun setUp() = Host.reset()

    private fun installMusee(): AppActivity = support.Musee.install()

    /**
     * Reads 0 when app 1 has no stored categories row, so a value above 0 means a download
     * finished and was saved.
     */
    private fun storedTimestamp() = Realm.getDefaultInstance().queryCategoriesByAppId(1).findFirst()?.timestamp ?: 0

    @Test
    fun firstStartOpensTheAppsList() {
        Host.launch(SplashActivity::class.java)
        val apps = Host.awaitActivity(AppsActivity::class.java)
        assertNotNull(apps)
        assertTrue(Host.shownFragment(apps!!) is app.listing.SearchFragment)
    }

    @Test
    fun choosingAnAppDownloadsItAndOpensTheHost() {
        installMusee()
        assertTrue(storedTimestamp() > 0)
        // Exactly one request to /api/app: the install downloaded once.
        assertEquals(1, BackendStandIn.received["/api/app"]?.size)
    }

    @Test
    fun secondStartOpensTheHostWithoutDownloading() {
        installMusee()
        Host.launch(SplashActivity::class.java)
        assertNotNull(Host.awaitActivity(AppActivity::class.java))
        // Still one request: the second start used the stored data and did not download again.
        assertEquals(1, BackendStandIn.received["/api/app"]?.size)
    }

    @Test
    fun failedDownloadShowsTheErrorAndRetryWorks() {
        installMusee()
        val realm = Realm.getDefaultInstance()
        // A zero timestamp makes the stored data count as not downloaded, so the next splash start
        // fetches again. That fetch now runs against a stopped backend and a changed URL, so the
        // splash must show its error layout.
        realm.executeTransaction { realm.queryCategoriesByAppId(1).findFirst()!!.timestamp = 0 }
        BackendStandIn.stop()
        System.setProperty("backend.url", "http://127.0.0.1:1")
        val splash = Host.launch(SplashActivity::class.java)
        val error = splash.findViewById<View>(R.id.constraintLayoutError)
        assertTrue(Host.settle { error.visibility == View.VISIBLE })
        // The backend is running again before the retry, so the retried fetch succeeds. The 20 s
        // wait leaves room for the whole download before the host opens.
        BackendStandIn.start()
        splash.findViewById<View>(R.id.buttonRetryFetch).performClick()
        assertNotNull(Host.awaitActivity(AppActivity::class.java, 20_000))
        assertTrue(storedTimestamp() > 0)
    }
}
