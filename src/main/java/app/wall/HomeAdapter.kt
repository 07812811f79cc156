/*
 * Feeds a RecyclerView with a mixed list of Category and SheetHandle items, turning each into one
 * of three row kinds. updateItems swaps the list and style and redraws every row. getItemViewType
 * picks the kind from the item's class and, for categories, from whether imageUri is blank.
 * onCreateViewHolder inflates the matching layout and forces its width to the constructor width,
 * and onBindViewHolder casts the item back by the holder's class. Favorite sheets are drawn by the
 * nested FavoriteSheetHolder, which puts smaller date and time lines under the title and opens the
 * sheet on tap.
 */
package app.wall

import android.graphics.Color
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.categories.CategoryClickListener
import app.categories.CategoryImageViewHolder
import app.categories.CategoryNoImageHolder
import app.clicks.OnClickManager
import app.model.AppSettings
import app.model.Category
import app.model.SheetHandle
import app.orders.DateTimeFormats
import app.orders.ImageLoader
import app.extensions.spToPx
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import com.facebook.drawee.view.SimpleDraweeView

class HomeAdapter(private val activity: AppActivity, private val width: Int, private val categoryClickListener: CategoryClickListener) : RecyclerView.Adapter<ViewHolder>() {
    /**
     * Null until updateItems is first called; getItemCount then reports 0, so the overrides that
     * dereference it with !! are not reached while it is null.
     */
    private var items: List<Any>? = null
    /**
     * Passed only to CategoryNoImageHolder.bind; the image holder never receives it.
     */
    private var categoriesStyle = AppSettings.defaultCategoriesStyle()

    fun updateItems(items: List<Any>?, categoriesStyle: String) {
        this.items = items
        this.categoriesStyle = categoriesStyle
        // Rebinds every row instead of diffing, so a change of style alone also reaches rows
        // already on screen.
        notifyDataSetChanged()
    }

    /**
     * Any item that is neither a Category nor a SheetHandle throws. A category whose imageUri is
     * empty or only whitespace gets the no-image layout.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items!![position]
        return when (item) {
            is Category -> if (item.imageUri.isBlank()) VIEW_TYPE_CATEGORY_NO_IMAGE else VIEW_TYPE_CATEGORY_IMAGE
            is SheetHandle -> VIEW_TYPE_SHEET_FAVORITE
            else -> throw IllegalStateException()
        }
    }

    /**
     * The holder's class, fixed in onCreateViewHolder from the view type, decides the cast, so the
     * item at this position must still be the kind that produced that type.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is CategoryImageViewHolder) {
            holder.bind(items!![position] as Category)
        } else if (holder is CategoryNoImageHolder) {
            holder.bind(items!![position] as Category, categoriesStyle)
        } else if (holder is FavoriteSheetHolder) {
            holder.bind(items!![position] as SheetHandle)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView: View
        val holder: ViewHolder
        if (viewType == VIEW_TYPE_CATEGORY_NO_IMAGE) {
            itemView = LayoutInflater.from(parent.context).inflate(R.layout.viewholder_wall_category_without_image, parent, false)
            holder = CategoryNoImageHolder(itemView, activity, categoryClickListener)
        } else if (viewType == VIEW_TYPE_CATEGORY_IMAGE) {
            itemView = LayoutInflater.from(parent.context).inflate(R.layout.viewholder_wall_category_with_image, parent, false)
            holder = CategoryImageViewHolder(itemView, activity, categoryClickListener)
        } else if (viewType == VIEW_TYPE_SHEET_FAVORITE) {
            itemView = LayoutInflater.from(parent.context).inflate(R.layout.holder_sheet_favorite_home, parent, false)
            holder = FavoriteSheetHolder(itemView, activity)
        } else {
            throw IllegalStateException()
        }

        // Replaces whatever width the inflated layout declared with the adapter's width. The
        // params are present because inflate was given the parent with attachToRoot false.
        val layoutParams = itemView.layoutParams
        layoutParams.width = width
        itemView.layoutParams = layoutParams

        return holder
    }

    override fun getItemCount(): Int {
        return if (items != null) items!!.size else 0
    }

    /**
     * Holds the title and banner image of one favorite sheet, and needs the activity for its Realm
     * access, preferences, date formats and navigation.
     */
    class FavoriteSheetHolder(itemView: View, private val activity: AppActivity) : ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.textViewSheetFavoriteHomeTitle)

        private val imageView: SimpleDraweeView = itemView
                .findViewById(R.id.simpleDraweeViewSheetFavoriteHome)

        fun bind(sheetInstance: SheetHandle) {
            val sheet = sheetInstance.sheet
            itemView.visibility = View.VISIBLE

            // Uses the first enabled photo. With none, the bundled fallback drawable is shown and
            // the title loses its legend background, so black text sits on the plain card.
            val photo = sheet.photos.firstOrNull { it.isEnabledValue }
            val textColor = if (photo != null) Color.WHITE else Color.BLACK

            if (photo != null) {
                ImageLoader.loadBannerImage(activity.dao.realm(), activity.appPreferences, photo, imageView)
                titleView.background = ContextCompat.getDrawable(activity, R.drawable.background_legend_photo_category)
            } else {
                // Fresco local resource URI for the fallback image
                val uri = Uri.Builder()
                        .scheme("res")
                        .path(R.drawable.category_image_icon_background.toString())
                        .build()
                imageView.setImageURI(uri)
                titleView.background = null
            }

            titleView.setTextColor(textColor)

            // The title is the first line. Date and time lines are appended only when the handle
            // carries meta, and each is sized by its own span.
            val builder = SpannableStringBuilder()
            builder.append(sheet.title)

            val event = sheetInstance.meta
            if (event != null) {
                val maxDistance = activity.appPreferences.maxDistance

                builder.append("\n")
                val dateString = DateTimeFormats.formatDateRange(maxDistance, event, activity.dateFormatShort, activity.dateFormatLong)
                builder.append(dateString)
                val datePartMinSize = itemView.context.spToPx(12.0f)
                // The span covers just the appended date. With a 10-character title and an
                // 8-character date, the builder is 19 long here, so the span runs from 11 to 19.
                builder.setSpan(AbsoluteSizeSpan(datePartMinSize), builder.length - dateString.length, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                val timeString = DateTimeFormats.formatTimeRange(event)
                // The time line is optional, because formatTimeRange can return null.
                if (timeString != null) {
                    builder.append("\n")
                    builder.append(timeString)
                    val timePartMinSize = itemView.context.spToPx(11.0f)
                    builder.setSpan(AbsoluteSizeSpan(timePartMinSize), builder.length - timeString.length, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }

            titleView.text = builder

            val sheetId = sheet.id
            // Rebinding replaces the listener, so a recycled row never opens the sheet it showed
            // before.
            itemView.setOnClickListener { openSheet(sheetId, sheetInstance) }
        }

        private fun openSheet(sheetId: String, sheetInstance: SheetHandle) {
            // Passes the meta id as the code when the handle has meta, and null otherwise.
            OnClickManager.openSheet(activity, sheetId, null, code = sheetInstance.meta?.id)
        }
    }

    companion object {
        private const val VIEW_TYPE_CATEGORY_NO_IMAGE = 0
        private const val VIEW_TYPE_CATEGORY_IMAGE = 1
        private const val VIEW_TYPE_SHEET_FAVORITE = 2
    }
}
