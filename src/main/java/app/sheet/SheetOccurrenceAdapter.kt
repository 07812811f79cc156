/*
 * Lists a sheet's occurrences as items tinted with color, each showing its time range or an
 * all-day label. A tap on an item opens an options bottom sheet for that sheet and occurrence.
 * setOccurrences replaces the list and rebinds every item, and null leaves the list empty. Through
 * DividerProvider it also gives a decoration its spacings: 16 dp at the start and span edges and 8
 * dp between items.
 */
package app.sheet

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.drawable.Size
import app.extensions.dpToPx
import app.model.Event
import app.orders.DateTimeFormats
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import dividers.DividerProvider

/**
 * Shows the occurrences of a sheet
 */
class SheetOccurrenceAdapter(val activity: AppActivity, val fragment: Fragment, val color: Int, private val sheetTitle: String, val sheetId: String):
    RecyclerView.Adapter<SheetOccurrenceAdapter.OccurrenceViewHolder>(), DividerProvider {

    /**
     * Null means no items, both before setOccurrences is called and after it is called with null.
     */
    private var occurrences: List<Event>? = null
    /**
     * Converted from dp to pixels once, when the adapter is built, using the activity's density.
     */
    private val largeSpacing = Size.PixelSize(activity.dpToPx(16f))
    private val smallSpacing = Size.PixelSize(activity.dpToPx(8f))

    inner class OccurrenceViewHolder(v: View): RecyclerView.ViewHolder(v) {

        init {
            // The layout's root background must be a GradientDrawable, or this cast throws;
            // SRC_ATOP keeps the shape and paints it in color, once for each holder.
            val background = itemView.background as GradientDrawable
            background.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_ATOP)
        }

        fun bind(sheetOccurrence: Event) {
            // The layout's root view must be a TextView.
            val textView = itemView as TextView
            val time = DateTimeFormats.formatTimeRange(sheetOccurrence)
            // A null result from formatTimeRange picks the all-day label, so an item never shows
            // empty text.
            textView.text = time ?: itemView.context.getString(R.string.all_the_day)

            // The listener captures this occurrence's idValue, so a recycled holder opens the
            // options for whatever it was last bound to.
            itemView.setOnClickListener {
                // Show options
                BottomSheetOptionsFragment.newInstance(fragment, sheetId, sheetOccurrence.idValue)
                    .show(activity.supportFragmentManager, BottomSheetOptionsFragment.TAG)
            }
        }
    }

    /**
     * Sets the occurrences for the sheet to be shown
     */
    fun setOccurrences(occurrences: List<Event>?) {
        this.occurrences = occurrences
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: OccurrenceViewHolder, position: Int) {
        holder.bind(occurrences!![position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OccurrenceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.viewholder_sheet_occurrence, parent, false)
        return OccurrenceViewHolder(view)
    }

    override fun getItemCount(): Int = occurrences?.size ?:0

    override fun startDivider(position: Int): Size = largeSpacing

    override fun midDivider(position: Int): Size = smallSpacing

    override fun spanDivider(position: Int): Size = largeSpacing

}
