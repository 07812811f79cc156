/*
 * Builds the board in onViewCreated. The sheet's downloaded game images are decoded and a
 * near-square grid of tiles is laid out. Then a game already won is shown solved, or deal shuffles
 * a new one. pairs maps each tile position to an image index, found holds positions that stay face
 * up, and turned holds the first tile of an unfinished try; showTiles redraws every tile from
 * these three. onTileClicked updates them and stores the move count after each try, with playState
 * deciding whether a click counts. onSolved records the win, and restart deals again.
 */
package app.memory

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView
import app.dao.RealmDao
import app.download2.queryDownloadedDownload
import app.extensions.dpToPx
import app.extensions.getScreenWidth
import app.games.sheet.BaseSheetFragment
import app.model.MediaFile
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.github.clans.fab.FloatingActionButton
import com.mirivia.papyrus.R
import kotlin.math.ceil
import kotlin.math.sqrt

/**
 * Memory game: every game image of the sheet is dealt twice face down; two tiles are turned at a
 * time and stay up when they show the same image. Each try is a move; the game is won when every
 * pair is found.
 */
class MemoryFragment : BaseSheetFragment() {

    /**
     * One view per card; a card's position here is its index in pairs and found.
     */
    private val tiles = ArrayList<ImageView>()
    private var images: List<Bitmap> = emptyList()
    /** The image index of each tile. */
    private var pairs: List<Int> = emptyList()
    /**
     * Positions of tiles matched for good. A win means it holds every position.
     */
    private val found = HashSet<Int>()
    /**
     * Position of the first tile of the try in progress, or null when no tile is waiting for its
     * partner.
     */
    private var turned: Int? = null
    private var moveCount = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_memory, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val sheet = currentSheet ?: return
        view.findViewById<TextView>(R.id.memory_introduction).text = sheet.gameIntroduction
        // Images with no downloaded file or failing to decode are dropped, so the board can hold
        // fewer pairs than the sheet lists.
        images = sheet.buttonGameImages.mapNotNull { image ->
            appActivity.dao.realm.queryDownloadedDownload(MediaFile.typeSheetGame, sheetId, image.imageName)
                .findFirst()?.let { BitmapFactory.decodeFile(it.pathValue) }
        }
        val grid = view.findViewById<GridLayout>(R.id.memory_grid)
        // Columns are the square root of the card count, rounded up: 5 images give 10 cards and 4
        // columns. With no images it stays at 1, so the next line never divides by zero.
        grid.columnCount = ceil(sqrt(images.size * 2.0)).toInt().coerceAtLeast(1)
        // The screen width less 16dp, shared between the columns, less 4dp for each tile.
        val size = (appActivity.getScreenWidth() - appActivity.dpToPx(16f)) / grid.columnCount - appActivity.dpToPx(4f)
        tiles.clear()
        for (i in 0 until images.size * 2) {
            val tile = ImageView(appActivity)
            tile.layoutParams = GridLayout.LayoutParams().apply {
                width = size
                height = size
                setMargins(2, 2, 2, 2)
            }
            tile.scaleType = ImageView.ScaleType.CENTER_CROP
            tile.setOnClickListener { onTileClicked(i) }
            tiles.add(tile)
            grid.addView(tile)
        }
        view.findViewById<FloatingActionButton>(R.id.floatingActionButtonReplay).setOnClickListener {
            // Replay works only once the stored sheet has its game marked done.
            if (appActivity.dao.eventDao.getSheet(sheetId)?.gameDone == true) restart()
        }
        // A game already won is shown with every tile face up in unshuffled order and its stored
        // move count, and clicks are ignored.
        if (sheet.gameSuccess) {
            pairs = images.indices.flatMap { listOf(it, it) }
            found.addAll(pairs.indices)
            moveCount = sheet.gameMoveCount
            playState = PlayState.WIN_OR_LOOSE
            showTiles()
        } else {
            deal()
        }
    }

    private fun deal() {
        // Each image index appears twice before shuffling: 3 images give a shuffled [0, 0, 1, 1,
        // 2, 2].
        pairs = images.indices.flatMap { listOf(it, it) }.shuffled()
        found.clear()
        turned = null
        moveCount = 0
        showTiles()
        playState = PlayState.PLAY
    }

    private fun showTiles() {
        tiles.forEachIndexed { i, tile -> showTile(i, i in found) }
        view?.findViewById<TextView>(R.id.memory_moves)?.text = appActivity.getString(R.string.number_of_move, moveCount)
    }

    private fun showTile(i: Int, faceUp: Boolean) {
        tiles[i].setImageDrawable(if (faceUp) BitmapDrawable(resources, images[pairs[i]]) else ColorDrawable(themeColor))
    }

    private fun onTileClicked(i: Int) {
        // Ignores clicks unless playing, so clicks during the flip-back delay and after a win do
        // nothing. It also ignores clicks on matched tiles and on the tile already turned in this
        // try.
        if (playState != PlayState.PLAY || i in found || i == turned) return
        showTile(i, true)
        val first = turned
        if (first == null) {
            turned = i
            return
        }
        turned = null
        // Every second tile of a try is one move, and the count is stored at each move, not only
        // at the end.
        moveCount++
        appActivity.dao.realm.executeTransaction { RealmDao(it).eventDao.setScore(sheetId, moveCount) }
        view?.findViewById<TextView>(R.id.memory_moves)?.text = appActivity.getString(R.string.number_of_move, moveCount)
        if (pairs[first] == pairs[i]) {
            found.add(first)
            found.add(i)
            // Solved when every tile position is in found.
            if (found.size == tiles.size) onSolved()
        } else {
            // The two tiles stay up a moment, then turn back
            playState = PlayState.INPROCESS
            // Clicks are blocked for 800 ms while both tiles show, then both turn down and play
            // resumes. first is captured here, because turned is already cleared.
            tiles[i].postDelayed({
                showTile(first, false)
                showTile(i, false)
                playState = PlayState.PLAY
            }, 800)
        }
    }

    private fun onSolved() {
        playState = PlayState.WIN_OR_LOOSE
        // Stores the final move count, then reloads the sheet so currentSheet holds what was just
        // written before the menu is shown.
        appActivity.dao.realm.executeTransaction { RealmDao(it).eventDao.markStarted(sheetId, moveCount) }
        currentSheet = appActivity.dao.eventDao.getSheet(sheetId)
        showMenu()
        YoYo.with(Techniques.Tada).duration(1000).playOn(requireView().findViewById(R.id.memory_grid))
    }

    private fun restart() {
        // The sheet is refreshed before deal resets the board.
        refreshCurrentSheet()
        hideMenu()
        deal()
    }

    companion object {
        const val TAG = "MemoryFragment"

        fun newInstance(sheetId: String, categoryId: String?) = MemoryFragment().apply {
            arguments = Bundle().apply {
                putString(sheetIdKey, sheetId)
                putString(categoryIdKey, categoryId)
            }
        }
    }
}
