/*
 * Shows a sheet's photos as square cells whose side is computed once from the screen width. The
 * width minus 4dp is divided into four columns on tablets and three otherwise. setItems replaces
 * the list. Binding loads each image and makes a tap open the sheet media at that photo's
 * position.
 */
package app.sheet

import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.clicks.OnClickManager
import app.extensions.dpToPx
import app.model.ImageSheet
import app.orders.ImageLoader
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R

class GalleryAdapter(private val activity: AppActivity, sheetId: String) : RecyclerView.Adapter<GalleryAdapter.PhotoViewHolder>() {

    private var items: List<ImageSheet>? = null

    private val itemWidth: Int

    inner class PhotoViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val imageView = itemView.findViewById<ImageView>(R.id.imageViewPhoto)

        init {
            // Width is left to the parent, while height is fixed to itemWidth, so each cell is as
            // tall as one computed column.
            itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, itemWidth)
        }

        fun bind(photo: ImageSheet, position: Int) {
            ImageLoader.loadBannerImage(activity.dao.realm, activity.appPreferences, photo, imageView)
            val sheetId = photo.sheetId
            imageView.setOnClickListener {
                // The position captured at bind time is the index passed to the media screen.
                OnClickManager.openSheetMedia(activity, sheetId, null, position)
            }
        }
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        // Nothing is bound while items is null, and getItemCount reports 0 then anyway.
        items?.let { holder.bind(it[position], position) }
    }

    fun setItems(items: List<ImageSheet>) {
        this.items = items
        this.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.holder_gallery_photo, parent, false)
        return PhotoViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    fun getItemWidth(): Int {
        return itemWidth
    }

    init {
        val defaultDisplay = activity.windowManager.defaultDisplay
        val size = Point()
        defaultDisplay.getSize(size)
        // Integer arithmetic is used. On a 1080 px wide phone where 4dp is 11 px, (1080 - 11) / 3
        // gives 356.
        itemWidth = (size.x - activity.dpToPx(4f)) / if (activity.resources.getBoolean(R.bool.isTablet)) 4 else 3
    }
}
