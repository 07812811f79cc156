/*
 * Drives the installation through the screens in the order they open: splash, apps list, then the
 * content host. Each step waits with Host.settle or Host.awaitActivity, because each screen opens
 * only after the one before it, and the list fills from the backend in the background.
 */
package support

import android.view.View
import android.widget.SearchView
import app.download2.findAppByCode
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.mirivia.app720.app.AppActivity
import com.mirivia.app720.apps.AppsActivity
import com.mirivia.app720.splash.SplashActivity
import com.mirivia.papyrus.R
import org.robolectric.shadows.ShadowDialog

/** The app installed as a user does: splash, apps list, code MUSEE, OK; returns the content host. */
object Musee {
    fun install(): AppActivity {
        Host.launch(SplashActivity::class.java)
        // The !! throws when the apps list has not opened within 60 seconds.
        val apps = Host.awaitActivity(AppsActivity::class.java, 60_000)!!
        // the code is looked up in the apps list, which arrives from the backend first
        Host.settle(60_000) { apps.dao.realm.findAppByCode("MUSEE").count() > 0 }
        // Submit is false, so this only fills the field; the search runs from the button click
        // below.
        apps.findViewById<SearchView>(R.id.searchViewSearchApps).setQuery("MUSEE", false)
        apps.findViewById<View>(R.id.buttonSearch).performClick()
        // the install prompt, found by its title: another screen's progress dialog may show over it
        fun prompt() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && (it as? MaterialDialog)?.titleView?.text == "Musée de la Ville" } as MaterialDialog?
        Host.settle { prompt() != null }
        prompt()!!.getActionButton(DialogAction.POSITIVE).performClick()
        return Host.awaitActivity(AppActivity::class.java, 60_000)
            ?: error("the content host did not open; the apps list shows ${Host.visibleTexts(apps)}")
    }
}
