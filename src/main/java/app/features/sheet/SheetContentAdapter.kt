package app.features.sheet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.attrs.ResourceIds
import app.drawable.Size
import com.mirivia.app720.app.AppActivity
import app.sheet.SheetFragment
import app.model.FormField as TechSheetRow
import com.mirivia.papyrus.R
import dividers.DividerProvider

/**
 * Adapter that displays the content of a technical record with different ViewHolder types:
 * - Long/short text fields with their value
 * - Section headers with titles
 * - Legend text
 */
internal class SheetContentAdapter(private val activity: AppActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), DividerProvider {

    companion object {}

    // List of items to display (fields, headers, etc.)
    private var items: List<Any>? = null

    // Lazy initialization of gray divider
    private val greyDivider = lazy {
        // Resolved on first request, not at construction; the !! makes a missing drawable throw at
        // that first request.
        Size.DrawableSize(
            ContextCompat.getDrawable(activity, R.drawable.divider_grey_medium_dark_1px)!!
        )
    }

    // Lazy initialization of decorative divider with margins
    private val marginDivider = lazy {
        Size.DrawableSize(
            ContextCompat.getDrawable(activity, R.drawable.divider_margin_start_1px)!!
        )
    }

    /**
     * Sets the list of items to display and refreshes the display.
     */
    fun setItems(items: List<Any>) {
        // The list is kept by reference, so it is read again on every bind.
        this.items = items
        // Every replacement rebinds all rows; there is no per-item diffing.
        notifyDataSetChanged()
    }

    /**
     * Returns the current activity.
     */
    fun getActivity() = activity

    /**
     * Returns the gray divider.
     */
    fun getGreyDivider() = greyDivider.value

    /**
     * Returns the decorative divider with margins.
     */
    fun getMarginDivider() = marginDivider.value

    /**
     * Defines the divider to use between two elements:
     * - Decorative divider for the pairs (0, 1) and (1, 0)
     * - Gray divider otherwise
     */
    override fun nextGroupDivider(itemPosition: Int, parentPosition: Int): Size =
        if (parentPosition == 0 && itemPosition == 1 || parentPosition == 1 && itemPosition == 0) {
            // The first two positions get the margin divider whichever way round they are passed;
            // every other pair gets the grey one.
            getMarginDivider()
        } else {
            getGreyDivider()
        }

    /**
     * Default divider (grey) for all positions.
     */
    override fun endDivider(position: Int): Size = getGreyDivider()

    /**
     * Default divider (decorative) for all positions.
     */
    override fun midDivider(position: Int): Size = getMarginDivider()

    /**
     * Returns the total number of items to display.
     */
    override fun getItemCount() = items?.size ?: 0

    /**
     * Determines the view type based on the object type:
     * - 0: Long text field
     * - 1: Short text field
     * - 2: Section header
     * - 3: Legend/simple text
     */
    override fun getItemViewType(position: Int): Int {
        val items = items ?: throw IllegalStateException()
        // These numbers must match the cases in onCreateViewHolder. Any item that is not a
        // TechSheetRow, HeaderContent or String throws, so setItems must receive only those. Every
        // TechSheetRow type other than longTextType, including list items, gets the short layout.
        return when (val item = items[position]) {
            is TechSheetRow -> if (item.type == TechSheetRow.longTextType) 0 else 1
            is SheetFragment.HeaderContent -> 2
            is String -> 3
            else -> throw IllegalStateException()
        }
    }

    /**
     * Binds data to ViewHolders based on their type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val items = items // Safe access to list of items
        // Positions outside the current list are skipped, and a holder type not listed below is
        // left unbound.
        if (items != null && position < items.size) {
            when (holder) {
                is HeaderViewHolder -> {
                    // The cast relies on getItemViewType having chosen this holder for the same
                    // position in the same list.
                    holder.bind((items[position] as SheetFragment.HeaderContent).title)
                }

                is TechRowViewHolder -> {
                    holder.bind(items[position] as TechSheetRow)
                }

                is LegendViewHolder -> {
                    holder.bind(items[position] as String)
                }
            }
        }
    }

    /**
     * Creates the appropriate ViewHolder based on the view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        // Types 0 and 1 share TechRowViewHolder and differ only in layout, so both layouts need
        // textViewTitle and textViewValue.
        return when (type) {
            // Long text field
            0 -> TechRowViewHolder(
                LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.viewholder_row_long_text, parent, false)
            )
            // Short text field
            1 -> TechRowViewHolder(
                LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.viewholder_row_short_text, parent, false)
            )
            // Section header
            2 -> HeaderViewHolder(
                LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.viewholder_sheet_content_header_title, parent, false)
            )
            // Legend/section text
            3 -> LegendViewHolder(
                LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.viewholder_section_legend, parent, false)
            )
            else -> throw IllegalStateException()
        }
    }

    /**
     * ViewHolder for section header.
     */
    inner class HeaderViewHolder(v: View) : RecyclerView.ViewHolder(v) {


        /**
         * Displays the section header title.
         */
        fun bind(title: String) {
            (itemView as TextView).text = title
        }

    }

    inner class LegendViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        /**
         * The legend layout must contain a view with this id for bind to set the text.
         */
        private val titleView = itemView.findViewById<TextView>(ResourceIds.sheetContentViewHolderTitle)

        fun bind(legend: String) {
            titleView.text = legend
        }

    }

    /**
     * ViewHolder for technical record field.
     * Displays the title and value of the field.
     */
    inner class TechRowViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        // Views for title and value
        private val titleView = itemView.findViewById<TextView>(R.id.textViewTitle)
        private val valueView = itemView.findViewById<TextView>(R.id.textViewValue)

        /**
         * Displays field data.
         * Uses the assigned value if available, otherwise the default value.
         */
        fun bind(ficheTechniqueRow: TechSheetRow) {
            // The value shown is the first entry in values whatever its idValue. A null valueValue
            // falls back to defaultValue.
            titleView.text = ficheTechniqueRow.title

            // Display the first assigned value, or the default value
            valueView.text =
                ficheTechniqueRow.values.firstOrNull()?.value
                    ?: ficheTechniqueRow.defaultValue
        }

    }

}
