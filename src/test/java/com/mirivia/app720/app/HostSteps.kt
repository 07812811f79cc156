/*
 * Shared steps for the host tests. setUp resets Host before each test, installMusee installs app 1
 * and returns its host, and signIn writes a known user to Realm. openLink then starts AppActivity
 * with a link, the way a notification would. Tests call them in that order, since the host reads
 * the stored user when it starts.
 */
package com.mirivia.app720.app

import android.view.View
import android.widget.SearchView
import app.dao.RealmDao
import app.download2.findAppByCode
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.mirivia.app720.apps.AppsActivity
import com.mirivia.app720.splash.SplashActivity
import com.mirivia.papyrus.R
import io.realm.Realm
import org.json.JSONArray
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import support.Host

/** The steps of the content host's tests: app 1 installed as a user does, a signed-in user, links. */
abstract class HostSteps {
    /**
     * A getter, so each use calls Realm.getDefaultInstance() again on the calling thread.
     */
    protected val realm get() = Realm.getDefaultInstance()

    @Before
    open fun setUp() = Host.reset()

    protected fun installMusee(): AppActivity = support.Musee.install()

    /** The user the sign-in stores (Claire, a user the backend of app 1 knows). */
    protected fun signIn(orders: JSONArray? = null) = realm.executeTransaction {
        // This replaces the stored user with id 501 for app 1; orders is passed through as given,
        // null when none.
        RealmDao(it).userDao.replaceUser(501, "claire.dubois@example.org", "Claire", "Dubois", 1, null, orders)
    }

    /** The host opened as a notification opens it: with a link. */
    protected fun openLink(type: String?, id: String?): AppActivity {
        val host = Host.launch(AppActivity::class.java, AppActivity.createIntent(RuntimeEnvironment.getApplication(), type, id))
        // The 300 ms settle lets the host's first fragment transaction finish before callers read
        // the shown screen.
        Host.settle(300)
        return host
    }

    /**
     * An exact MeasureSpec, used to measure views by hand when no layout pass has run.
     */
    protected fun exactly(px: Int) = View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY)

    protected fun shown(host: AppActivity) = Host.shownFragment(host)

    /**
     * The cast throws if no dialog was shown or the latest one is not a MaterialDialog.
     */
    protected fun latestDialog() = ShadowDialog.getLatestDialog() as MaterialDialog
}
