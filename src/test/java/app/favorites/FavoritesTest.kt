/*
 * Drives the favourites feature through the real screens: a sheet occurrence is added from its
 * options sheet, listed, and removed with a swipe, and a category is toggled with its floating
 * button. Host.reset runs before each test. Progress is checked through the count of CatalogItem
 * rows in the default Realm and through the visible texts. The 3000dp screen height lets every
 * list lay out all of its rows, so texts and children can be found without scrolling.
 */
package app.favorites

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.clicks.OnClickManager
import app.model.CatalogItem
import app.sheet.BottomSheetOptionsFragment
import com.mirivia.papyrus.R
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import support.Content
import support.Host

/** Favourites: a sheet's occurrence added from its options, listed, removed by a swipe. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class FavoritesTest {
    @Before
    fun setUp() = Host.reset()

    /**
     * Counts every stored CatalogItem row, so each test expects to start from none.
     */
    private fun favorites() = Realm.getDefaultInstance().where(CatalogItem::class.java).count()

    /** A finger drawn across the row, from its start edge to its end edge. */
    private fun swipe(list: RecyclerView, row: View) {
        // The gesture runs through the row's vertical centre, so the touch lands on that row and
        // not on a neighbour.
        val y = row.top + row.height / 2f
        val start = SystemClock.uptimeMillis()
        // All events share the one down time, as a single gesture needs. Each event is recycled
        // right after the list has dispatched it.
        fun send(action: Int, x: Float, t: Long) =
            MotionEvent.obtain(start, start + t, action, x, y, 0).also { list.dispatchTouchEvent(it) }.recycle()
        send(MotionEvent.ACTION_DOWN, 5f, 0)
        // Ten moves of (width - 10) / 10 px each, 10 ms apart. For a 1010 px list, the steps are
        // 100 px and the last move lands at 1005, which is width - 5.
        for (i in 1..10) send(MotionEvent.ACTION_MOVE, 5f + i * (list.width - 10) / 10f, i * 10L)
        send(MotionEvent.ACTION_UP, list.width - 5f, 110)
        Content.settle()
    }

    @Test
    fun sheetIsAddedToFavouritesListedAndRemovedBySwipe() {
        // favourites are offered when the app turns them on (schema isShippingEnabled)
        val host = Content.openHome("isShippingEnabled")
        // Opens the sheet directly, without going through home, so the test reaches its
        // occurrences at once.
        OnClickManager.openSheet(host, "8001", "800")
        Content.settle()
        // an occurrence's options: add to favourites
        assertTrue(Content.tap(Content.screen(host), "10:00 - 12:00"))
        // The options appear as a bottom sheet that is looked up by its tag, not in the activity's
        // own views.
        val options = host.supportFragmentManager.findFragmentByTag(BottomSheetOptionsFragment.TAG) as DialogFragment
        // A dialog has its own window, so the tap must search that window's decor view.
        assertTrue(Content.tap(options.dialog!!.window!!.decorView, host.getString(R.string.add_to_favorites)))
        assertEquals(1, favorites())
        // home shows it; "see all" opens the list
        host.onBackPressed()
        Content.settle()
        assertTrue(Content.tap(Content.screen(host), host.getString(R.string.see_all)))
        assertTrue(Host.shownFragment(host) is FavoritesFragment)
        val list = Content.screen(host).findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue("Le musée" in Content.texts(list))
        swipe(list, list.getChildAt(0))
        // The removal is only awaited, not expected at once. Host.settle returns true once the
        // count reaches zero.
        assertTrue(Host.settle { favorites() == 0L })
        Content.settle()
        // Once the last favourite is gone, the list swaps to its empty-content view.
        assertEquals(View.VISIBLE, Content.screen(host).findViewById<View>(R.id.linearlayoutEmptyContent).visibility)
    }

    @Test
    fun categoryFavouriteButtonListsTheCategoryAndTakesItOff() {
        val host = Content.openHome("isShippingEnabled")
        OnClickManager.openCategoryById(host, "701")
        Content.settle()
        val button = Content.screen(host).findViewById<View>(R.id.floatingActionButtonFavorite)
        // The same button both adds and removes, so one click stores exactly one row.
        button.performClick()
        assertEquals(1, favorites())
        // The favourited category is looked for in the history fragment's list.
        OnClickManager.openHistoryFragment(host)
        Content.settle()
        assertTrue("Objets" in Content.texts(Content.screen(host).findViewById<View>(R.id.recyclerView)))
        // a second tap takes it off
        host.onBackPressed()
        Content.settle()
        // The button reference from before the back press is reused, so this second click toggles
        // the same category off.
        button.performClick()
        assertEquals(0, favorites())
    }
}
