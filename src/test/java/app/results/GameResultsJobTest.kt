/*
 * Plays the free quiz from home, then follows the game's floating menu to its trophy and checks
 * the results list, its total, and deleting the played games. A settle follows every tap, so
 * fragment transactions and posted work finish before views are looked up. The results list is
 * measured and laid out by hand, so its rows exist before getChildAt is read. Deletion is
 * confirmed through the dialog and then awaited in Realm before the emptied screen is checked.
 */
package app.results

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dao.RealmDao
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import com.mirivia.papyrus.R
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import support.Content
import support.Host

/** The results screen: a game's trophy opens the games played with their points; they can be deleted. */
@RunWith(RobolectricTestRunner::class)
class GameResultsJobTest {
    @Before
    fun setUp() = Host.reset()

    /**
     * Builds an EXACTLY measure spec, so the list takes the given pixel size whatever its layout
     * params say.
     */
    private fun exactly(px: Int) = View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY)

    @Test
    fun theTrophyListsThePlayedGamesWithTheirPointsAndDeletesThem() {
        val host = Content.openHome()
        // the games' tile is further down the wall
        host.findViewById<RecyclerView>(R.id.wall_recycler_view)!!.scrollBy(0, 300)
        Content.settle()
        assertTrue(Content.tap(Content.screen(host), "Jeux et formulaires"))
        assertTrue(Content.tap(Content.screen(host), "Quiz : le fleuve"))
        host.findViewById<EditText>(R.id.editTextQuizzResponse)!!.setText("La Meuse")
        host.findViewById<View>(R.id.buttonValid)!!.performClick()
        Content.settle()
        // the game's menu, then its trophy
        val menu = host.findViewById<FloatingActionMenu>(R.id.floatingActionButtonPlus)!!
        (0 until menu.childCount).map { menu.getChildAt(it) }.first { it is FloatingActionButton && it.id == View.NO_ID }.performClick()
        Content.settle()
        val trophy = host.findViewById<View>(R.id.floatingActionButtonResults)!!
        // isShown is true only when every ancestor is visible too, so this also checks that the
        // menu expanded.
        assertTrue(trophy.isShown)
        trophy.performClick()
        Content.settle()
        assertTrue(Host.shownFragment(host) is GameResultsFragment)

        val list = host.findViewById<RecyclerView>(R.id.recyclerViewSheetsPlayed)!!
        // A 1000 by 3000 px frame leaves room for every row, so childCount equals the number of
        // played games, here one.
        list.measure(exactly(1000), exactly(3000)); list.layout(0, 0, 1000, 3000)
        val row = list.getChildAt(0)
        assertEquals(1, list.childCount)
        assertEquals("Quiz : le fleuve", row.findViewById<TextView>(R.id.textViewTitle)!!.text.toString())
        assertEquals("5", row.findViewById<TextView>(R.id.textViewPoints)!!.text.toString())
        // The one game's 5 points give a total of 5, written with the plural points string.
        assertEquals("5 " + host.getString(R.string.points), host.findViewById<TextView>(R.id.textViewTotalPoints)!!.text.toString())

        host.findViewById<View>(R.id.buttonDelete)!!.performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        // The conditional Host.settle returns whether the condition came true, so the assertion
        // waits until no game-done event is left in Realm.
        assertTrue(Host.settle { RealmDao(Realm.getDefaultInstance()).eventDao.queryGameDone().count() == 0L })
        Host.settle(300)
        assertEquals(0, list.adapter!!.itemCount)
        // With zero the total uses the singular point string, and the actions row is gone because
        // nothing is left to delete.
        assertEquals("0 " + host.getString(R.string.point), host.findViewById<TextView>(R.id.textViewTotalPoints)!!.text.toString())
        assertEquals(View.GONE, host.findViewById<View>(R.id.linearLayoutActions)!!.visibility)
    }
}
