/*
 * Runs a picture puzzle for one sheet. The sheet's first downloaded game image is cut into a
 * square grid of drawables and shuffled onto a matching grid of ImageViews, and the player swaps
 * two tiles by dragging one onto the other. The tiles and pieces lists share row-major order, so
 * the puzzle is solved when each tile again holds the piece at its own index. playState gates
 * input: INPROCESS while building, PLAY while drags are accepted, and WIN_OR_LOOSE after solving.
 * Move counts, a saved picture path and completion are written through the event DAO.
 */
package games

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mirivia.papyrus.R
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.github.clans.fab.FloatingActionButton
import app.dao.RealmDao
import app.download2.DownloadHelper
import app.download2.queryDownloadedDownload
import app.extensions.dpToPx
import app.extensions.getScreenWidth
import app.model.ImageSet
import app.model.MediaFile
import app.model.Sheet as SheetItem
import app.games.sheet.BaseSheetFragment
import app.games.sheet.BaseSheetFragment.PlayState
import java.util.ArrayList
import java.util.Collections

/**
 * Picture puzzle: one image is cut into gridSize×gridSize pieces, and tiles swap pieces by drag
 * and drop. The play state is kept in playState.
 */
class PuzzleFragment : BaseSheetFragment() {

    /**
     * Listener logic lives in static helpers that take the fragment explicitly, so the lambdas set
     * in onViewCreated only forward this and the tile.
     */
    companion object {

        private val TAG = "PuzzleFragment"

        /**
         * The sheet and category ids travel in the arguments bundle under BaseSheetFragment's
         * keys, so they survive fragment recreation.
         */
        fun newInstance(sheetId: String, category: String?): PuzzleFragment {
            val fragment = PuzzleFragment()
            val arguments = Bundle()
            arguments.putString(BaseSheetFragment.sheetIdKey, sheetId)
            arguments.putString(BaseSheetFragment.categoryIdKey, category)
            fragment.arguments = arguments

            return fragment
        }

        val tag: String
            get() {
                return TAG
            }


        /**
         * Plays a one-second Tada animation on the whole grid when a tile is clicked, but only if
         * the sheet captured when the tiles were built was already solved.
         */
        private fun animateLayout(puzzleFragment: PuzzleFragment, sheet: SheetItem, view: View) {

            if (puzzleFragment.currentSheet != null && sheet.gameSuccess) {
                val layout = puzzleFragment.requireView().findViewById<LinearLayout>(R.id.puzzle_container)
                YoYo.with(Techniques.Tada)
                        .duration(1000)
                        .playOn(layout)
            }
        }

        /**
         * Starts a drag on first touch while playing. selectedView blocks a second drag until the
         * current one ends. The tile itself is passed as the local state, which onTileDrag reads
         * back as the source tile.
         */
        private fun onTileTouch(f: PuzzleFragment, tile: ImageView, view: View, event: MotionEvent):
                Boolean {

            if (f.selectedView == null && f.playState == PlayState.PLAY) {
                f.selectedView = view
                tile.startDragAndDrop(null,
                            View.DragShadowBuilder(view),
                            tile,
                            0)
            }
            // Returning false leaves the touch unconsumed, so the view's normal handling,
            // including the click listener, still runs.
            return false
        }

        /**
         * Every tile has this listener, so a drop arrives at the target tile while localState
         * names the source tile.
         */
        private fun onTileDrag(f: PuzzleFragment, tile: ImageView, view: View, event: DragEvent)
                : Boolean {
            when (event.action) {

                DragEvent.ACTION_DRAG_ENDED -> {

                    // Clearing on drag end also covers drops outside any tile, which lets touches
                    // start drags again.
                    f.selectedView = null
                    return false
                }
                DragEvent.ACTION_DROP -> {

                    val draggedTile = event.localState as? ImageView

                    f.selectedView = null

                    // A drop onto the same tile, or one whose source is not an ImageView, changes
                    // nothing and counts no move.
                    if (draggedTile == null || draggedTile == tile)
                        return false // Do nothing

                    if (f.playState == PlayState.PLAY) {

                        f.currentSheet?.let {
                            if (!it.gameSuccess) {

                                // The move is counted and stored as the score before the swap, so
                                // the count passed on when the puzzle is solved already includes
                                // the solving move.
                                f.moveCount++
                                f.appActivity.dao.realm.executeTransaction { realm ->
                                    RealmDao(realm).eventDao.setScore(f.sheetId, f.moveCount)
                                }

                                // Reload the sheet so its state is up to date
                                f.currentSheet = f.appActivity.dao
                                        .eventDao.getSheet(f.sheetId)

                                val counter = f
                                        .requireView()
                                        .findViewById<TextView>(R.id.button_answer)

                                counter.text = f.appActivity
                                        .getString(R.string.number_of_move, f.moveCount)

                                // Swaps the two drawables. For example, if tile A holds piece 4
                                // and is dropped on tile B holding piece 7, A ends up with 7 and B
                                // with 4.
                                val temp = draggedTile.drawable

                                draggedTile.setImageDrawable(tile.drawable)
                                tile.setImageDrawable(temp)

                                // Checked after every swap. Solving moves the play state out of
                                // PLAY, so later drags are ignored.
                                if (f.isSolved())
                                    f.onPuzzleSolved()
                            }
                        }
                    }
                }
                else -> {
                    // do nothing
                }
            }
            // Answering true, including to ACTION_DRAG_STARTED, keeps the tile receiving the rest
            // of the drag's events.
            return true
        }

        /**
         * Restart is allowed only once the stored sheet reports gameDone; otherwise the button
         * does nothing.
         */
        private fun onFabClick(f: PuzzleFragment, view: View) {

            val event = f.appActivity.dao.eventDao.getSheet(f.sheetId)

            if (event != null && event.gameDone) {
                f.restartPuzzle()
            }
        }
    }

