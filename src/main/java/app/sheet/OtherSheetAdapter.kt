/*
 * Shows a list of sheets as items of one fixed width, each with a title, a banner image, the date
 * range of its first occurrence and a click that opens that sheet. setSheets stores the list and
 * the current sheetId and then rebinds everything; until it is called, getItemCount reports 0.
 * onCreateViewHolder inflates each item and forces its width to itemWidth. onBindViewHolder hands
 * the sheet at that position to the holder, which fills the views and replaces the click listener.
 */
package app.sheet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.attrs.ResourceIds
import app.clicks.OnClickManager
import app.extensions.setTextOrHide
import app.model.Sheet as SheetItem
import app.orders.DateTimeFormats
import app.orders.ImageLoader
import app.util.AppColors
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Shows a list of sheets, each item with a fixed width
 */
class OtherSheetAdapter(private val activity: AppActivity, private val itemWidth: Int):
    RecyclerView.Adapter<OtherSheetAdapter.OtherSheetViewHolder>() {

    /**
     * Stays null until setSheets is called; getItemCount treats null as an empty list.
     */
    private var sheets: List<SheetItem>? = null
    /**
     * Read once when the adapter is built, so a preference change later does not reach holders
     * made by this instance.
     */
    private val textColor = AppColors.getColor(activity.appPreferences)
    /**
     * Only setSheets writes this, and click listeners read it when the click happens, so a later
     * setSheets changes what items already on screen pass along.
     */
    var sheetId: String? = null
        private set

    inner class OtherSheetViewHolder(v: View): RecyclerView.ViewHolder(v) {

        private val dateView: TextView = itemView.findViewById(ResourceIds.textViewOtherSheetDate)
        private val titleView: TextView = itemView.findViewById(ResourceIds.textViewOtherSheetTitle)
        private val imageView: SimpleDraweeView = itemView.findViewById(ResourceIds.simpleDraweeViewSheetOther)

        init {
            // Set once per holder in init, since the color is the same for every item.
            dateView.setTextColor(textColor)
        }

        fun bind(sheet: SheetItem) {
            titleView.text = sheet.title
            val imageLoader = ImageLoader
            val realm = activity.dao.realm
            val packageType = activity.appPreferences
            // Only the first photo whose isEnabledValue is true is used; when none is enabled,
            // null is passed on.
            imageLoader.loadBannerImage(realm, packageType, sheet.photos.firstOrNull { it.isEnabledValue}, imageView)

            val firstOccurrence = sheet.occurrences.firstOrNull()
            if (null != firstOccurrence) { // Update the date
                val maxDistance = activity.appPreferences.maxDistance
                val dateFormat = activity.dateFormatMedium
                val dateRange = DateTimeFormats.formatDateRange(maxDistance, firstOccurrence, activity.dateFormatMedium, dateFormat)
                dateView.setTextOrHide(dateRange)
            } else { // Hide the date
                // Hidden explicitly because a recycled holder may still show the date of a sheet
                // it was bound to before.
                dateView.visibility = View.GONE
            }

            // Make sure it opens the correct sheet
            val sheetId = sheet.id
            // Each bind replaces the listener, and the local sheetId is captured, so a tap opens
            // the sheet this holder was last bound to.
            itemView.setOnClickListener {
                // The second argument is the adapter's sheetId, read at click time, not the local
                // id of this item.
                OnClickManager.openSheet(activity, sheetId, this@OtherSheetAdapter.sheetId)
            }

        }
    }

    /**
     * Sets some sheets to be shown
     */
    fun setSheets(sheets: List<SheetItem>, sheetId: String?) {
        this.sheets = sheets
        this.sheetId = sheetId
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: OtherSheetViewHolder, position: Int) {
        holder.bind(sheets!![position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OtherSheetViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.holder_sheet_other, parent, false)
        val viewHolder = OtherSheetViewHolder(view)
        val layoutParams = viewHolder.itemView.layoutParams
        // Replaces the width from the layout file: with itemWidth 300, every item is 300 wide,
        // whatever the layout says.
        layoutParams.width = itemWidth
        viewHolder.itemView.layoutParams = layoutParams
        return viewHolder
    }

    override fun getItemCount(): Int = sheets?.size ?:0
}
