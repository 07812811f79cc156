package app.results

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.clicks.OnClickManager
import app.dao.RealmDao
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.mirivia.papyrus.R
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import support.GamesHost
import support.Host

/**
 * The results screen (issue 8): played games with their points, and their deletion. Nothing in the app opens
 * this screen, so the test places it in the host's container the way OnClickManager places a screen.
 */
@RunWith(RobolectricTestRunner::class)
class GameResultsJobTest {
    private val realm get() = Realm.getDefaultInstance()

    @Before
    fun setUp() = Host.reset()

    private fun exactly(px: Int) = View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY)

    @Test
    fun resultsListPlayedGamesWithTheirPointsAndDeleteThem() {
        val host = GamesHost.open(null, null)
        // three games played, as the game screens store them: free quiz won, choice quiz lost, puzzle solved in 6 moves
        realm.executeTransaction {
            val sheets = RealmDao(it).eventDao
            sheets.updateQuizResponse("9003", "Meuse", true)
            sheets.setAnswerChecks("9002", listOf("Liège" to true, "Namur" to false, "Gand" to true), false)
            sheets.markStarted("9004", 6)
        }
        OnClickManager.replaceFragment(host, GameResultsFragment(), GameResultsFragment.TAG)
        Host.settle(300)
        assertTrue(Host.shownFragment(host) is GameResultsFragment)

        val list = host.findViewById<RecyclerView>(R.id.recyclerViewSheetsPlayed)!!
        list.measure(exactly(1000), exactly(3000)); list.layout(0, 0, 1000, 3000)
        val rows = (0 until list.childCount).associate { i ->
            val row = list.getChildAt(i)
            row.findViewById<TextView>(R.id.textViewTitle)!!.text.toString() to row.findViewById<TextView>(R.id.textViewPoints)!!.text.toString()
        }
        assertEquals(mapOf("Quiz : le fleuve" to "5", "Quiz : la ville" to "0", "Puzzle : la façade" to "20"), rows)
        assertEquals("25 " + host.getString(R.string.points), host.findViewById<TextView>(R.id.textViewTotalPoints)!!.text.toString())

        host.findViewById<View>(R.id.buttonDelete)!!.performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        assertTrue(Host.settle { RealmDao(realm).eventDao.queryGameDone().count() == 0L })
        Host.settle(300)
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals("0 " + host.getString(R.string.point), host.findViewById<TextView>(R.id.textViewTotalPoints)!!.text.toString())
        assertEquals(View.GONE, host.findViewById<View>(R.id.linearLayoutActions)!!.visibility)
    }
}
