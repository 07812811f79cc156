/*
 * Shared helpers for the UI tests. They open the content host on home with chosen app settings and
 * a signed-in user, let the main looper and the display frames run, and find or tap views by their
 * shown text. texts and tap walk only views that are shown, so screens hidden behind the current
 * one are ignored.
 */
package support

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.dao.RealmDao
import backend.BackendStandIn
import com.mirivia.app720.app.AppActivity
import io.realm.Realm
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration

/** App 1 installed with the given settings switched on, Claire signed in, the host opened on home. */
object Content {
    fun openHome(vararg flags: String): AppActivity {
        if (flags.isNotEmpty()) BackendStandIn.edit(1) { app ->
            val settings = app.getJSONObject("content").getJSONArray("AppSettings").getJSONObject(0)
            flags.forEach { settings.put(it, true) }
        }
        Musee.install()
        // Stores user 501 for app 1 with the last two fields null, so the host opens with a user
        // signed in.
        Realm.getDefaultInstance().executeTransaction {
            RealmDao(it).userDao.replaceUser(501, "claire.dubois@example.org", "Claire", "Dubois", 1, null, null)
        }
        val host = Host.launch(AppActivity::class.java, AppActivity.createIntent(RuntimeEnvironment.getApplication(), null, null))
        settle()
        return host
    }

    /**
     * Host.settle, then the display's frames of the next half second (the lists lay out the rows
     * their adapters received on the next frame).
     */
    fun settle(ms: Long = 300) {
        Host.settle(ms)
        // Ten steps of 50 ms run the display frames of the next 500 ms.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        Host.settle(50)
    }

    /** The view of the screen shown in the host's fragment container. */
    fun screen(host: Activity): View = Host.shownFragment(host)!!.requireView()

    /** The shown texts under a view, in view order. */
    fun texts(root: View): List<String> {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(root)
        return texts
    }

    fun texts(activity: Activity) = texts(activity.window.decorView)

    /** Taps the shown text (the nearest view that takes clicks); false when it isn't shown. */
    fun tap(root: View, text: String): Boolean {
        fun find(view: View): View? {
            if (!view.isShown) return null
            // The whole text must match, and the first match in depth-first view order wins.
            if (view is TextView && view.text.toString() == text) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
            return null
        }
        var view: View? = find(root) ?: return false
        // Climbs from the text to the nearest view with a click listener, so a label inside a
        // clickable row taps the row.
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        // The view is null only when no ancestor takes clicks; then nothing is tapped and the
        // result is false.
        view?.performClick() ?: return false
        settle()
        return true
    }

    fun tap(activity: Activity, text: String) = tap(activity.window.decorView, text)
}
