/*
 * Shows sheets in fixed-size cards whose height is two thirds of their width, optionally including
 * a focus card. The list mixes String entries, which become FocusHolder cards, and Sheet entries,
 * which become SheetHolder cards; a String's text is never read. updateSheets replaces the list
 * wholesale and redraws. The focus card shows the app image named in preferences, handing
 * ImageLoader any downloaded MediaFile found in Realm, and does nothing on tap. A sheet card shows
 * its first enabled photo and its title and opens the sheet on tap.
 */
package app.wall

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.attrs.ResourceIds
import app.clicks.OnClickManager
import app.model.MediaFile
import app.model.Sheet as SheetItem
import app.orders.ImageLoader
import app.download2.queryDownloadedDownload
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import com.facebook.drawee.view.SimpleDraweeView

class SheetsAdapter(val activity: AppActivity, private val margin: Int, width: Int) : RecyclerView.Adapter<ViewHolder>() {
    private var items: List<Any>? = null
    /**
     * Example: width 1080 and margin 24 give itemWidth 1032 and, by integer division, itemHeight
     * 688.
     */
    private val itemWidth: Int = width - margin * 2
    private val itemHeight: Int = itemWidth * 2 / 3

    fun updateSheets(items: List<Any>?) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * The item's class alone picks the card kind. Any other class throws.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items!![position]
        return when (item) {
            is String -> VIEW_TYPE_FOCUS
            is SheetItem -> VIEW_TYPE_SHEET
            else -> throw IllegalStateException()
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is FocusHolder) {
            holder.bind()
        } else if (holder is SheetHolder) {
            holder.bind(items!![position] as SheetItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView: View
        val holder: ViewHolder
        if (viewType == VIEW_TYPE_FOCUS) {
            itemView = LayoutInflater.from(parent.context).inflate(R.layout.focus_sheet, parent, false)
            holder = FocusHolder(itemView)
        } else if (viewType == VIEW_TYPE_SHEET) {
            itemView = LayoutInflater.from(parent.context).inflate(R.layout.focus_sheet, parent, false)
            holder = SheetHolder(itemView)
        } else {
            throw IllegalStateException()
        }

        // Both kinds get the same computed size, whatever the inflated layout declared.
        val layoutParams = itemView.layoutParams
        layoutParams.width = itemWidth
        layoutParams.height = itemHeight
        itemView.layoutParams = layoutParams

        return holder
    }

    override fun getItemCount(): Int {
        return if (items != null) items!!.size else 0
    }

    /**
     * Inner so it can reach the adapter's activity for preferences and Realm.
     */
    inner class FocusHolder(itemView: View) : ViewHolder(itemView) {
        private val imageView = itemView.findViewById<SimpleDraweeView>(ResourceIds.simpleDraweeViewFocus)

        private val titleView = itemView.findViewById<TextView>(ResourceIds.textViewFocusTitle)

        fun bind() {
            titleView.visibility = View.GONE
            val uri = activity.appPreferences.imageURI

            // Nothing is loaded when preferences hold no image URI.
            if (!uri.isBlank()) {
                val name = activity.appPreferences.imageName
                val id = activity.appPreferences.id
                // Looks up the app-type download matching the preferences id and image name. The
                // first match, or null, goes to ImageLoader together with the URI.
                val files = activity.dao.realm().queryDownloadedDownload(MediaFile.TYPE_APP, id.toString(), name)
                val mediaFile = files.findFirst() as MediaFile?

                ImageLoader.loadImage(mediaFile, uri, imageView)
            }

            // Clears any listener, so the focus card does not react to taps.
            itemView.setOnClickListener(null)
        }
    }

    inner class SheetHolder(itemView: View) : ViewHolder(itemView) {
        private val imageView = itemView.findViewById<SimpleDraweeView>(ResourceIds.simpleDraweeViewFocus)
        private val titleView = itemView.findViewById<TextView>(ResourceIds.textViewFocusTitle)

        fun bind(sheet: SheetItem) {
            val instance = ImageLoader
            val realm = activity.dao.realm()
            val appSettings = activity.appPreferences
            // The photo may be null when no photo is enabled, and it is passed to loadBannerImage
            // as is.
            val photo = sheet.photos.firstOrNull { it.isEnabledValue }
            instance.loadBannerImage(realm, appSettings, photo, imageView, false)

            titleView.text = sheet.title
            titleView.visibility = View.VISIBLE

            val sheetId = sheet.id
            // Captures only the id, so the click opens the sheet this row was last bound to.
            itemView.setOnClickListener { openSheet(sheetId) }
        }

        private fun openSheet(sheetId: String) {
            OnClickManager.openSheet(activity, sheetId, null)
        }
    }

    companion object {
        private const val VIEW_TYPE_FOCUS = 0
        private const val VIEW_TYPE_SHEET = 1
    }
}
