/*
 * Plays the two picture games end to end in the content host. A helper opens home, taps the games
 * category, waits until no picture is left to download, then taps the game's row. The puzzle tests
 * drop tiles on each other through a built drag event and compare tile drawables by identity with
 * the fragment's pieces list. The memory test clicks tiles and compares face bitmaps by identity.
 * Both then check the result stored on the game's sheet against the move count shown on screen.
 */
package games

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Looper
import android.view.DragEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.dao.RealmDao
import app.download2.queryNotDownloaded
import app.memory.MemoryFragment
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import support.Content
import support.Host
import java.io.File
import java.time.Duration

/**
 * The puzzle: its shuffled tiles, swapped by drag and drop into the order of the picture, solve it.
 * The memory game: pairs found and missed until every pair is found. Both open once the app has downloaded their pictures.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class PuzzleJobTest {
    private val realm get() = Realm.getDefaultInstance()

    @Before
    fun setUp() = Host.reset()

    /** A drop of one tile's drag on another, as the platform delivers it to the target's drag listener. */
    private fun drop(dragged: ImageView, target: ImageView) {
        // DragEvent has no public way to build an event, so the static obtain overload with 12
        // parameters is found by reflection. It is invoked with a null receiver, ACTION_DROP and
        // the dragged tile among its arguments.
        val obtain = DragEvent::class.java.methods.single { it.name == "obtain" && it.parameterCount == 12 }
        val event = obtain.invoke(null, DragEvent.ACTION_DROP, 0f, 0f, 0f, 0f, 0, dragged, null, null, null, null, false) as DragEvent
        target.dispatchDragEvent(event)
    }

    private fun tiles(host: Activity): List<ImageView> {
        val rows = host.findViewById<ViewGroup>(R.id.puzzle_container)!!
        // The ImageViews of each row are flattened row by row, so index i is the i-th slot in
        // reading order.
        return (0 until rows.childCount).flatMap { r -> (rows.getChildAt(r) as ViewGroup).let { row -> (0 until row.childCount).map { row.getChildAt(it) as ImageView } } }
    }

    /** Home's "Jeux et formulaires", then the game's row once the app has downloaded the games' pictures. */
    private fun openGame(title: String): AppActivity {
        val host = Content.openHome()
        assertTrue(Content.tap(Content.screen(host), "Jeux et formulaires"))
        // The game's row is tapped only once queryNotDownloaded finds nothing left, with up to 20
        // s allowed.
        assertTrue(Host.settle(20_000) { realm.queryNotDownloaded().count() == 0L })
        assertTrue(Content.tap(Content.screen(host), title))
        return host
    }

    /** Opens the puzzle, puts its tiles in the picture's order; returns the host and the moves made. */
    private fun solve(): Pair<AppActivity, Int> {
        val host = openGame("Puzzle : la façade")
        val puzzle = Host.shownFragment(host) as PuzzleFragment
        assertTrue(Host.visibleTexts(host).contains("Remettez la façade du musée en ordre."))

        val tiles = tiles(host)
        assertEquals(9, tiles.size)
        // the picture's pieces in their order, as the fragment cut it
        val pieces = ReflectionHelpers.getField<List<Drawable>>(puzzle, "pieces")
        var moves = 0
        // Fixes the slots in order: one drop brings the tile showing piece i into slot i, so later
        // searches only find tiles not yet fixed. Nine tiles take at most eight drops, and a slot
        // already right costs no move. This relies on each drop swapping the two drawables at
        // once, since the next search reads them.
        for (i in pieces.indices) {
            val j = tiles.indexOfFirst { it.drawable === pieces[i] }
            if (j != i) {
                drop(tiles[j], tiles[i])
                moves++
            }
        }
        // Lets the fragment finish reacting to the last drop before the order and the stored
        // result are checked.
        Host.settle(300)
        assertTrue(tiles.indices.all { tiles[it].drawable === pieces[it] })
        return host to moves
    }

    @Test
    fun puzzleIsSolvedWhenItsTilesAreInOrder() {
        val (host, moves) = solve()
        // The puzzle's sheet must record the game as done and won, with the same number of moves
        // the loop made.
        val sheet = RealmDao(realm).sheetDao.getSheet("9004")!!
        assertTrue(sheet.gameDone && sheet.gameSuccess)
        assertEquals(moves, sheet.gameMoveCount)
        assertEquals(host.getString(R.string.number_of_move, moves), host.findViewById<TextView>(R.id.button_answer)!!.text.toString())
    }

    @Test
    fun aSolvedPuzzleReopensWithItsMovesAndWholePicture() {
        val (host, moves) = solve()
        // back to the games list, the puzzle's row host
        host.onBackPressed()
        Content.settle()
        assertTrue(Content.tap(Content.screen(host), "Puzzle : la façade"))
        assertTrue(Host.shownFragment(host) is PuzzleFragment)
        assertEquals(host.getString(R.string.number_of_move, moves), host.findViewById<TextView>(R.id.button_answer)!!.text.toString())
        // the whole picture saved on solving is the grid's background
        assertTrue(File(RealmDao(realm).sheetDao.getSheet("9004")!!.gameImageSavedPath).exists())
        assertTrue(host.findViewById<View>(R.id.puzzle_container)!!.background is BitmapDrawable)
    }

    /** The picture a memory tile shows; null face down. */
    private fun face(tile: ImageView) = (tile.drawable as? BitmapDrawable)?.bitmap

    /**
     * Plays the memory game as a player who remembers the faces seen: a pair seen is taken, else an
     * unseen tile, then its match if seen or another unseen tile. Returns the pairs missed.
     */
    private fun playMemory(tiles: List<ImageView>): Int {
        // seen keeps the face last shown for each index the player has turned; found keeps the
        // indices of matched pairs.
        val seen = HashMap<Int, Bitmap>()
        val found = HashSet<Int>()
        var missed = 0
        // Clicking turns the tile face up, and the !! requires a picture to show right after the
        // click.
        fun turn(i: Int) = face(tiles[i].also { it.performClick() })!!.also { seen[i] = it }
        // Pairs are recognised by bitmap identity, so this relies on both tiles of a pair showing
        // the same Bitmap instance.
        fun match(i: Int) = seen.keys.firstOrNull { it != i && it !in found && seen[it] === seen[i] }
        while (found.size < tiles.size) {
            // Takes a seen, unmatched tile whose twin is known, else the lowest unseen index.
            // Example: if a miss on 0 and 1 showed faces A and B and tile 2 then turns up A,
            // match(2) gives 0 as the second tile.
            val first = seen.keys.firstOrNull { it !in found && match(it) != null } ?: tiles.indices.first { it !in seen }
            val picture = turn(first)
            val second = match(first) ?: tiles.indices.first { it !in seen }
            if (turn(second) === picture) {
                found += listOf(first, second)
                assertTrue(face(tiles[first]) === picture && face(tiles[second]) === picture)
            } else {
                missed++
                // shown a moment, then face down again
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                assertTrue(face(tiles[first]) == null && face(tiles[second]) == null)
            }
        }
        return missed
    }

    @Test
    fun memoryIsPlayedToTheEndAndItsMovesStored() {
        val host = openGame("Memory : les collections")
        assertTrue(Host.shownFragment(host) is MemoryFragment)
        val grid = host.findViewById<ViewGroup>(R.id.memory_grid)!!
        val tiles = (0 until grid.childCount).map { grid.getChildAt(it) as ImageView }
        assertEquals(6, tiles.size)
        // a deal whose first tries all match leaves nothing to miss: the player plays it again
        var missed = playMemory(tiles)
        // Allows at most four replays. Each replay plays the same tiles list again, so this relies
        // on the replay keeping the same views.
        for (game in 2..5) if (missed == 0) {
            host.findViewById<View>(R.id.floatingActionButtonReplay)!!.performClick()
            missed = playMemory(tiles)
        }
        assertTrue(missed > 0)
        // Each pair found costs one move and each miss costs one: three pairs and two misses give
        // 5.
        val moves = 3 + missed
        val sheet = RealmDao(realm).sheetDao.getSheet("9005")!!
        assertTrue(sheet.gameDone && sheet.gameSuccess)
        assertEquals(moves, sheet.gameMoveCount)
        assertEquals(host.getString(R.string.number_of_move, moves), host.findViewById<TextView>(R.id.memory_moves)!!.text.toString())
    }
}
