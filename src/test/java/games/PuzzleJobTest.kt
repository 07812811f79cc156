package games

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.DragEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.dao.RealmDao
import app.download2.queryDownload
import app.model.MediaFile
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import support.GamesHost
import support.Host
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** The puzzle (issue 8): its shuffled tiles, swapped by drag and drop into the order of the picture, solve it. */
@RunWith(RobolectricTestRunner::class)
class PuzzleJobTest {
    private val realm get() = Realm.getDefaultInstance()

    @Before
    fun setUp() = Host.reset()

    /** A drop of one tile's drag on another, as the platform delivers it to the target's drag listener. */
    private fun drop(dragged: ImageView, target: ImageView) {
        val obtain = DragEvent::class.java.methods.single { it.name == "obtain" && it.parameterCount == 12 }
        val event = obtain.invoke(null, DragEvent.ACTION_DROP, 0f, 0f, 0f, 0f, 0, dragged, null, null, null, null, false) as DragEvent
        target.dispatchDragEvent(event)
    }

    private fun tiles(host: Activity): List<ImageView> {
        val rows = host.findViewById<ViewGroup>(R.id.puzzle_container)!!
        return (0 until rows.childCount).flatMap { r -> (rows.getChildAt(r) as ViewGroup).let { row -> (0 until row.childCount).map { row.getChildAt(it) as ImageView } } }
    }

    /** Opens the puzzle, puts its tiles in the picture's order; returns the host and the moves made. */
    private fun solve(): Pair<AppActivity, Int> {
        GamesHost.open(null, null)
        // the sheet's picture, as the downloader leaves it on the device
        val picture = File(RuntimeEnvironment.getApplication().filesDir, "facade.png")
        ImageIO.write(BufferedImage(90, 90, BufferedImage.TYPE_INT_RGB), "png", picture)
        realm.executeTransaction { r ->
            val file = r.queryDownload(MediaFile.typeSheetGame, "9004", "facade.png").findFirst()
                ?: r.createObject(MediaFile::class.java).apply { kind = MediaFile.typeSheetGame; typeId = "9004"; name = "facade.png" }
            file.isCached = true
            file.path = picture.path
        }
        val host = GamesHost.reopen("sheet", "9004")
        val puzzle = Host.shownFragment(host) as PuzzleFragment
        assertTrue(Host.visibleTexts(host).contains("Remettez la façade du musée en ordre."))

        val tiles = tiles(host)
        assertEquals(9, tiles.size)
        // the picture's pieces in their order, as the fragment cut it
        val pieces = ReflectionHelpers.getField<List<Drawable>>(puzzle, "pieces")
        var moves = 0
        for (i in pieces.indices) {
            val j = tiles.indexOfFirst { it.drawable === pieces[i] }
            if (j != i) {
                drop(tiles[j], tiles[i])
                moves++
            }
        }
        Host.settle(300)
        assertTrue(tiles.indices.all { tiles[it].drawable === pieces[it] })
        return host to moves
    }

    @Test
    fun puzzleIsSolvedWhenItsTilesAreInOrder() {
        val (host, moves) = solve()
        val sheet = RealmDao(realm).sheetDao.getSheet("9004")!!
        assertTrue(sheet.reviewed && sheet.completed)
        assertEquals(moves, sheet.score)
        assertEquals(host.getString(R.string.number_of_move, moves), host.findViewById<TextView>(R.id.button_answer)!!.text.toString())
    }

    @Test
    fun aSolvedPuzzleReopensWithItsMovesAndWholePicture() {
        val (_, moves) = solve()
        val again = GamesHost.reopen("sheet", "9004")
        assertTrue(Host.shownFragment(again) is PuzzleFragment)
        assertEquals(again.getString(R.string.number_of_move, moves), again.findViewById<TextView>(R.id.button_answer)!!.text.toString())
        // the whole picture saved on solving is the grid's background
        assertTrue(File(RealmDao(realm).sheetDao.getSheet("9004")!!.gameImageSavedPath).exists())
        assertTrue(again.findViewById<View>(R.id.puzzle_container)!!.background is BitmapDrawable)
    }
}
