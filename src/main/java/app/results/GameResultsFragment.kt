/*
 * Dialog fragment that lists finished game sheets with their total points, and lets the user share
 * the results as an image or delete them all. onCreate caches the host AppActivity and its color.
 * onViewCreated wires the RecyclerView to a GameAdapter, colors the header and footer, and
 * installs the share and delete listeners. onResume runs a Realm query for finished games whose
 * change listener feeds the adapter, total points and action bar, and onPause detaches that
 * listener. Sharing renders every row offscreen with captureList, snapshots the results footer
 * with captureView, stacks the two, writes a PNG to the cache directory and shares it through a
 * FileProvider URI.
 */
package app.results

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.collection.LruCache
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.attrs.ResourceIds
import app.dao.RealmDao
import app.extensions.showLongToast
import app.model.Sheet
import app.orders.SheetPadding
import app.util.ShareIntentBuilder
import com.afollestad.materialdialogs.MaterialDialog
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import io.realm.RealmResults
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

class GameResultsFragment : DialogFragment() {

    /**
     * Live query results, kept so their change listeners can be removed on pause and before a new
     * query replaces them.
     */
    private var sheets: RealmResults<Sheet>? = null

    /**
     * Assigned in onCreate from the host cast to AppActivity, so any host of another type throws
     * ClassCastException there.
     */
    lateinit var activity: AppActivity
    private var textColor: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = getActivity() as AppActivity
        textColor = activity.appColor
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The value returned by super is discarded, and the fragment's own layout is returned
        // instead.
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.fragment_game_results, container, false) as ViewGroup
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar title lives in the activity's layout and is set only on non-tablet
        // configurations.
        if (activity.resources.getBoolean(R.bool.isTablet).not()) {
            (activity.findViewById(R.id.textViewToolbarTitle) as TextView).text =
                activity.getString(R.string.games_results)
        }

        ViewCompat.setNestedScrollingEnabled(requireView().findViewById(ResourceIds.recyclerViewSheetsPlayed), false)
        (requireView().findViewById(ResourceIds.recyclerViewSheetsPlayed) as RecyclerView).setHasFixedSize(true)
        val linearLayoutManager = LinearLayoutManager(activity)
        (requireView().findViewById(ResourceIds.recyclerViewSheetsPlayed) as RecyclerView).setLayoutManager(linearLayoutManager)
        val divider = ContextCompat.getDrawable(activity, R.drawable.divider_square_1px)
        (requireView().findViewById(ResourceIds.recyclerViewSheetsPlayed) as RecyclerView).addItemDecoration(
            DividerItemDecoration(activity, DividerItemDecoration.VERTICAL).apply { divider?.let { setDrawable(it) } }
        )
        // The adapter starts empty; rows arrive only through the change listener registered in
        // observeSheets.
        val answersAdapter = GameAdapter(activity)
        (requireView().findViewById(ResourceIds.recyclerViewSheetsPlayed) as RecyclerView).setAdapter(answersAdapter)

        (requireView().findViewById(ResourceIds.linearLayoutHeader) as LinearLayout).setBackgroundColor(textColor)
        (requireView().findViewById(ResourceIds.linearLayoutResults) as LinearLayout).setBackgroundColor(textColor)

        (requireView().findViewById(ResourceIds.buttonShare) as Button).setTextColor(textColor)
        (requireView().findViewById(ResourceIds.buttonShare) as Button).setOnClickListener {
            // Sharing needs at least one row; otherwise a long toast explains that a game result
            // is required.
            if (answersAdapter.itemCount > 0) {
                val bitmap =
                    captureList(requireView().findViewById(ResourceIds.recyclerViewSheetsPlayed))
                val bitmap2 =
                    captureView(requireView().findViewById(ResourceIds.linearLayoutResults))
                // The list image sits on top and the results footer is stacked directly beneath
                // it.
                val stackedBitmap = stackBitmaps(bitmap, bitmap2)

                // The file is created in cacheDir. FileProvider.getUriForFile throws
                // IllegalArgumentException if that directory is not among the provider's
                // configured roots, and the catch below would swallow it.
                val file = File.createTempFile("temp", ".png", activity.cacheDir)

                val stream = ByteArrayOutputStream()
                stackedBitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, stream)
                val bitmapData = stream.toByteArray()

                // Any exception while writing the file or launching the chooser is ignored, so the
                // user sees nothing happen.
                try {
                    val fos = FileOutputStream(file)
                    fos.write(bitmapData)
                    fos.flush()
                    fos.close()
                    ShareIntentBuilder(activity)
                        .setChooserTitle(activity.getString(R.string.share_with))
                        .addImage(
                            FileProvider.getUriForFile(
                                activity,
                                "com.mirivia.papyrus.fileprovider",
                                file
                            )
                        )
                        .share()
                } catch (ignored: Exception) {
                }
            } else
                activity.showLongToast("Vous devez avoir au moins un résultat de jeu pour partager.")
        }

        (requireView().findViewById(ResourceIds.buttonDelete) as Button).setOnClickListener {
            // Deletion runs only from the positive button. Cancel and outside taps just dismiss
            // the dialog.
            MaterialDialog.Builder(activity)
                .title(activity.getString(R.string.delete_results_title))
                .content(activity.getString(R.string.delete_results_body))
                .positiveText(resources.getString(android.R.string.yes))
                .onPositive { _, _ ->
                    activity.dao.realm.executeTransactionAsync {
                        // The async transaction passes its own background Realm as it, so a new
                        // RealmDao is built around it instead of reusing activity.dao. The
                        // resulting change on the observed query then empties the list and hides
                        // the actions.
                        RealmDao(it).eventDao.deleteAll()
                    }
                }
                .negativeText(resources.getString(android.R.string.cancel))
                .cancelable(true)
                .show()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Removes the dialog title bar when the fragment is shown as a dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPause: the query is rerun on every resume and updates arrive only while
        // the fragment is resumed.
        observeSheets()
    }

    override fun onPause() {
        sheets?.removeAllChangeListeners()
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun observeSheets() {
        // Detaches the listener from the previous results before the field is replaced, so old
        // results stop driving the views.
        sheets?.removeAllChangeListeners()
        sheets = activity.dao.eventDao
            .queryGameDone()
            .findAll()
            .apply {
                addChangeListener { sheets, _ ->
                    (requireView().findViewById(ResourceIds.recyclerViewSheetsPlayed) as RecyclerView).adapter
                        .apply {
                            (this as GameAdapter).submitGames(sheets)
                        }
                    // A total of 0 picks the singular point string and any other total picks the
                    // plural, so 0 reads "0 point" and 1 reads "1 points".
                    val points = SheetPadding.totalPadding(sheets)
                    (requireView().findViewById(ResourceIds.textViewTotalPoints) as TextView).text =
                        "$points " + activity.getString(if (points == 0) R.string.point else R.string.points)

                    // The action bar with share and delete is hidden whenever there are no
                    // results.
                    if (sheets.isEmpty()) {
                        (requireView().findViewById(ResourceIds.linearLayoutActions) as LinearLayout).visibility =
                            View.GONE
                    } else {
                        (requireView().findViewById(ResourceIds.linearLayoutActions) as LinearLayout).visibility =
                            View.VISIBLE
                    }
                }
            }
    }

    /**
     * The combined image takes c's width, and any part of s wider than that is clipped. c is drawn
     * at the top and s directly below it at y = c.height. When c is the taller one, the height is
     * c.height + s.height; for example, 300 and 100 give 400.
     */
    fun stackBitmaps(c: Bitmap, s: Bitmap): Bitmap {
        val comboImage: Bitmap

        val height: Int = if (c.height > s.height) {
            c.width
        } else {
            c.width
        }

        val hg: Int = if (c.height > s.height) {
            c.height
        } else {
            s.height
        }

        val hs: Int = if (c.height > s.height) {
            s.height
        } else {
            s.height
        }

        comboImage = Bitmap.createBitmap(height, hg + hs, Bitmap.Config.ARGB_8888)

        val canvas: Canvas = Canvas(comboImage)
        canvas.drawBitmap(c, 0f, 0f, null)
        canvas.drawBitmap(s, 0f, c.height.toFloat(), null)

        return comboImage
    }

    /**
     * The view must already be laid out, because a zero width or height makes Bitmap.createBitmap
     * throw. A white fill stands in when the view has no background, so the PNG has no transparent
     * areas.
     */
    fun captureView(view: View): Bitmap {
//Create Bitmap
        val returnedBitmap: Bitmap =
            Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)

//Bind a canvas to it
        val canvas = Canvas(returnedBitmap)

//Get the view's background
        val bgDrawable: Drawable? = view.background
        if (bgDrawable != null) //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas) else  //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE)
        view.draw(canvas)
//return the bitmap
        return returnedBitmap
    }

    /**
     * Renders every adapter row, not only the visible ones, by creating and binding fresh holders
     * offscreen. Each row is measured at the list's width with unbounded height, and its
     * drawing-cache bitmap is collected.
     */
    fun captureList(view: RecyclerView): Bitmap {
        @Suppress("UNCHECKED_CAST")
        val adapter = view.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>?
        val itemCount = adapter!!.itemCount
        val paint = Paint()
        val maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt()
        // androidx LruCache counts each entry as 1 by default, so this value acts as a maximum
        // entry count. For example, 256 MB of max memory gives 262144 KB / 8 = 32768 entries.
        val cacheSize = maxMemory / 8
        val bitmapCache = LruCache<String, Bitmap>(cacheSize)
        var totalHeight = 0

        for (i in 0 until itemCount) {
            val holder = adapter.createViewHolder(
                view,
                adapter.getItemViewType(i)
            )
            adapter.onBindViewHolder(holder, i)
            // Width is forced to the list's width and height is left unspecified, so each row
            // takes its natural height.
            holder.itemView.measure(
                View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(
                    0 /* any */,
                    View.MeasureSpec.UNSPECIFIED
                )
            )
            holder.itemView.layout(
                0,
                0,
                holder.itemView.measuredWidth,
                holder.itemView.measuredHeight
            )
            holder.itemView.isDrawingCacheEnabled = true
            holder.itemView.buildDrawingCache()
            val drawingCache = holder.itemView.drawingCache
            // A row whose drawing cache is null is not stored, and the !! in the second loop then
            // throws for that index.
            if (drawingCache != null) {
                bitmapCache.put(i.toString(), drawingCache)
            }
            // Sums the row heights for the final bitmap; rows of 120 and 80 pixels give 200.
            totalHeight += holder.itemView.measuredHeight
        }

        val listBitmap =
            Bitmap.createBitmap(view.measuredWidth, totalHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(listBitmap)
        // Fills the list background with white, matching the fallback used in captureView.
        canvas.drawColor(Color.WHITE)

        var iHeight = 0
        for (i in 0 until itemCount) {
            val bmp = bitmapCache.get(i.toString())
            canvas.drawBitmap(bmp!!, 0f, iHeight.toFloat(), paint)
            iHeight += bmp.height
            // Each row bitmap is recycled right after being copied onto listBitmap, because its
            // holder is never reused.
            bmp.recycle()
        }
        return listBitmap
    }

    companion object {
        val TAG: String = "GameResultsFragment"
    }
}