    /**
     * Holds tiles in row-major creation order; index i is the same grid cell as pieces[i].
     */
    private var tiles: MutableList<ImageView> = ArrayList()
    /**
     * Holds the correct pieces in the row-major order cut by splitPicture; this order defines the
     * solution.
     */
    private var pieces: List<Drawable> = ArrayList()
    private var gridSize: Int = 0
    private var moveCount: Int = 0
    private var puzzle: MediaFile? = null
    /**
     * Non-null while a drag started by onTileTouch is in flight.
     */
    private var selectedView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(
            R.layout.fragment_puzzle,
            container,
            false
        ) as ViewGroup
        // The base call's return value is ignored; the inflated root is what the fragment shows.
        super.onCreateView(inflater, container, savedInstanceState)
        return root
    }

    override fun onDestroyView() {

        selectedView = null

        val sheet = currentSheet

        // Only an in-play, active, done sheet whose tiles and pieces match one to one gets a
        // snapshot. The size check keeps the loop index inside both lists.
        if (playState == PlayState.PLAY && sheet != null && sheet.isActive() &&
                sheet.gameDone && tiles.isNotEmpty() && pieces.isNotEmpty() &&
                tiles.size == pieces.size) {

            val blockedColor = ColorDrawable(Color.GRAY)

            for (i in 0 until pieces.size) {

                val currentImage = tiles[i].drawable
                val correctImage = pieces[i]

                // Gray out every tile that is not in its place
                if (currentImage != correctImage)
                    tiles[i].setImageDrawable(blockedColor)
            }

            // Captures the grid with misplaced tiles grayed out, for display when the finished
            // sheet is reopened.
            saveSnapshot()
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        currentSheet?.let {
            // Takes the square root and truncates it: 9 gives 3, and 10 also gives 3.
            gridSize = Math.sqrt(it.gamePieces.toDouble()).toInt()
            tiles = ArrayList()
            // INPROCESS stops touches from starting drags until shufflePieces switches to PLAY.
            playState = PlayState.INPROCESS

            // Must run after gridSize is set, because splitPicture uses it, and before the grid is
            // built, because the tile count comes from pieces.
            loadPuzzle()
            val tile = requireView().findViewById<TextView>(R.id.question_identity)
            tile.text = it.gameIntroduction

            val temp: MutableList<Drawable> = pieces.toMutableList()
            val screenWidth = appActivity.getScreenWidth()
            val padding = appActivity.dpToPx(16f)
            val availableWidth = screenWidth - padding
            val paddingEnd = appActivity.dpToPx(4f)
            // Example: a 1080 px screen with dpToPx(16f) of 48, dpToPx(4f) of 12 and gridSize 3
            // gives (1032 − 36) / 3 = 332 px per tile.
            val tileSize = (availableWidth - (paddingEnd * gridSize)) / gridSize

            // Rows and columns come from the piece count. If no image loaded, pieces is empty and
            // no tiles are created.
            val blockSize = Math.sqrt(temp.size.toDouble()).toInt()

            for (row in 0 until blockSize) {

                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )

                val linearLayout = LinearLayout(appActivity)
                linearLayout.setBackgroundColor(Color.TRANSPARENT)
                linearLayout.layoutParams = layoutParams
                val layout = requireView().findViewById<LinearLayout>(R.id.puzzle_container)
                layout.addView(linearLayout)

                for (column in 0 until blockSize) {

                    val imageView = ImageView(appActivity)
                    imageView.adjustViewBounds = true
                    imageView.setPadding(2, 2, 2, 2)
                    imageView.scaleType = ImageView.ScaleType.FIT_XY
                    val params = LinearLayout.LayoutParams(tileSize, tileSize)
                    tiles.add(imageView)
                    imageView.layoutParams = params

                    // Passes the sheet as it was when the view was created.
                    imageView.setOnClickListener { v -> animateLayout(this, it, v) }
                    imageView.setOnTouchListener { v, event ->
                        onTileTouch(
                            this,
                            imageView,
                            v,
                            event
                        )
                    }
                    imageView.setOnDragListener { v, event ->
                        onTileDrag(
                            this,
                            imageView,
                            v,
                            event
                        )
                    }
                    linearLayout.addView(imageView)
                }
            }

            val fab =
                requireView().findViewById<FloatingActionButton>(R.id.floatingActionButtonReplay)
            fab.setOnClickListener { v -> onFabClick(this, v) }

            // An unfinished sheet starts fresh with shuffled pieces and a move count of zero; a
            // finished one keeps its stored count.
            if (!it.gameDone) {
                shufflePieces()
            } else {

                moveCount = it.gameMoveCount
                updateMoveCounter()

                // Tiles get no drawable on this branch, so the picture set as the container
                // background shows through them.
                val path = it.gameImageSavedPath

                if (path.isNotEmpty()) {
                    loadBackground(path)
                } else {

                    val local = puzzle?.pathValue

                    // Falls back to the full downloaded image, decoded from its file path, when no
                    // picture path was saved.
                    if (local != null && local.isNotEmpty()) {
                        requireView().findViewById<LinearLayout>(R.id.puzzle_container)
                                .background =
                                BitmapDrawable(appActivity.resources,
                                        local)
                    }
                }
            }
        }
    }

    /**
     * Captures the grid and stores its file path asynchronously, unless the stored sheet is
     * already marked as won. With an empty path, nothing is written.
     */
    private fun saveSnapshot() {

        val sheet = appActivity.dao.eventDao.getSheet(sheetId)

        if (sheet != null && !sheet.gameSuccess) {

            val viewToCapture = requireView().findViewById<LinearLayout>(R.id.puzzle_container)
            val bitmap: Bitmap = captureView(viewToCapture)

            val path = DownloadHelper.saveGameImage(
                appActivity,
                bitmap,
                sheetId
            )

            if (path.isNotEmpty())
                appActivity.dao.realm.executeTransactionAsync { realm ->
                    RealmDao(realm).eventDao.setFilePath(sheetId, path)
                }
        }
    }

    /**
     * Drawables compare by identity, so this is true only when each tile holds exactly the object
     * at the same index in pieces.
     */
    private fun isSolved(): Boolean = pieces == collectDrawables()

    /**
     * If the file fails to decode, the background and tiles are left unchanged.
     */
    private fun loadBackground(path: String) {

        val bitmap = BitmapFactory.decodeFile(path)

        if (bitmap != null) {

            val puzzleDrawable = BitmapDrawable(resources, bitmap)

            // Make all tiles visible
            for (shared in tiles) {
                shared.visibility = View.VISIBLE
            }

            requireView().findViewById<LinearLayout>(R.id.puzzle_container)
                    .background = puzzleDrawable
        }
    }

    private fun collectDrawables(): List<Drawable> {
        return tiles.map { it.drawable }
    }

    /**
     * Clears the saved-picture view before a new round by making tiles visible and setting a plain
     * white container.
     */
    private fun resetBackground() {

        for (shared in tiles) {
            shared.visibility = View.VISIBLE
        }

        requireView().findViewById<LinearLayout>(R.id.puzzle_container)
                .setBackgroundColor(Color.WHITE)
    }

    /**
     * Uses only the sheet's first game image, and only if its download record exists. Any failed
     * step leaves pieces unchanged, which is empty on first load.
     */
    fun loadPuzzle() {
        val images = this.currentSheet?.buttonGameImages
        val images2 = if (images?.isNotEmpty() == true) {
            images
        } else null
        val fileName = images2?.get(0)

        if (fileName != null) {

            val download = appActivity.dao.realm.queryDownloadedDownload(
                MediaFile.typeSheetGame,
                sheetId,
                fileName.imageName
            ).findFirst() as MediaFile?

            if (download != null) {
                puzzle = download
                BitmapFactory.decodeFile(download.pathValue)
                    ?.let {
                        pieces = splitPicture(it, gridSize)
                    }
            }
        }
    }

    /**
     * Play leaves PLAY first, the sheet is reloaded, and shufflePieces returns to PLAY only after
     * the pieces are dealt.
     */
    fun restartPuzzle() {

        playState = PlayState.INPROCESS

        hideMenu()

        resetBackground()
        refreshCurrentSheet()
        shufflePieces()
    }

    /**
     * Draws the view into an ARGB bitmap of its current size, so the view must already be laid out
     * with non-zero width and height.
     */
    private fun captureView(view: View): Bitmap {

        val bitmap = Bitmap.createBitmap(
            view.width,
            view.height,
            Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(bitmap)

        view.draw(canvas)

        return bitmap
    }

    /**
     * Crops row by row, left to right. Example: a 1000×750 image with gridSize 3 gives 333×250
     * pieces, and the last pixel column is dropped. gridSize must be positive.
     */
    fun splitPicture(picture: Bitmap, gridSize: Int): List<Drawable> {

        val pieces: MutableList<Drawable> = ArrayList()
        val pieceWidth = picture.width / gridSize
        val pieceHeight = picture.height / gridSize

        for (row in 0 until gridSize) {

            for (col in 0 until gridSize) {

                val piece = Bitmap.createBitmap(
                    picture,
                    col * pieceWidth,
                    row * pieceHeight,
                    pieceWidth,
                    pieceHeight
                )

                val bitmapDrawable =
                    BitmapDrawable(appActivity.resources, piece)

                pieces.add(bitmapDrawable)
            }
        }

        return pieces
    }

    /**
     * Copies the list and shuffles the copy, so pieces keeps its solved order.
     */
    class ShuffledDrawableList(list: List<Drawable>) :
        ArrayList<Drawable>(list) {
        init {
            Collections.shuffle(this)
        }
    }

    fun shufflePieces() {

        val shuffledPieces = ShuffledDrawableList(pieces)

        // Needs at least as many pieces as tiles; onViewCreated builds the tiles from the piece
        // count.
        for (i in tiles.indices) {

            tiles[i].setImageDrawable(shuffledPieces[i])

            tiles[i].setPadding(
                2,
                2,
                2,
                2
            )
        }

        moveCount = 0
        updateMoveCounter()

        // Set last, so drags start only once every tile holds a piece.
        playState = PlayState.PLAY
    }

    /**
     * Ends play and removes the tile gaps so the image looks whole. For a first win it also stores
     * the full image. It then records the move count, reloads the sheet, shows the menu and plays
     * the Tada animation.
     */
    fun onPuzzleSolved() {

        playState = PlayState.WIN_OR_LOOSE

        for (tile in tiles) {
            tile.setPadding(
                0,
                0,
                0,
                0
            )
        }

        val sheet = currentSheet

        // The full image is saved only when the sheet is not yet won; an already won sheet keeps
        // its earlier picture.
        if (sheet != null && !sheet.gameSuccess) {

            val images: List<ImageSet> = sheet.buttonGameImages

            if (images.isNotEmpty()) {

                val pos: Int = 0

                val imageFile = images[pos]

                val download = appActivity.dao.realm.queryDownloadedDownload(
                    MediaFile.typeSheetGame,
                    sheetId,
                    imageFile.imageName
                ).findFirst() as MediaFile?

                if (download != null) {

                    val bitmap = BitmapFactory.decodeFile(download.pathValue)

                    val path = DownloadHelper.saveGameImage(
                        appActivity,
                        bitmap,
                        sheetId
                    )

                    if (path.isNotEmpty())
                        appActivity.dao.realm.executeTransactionAsync { realm ->
                            RealmDao(realm).eventDao.setFilePath(sheetId, path)
                        }
                }
            }
        }

        // Written synchronously so that the reload below sees it.
        appActivity.dao.realm.executeTransaction { realm ->
            RealmDao(realm).eventDao.markStarted(sheetId, moveCount)
        }

        // Refreshed so later gameDone and gameSuccess checks, such as the one in onDestroyView,
        // use the stored values.
        this.currentSheet = appActivity.dao.eventDao.getSheet(sheetId)

        showMenu()

        val layout = requireView().findViewById<LinearLayout>(R.id.puzzle_container)
        YoYo.with(Techniques.Tada)
                .duration(1000)
                .playOn(layout)
    }

    /**
     * Looks up the counter view on each call, so the fragment's view must exist.
     */
    fun updateMoveCounter() {

        val counter = requireView()
            .findViewById<TextView>(R.id.button_answer)

        counter.text =
            appActivity.getString(R.string.number_of_move, moveCount)
    }
}
