/*
 * Runs the first-start path once and reports on it. The splash leads to the apps list, and the
 * test waits until the code is among the stored apps. It then searches for the code, accepts the
 * install dialog and waits for the content host. report prints each screen's activity, fragment
 * and texts and draws its window to a PNG; native graphics mode makes that drawing produce real
 * pixels.
 */
package start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import app.download2.findAppByCode
import android.widget.SearchView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.mirivia.papyrus.R
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.RobolectricTestRunner
import com.mirivia.app720.app.AppActivity
import com.mirivia.app720.apps.AppsActivity
import com.mirivia.app720.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import support.Host
import java.io.File

/**
 * Starts the app in its host (README, Start): the application class and the launcher with the
 * stand-in backend, then installs the app with code MUSEE and opens its content host. Prints each
 * screen reached and saves a screenshot under target/. Left out of the default test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        // Sends Robolectric's log to the console alongside the printed screens.
        ShadowLog.stream = System.out
        Host.reset()
        val splash = Host.launch(SplashActivity::class.java)
        val apps = Host.awaitActivity(AppsActivity::class.java) ?: error("no apps list after ${splash.javaClass.name}")
        Host.settle(3_000)
        report("start", apps)
        // the code is looked up in the apps list, which arrives from the backend first
        Host.settle(60_000) { apps.dao.realm.findAppByCode("MUSEE").count() > 0 }
        // the listing's search by code, then the install dialog's OK
        apps.findViewById<SearchView>(R.id.searchViewSearchApps).setQuery("MUSEE", false)
        apps.findViewById<View>(R.id.buttonSearch).performClick()
        Host.settle(1_000)
        // The search opens the install dialog; it is taken as the latest dialog Robolectric has
        // seen, and its positive button starts the install.
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        println("== dialog: ${dialog.titleView.text}")
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        val host = Host.awaitActivity(AppActivity::class.java, 20_000) ?: error("the content host did not open")
        Host.settle(3_000)
        report("app", host)
    }

    private fun report(name: String, activity: Activity) {
        println("== screen: ${activity.javaClass.name}, fragment: ${Host.shownFragment(activity)?.javaClass?.name}")
        Host.visibleTexts(activity).forEach { println("   $it") }
        val view = activity.window.decorView
        // A window not laid out yet has width or height 0, which createBitmap rejects, so both are
        // raised to at least 1 px.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory, and use closes the stream even if
        // compress throws.
        File("target/start-$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   screenshot: target/start-$name.png")
    }
}
