package support

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import backend.BackendStandIn
import io.realm.Realm
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

/**
 * Runs the app as its host would: a fresh store, the stand-in backend on 127.0.0.1, activities
 * launched from the intents the app starts, the main looper run while the app works on its
 * background threads.
 */
object Host {
    /** Empty store and backend: the state of a first start. */
    fun reset() {
        // the earlier tests' screens leave the window manager: their lists (live results) are emptied below
        launched.forEach { runCatching { it.windowManager.removeViewImmediate(it.window.decorView) } }
        // These are cleared only after the windows are detached, so from now on recreate finds
        // only activities launched since this reset.
        launched.clear()
        controllers.clear()
        // the manifest's Picasso provider, which gives Picasso.get() its context on a device
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java)
        Realm.getDefaultConfiguration()?.let { Realm.deleteRealm(it) }
        // start loads the data only when it creates the server. load is called as well so that a
        // server left running by an earlier test goes back to the data files, with nothing
        // received.
        BackendStandIn.start()
        BackendStandIn.load()
    }

    private val launched = mutableListOf<Activity>()
    private val controllers = HashMap<Activity, ActivityController<out Activity>>()

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T {
        val controller = Robolectric.buildActivity(type, intent).setup()
        return controller.get().also { launched.add(it); controllers[it] = controller }
    }

    /** The activity recreated as a rotation recreates it (its screens saved and restored); returns the new one. */
    fun <T : Activity> recreate(activity: T): T {
        // The !! fails for an activity not made by launch or recreate since the last reset. The
        // old activity stays in launched, and reset's runCatching absorbs a failed removal of its
        // window.
        val controller = controllers.remove(activity)!!.recreate()
        @Suppress("UNCHECKED_CAST")
        return (controller.get() as T).also { launched.add(it); controllers[it] = controller }
    }

    /** Runs the main looper until `done` holds (or the time is up); returns whether it held. */
    fun settle(timeoutMs: Long = 10_000, done: () -> Boolean = { false }): Boolean {
        // This is wall-clock time, not looper time: the 20 ms sleep lets the app's background
        // threads run between idles.
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // With the default condition the loop always runs until the timeout and returns false,
            // so it acts as a plain wait.
            if (done()) return true
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return done()
    }

    /** The next activity the app started, launched; null when it started none. */
    fun followStart(): Activity? {
        // Taking the intent removes it from the queue, so each started activity is followed at
        // most once.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return null
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return launch(type, intent)
    }

    /** Follows started activities until one of `type` opens. */
    fun <T : Activity> awaitActivity(type: Class<T>, timeoutMs: Long = 10_000): T? {
        var found: T? = null
        settle(timeoutMs) {
            val next = followStart()
            if (type.isInstance(next)) found = type.cast(next)
            found != null
        }
        return found
    }

    /** The texts shown on the activity's screen, in view order. */
    fun visibleTexts(activity: Activity): List<String> {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            // isShown is false when this view or any ancestor is not visible, so a hidden subtree
            // gives no text.
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return texts
    }

    /** The fragment shown in the activity's R.id.fragment_container. */
    fun shownFragment(activity: Activity) =
        (activity as? FragmentActivity)?.supportFragmentManager?.findFragmentById(com.mirivia.papyrus.R.id.fragment_container)
}
