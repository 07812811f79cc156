/*
 * Turns a mixed list of sheet content objects into RecyclerView rows: addresses, mail, phone,
 * website and file links, section titles, headers, a translated body card, nested lists of other
 * sheets and event occurrences, and a map. Each object's class is mapped to an integer view type,
 * that type picks the holder and layout, and binding dispatches on the holder class (and again on
 * the view type for the shared generic row). The same view type codes drive the DividerProvider
 * callbacks, which pick the divider drawn between, before and after rows. Callers feed rows
 * through setItems and may set sheet and showWebsiteFooter, which click handlers and body binding
 * read when they run.
 */
package app.sheet

import android.graphics.Color
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import app.clicks.OnClickManager
import dividers.DividerItemDecoration
import dividers.DividerProvider
import app.drawable.Size
import app.extensions.fixBrTags
import app.extensions.toAddressString
import app.extensions.sendEmail
import app.extensions.setTextOrHide
import app.extensions.toLatLng
import app.orders.HtmlCleaner
import app.orders.PhoneCallDialog
import app.orders.TranslationBinder
import app.orders.ViewStyler
import app.translation.MainAppViewModel
import app.ui.binding.TranslationBodyBinding
import app.attrs.AppApplication as BaseApplication
import com.mirivia.app720.app.AppActivity
import com.mirivia.app720.model.BodySheetInfo
import app.model.AppKeys
import app.model.Event
import app.model.Address2 as SheetAddress
import app.model.Attachment as SheetFile
import app.model.Sheet as SheetItem
import app.model.Location2 as SheetMail
import app.model.Reference as SheetPhone
import app.model.Link2 as SheetWebsite
import app.model.SheetBlock as TechSheetSection
import com.mirivia.papyrus.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions

import java.util.Date
import java.util.Locale

internal class SheetContentAdapter(
    val activity: AppActivity,
    val fragment: Fragment,
    val accentColor: Int,
    val sheetId: String,
    private val clientData: String?,
    private val sheetName: String?,
    val mainAppViewModel: MainAppViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), DividerProvider {

    /**
     * Drawables are loaded on first use and reused for every row; the non-null assertion throws if
     * a resource fails to load.
     */
    val greyDivider: Size.DrawableSize by lazy {
        Size.DrawableSize(ContextCompat.getDrawable(activity, R.drawable.divider_grey_medium_dark_1px)!!)
    }

    val marginDivider: Size.DrawableSize by lazy {
        Size.DrawableSize(ContextCompat.getDrawable(activity, R.drawable.divider_margin_start_1px)!!)
    }

    val sheetEndDivider: Size.DrawableSize by lazy {
        Size.DrawableSize(ContextCompat.getDrawable(activity, R.drawable.divider_sheet_end2)!!)
    }

    val phoneIcon: Drawable by lazy {
        ContextCompat.getDrawable(activity, R.drawable.app360_phone)!!
    }

    val emailIcon: Drawable by lazy {
        ContextCompat.getDrawable(activity, R.drawable.app360_email)!!
    }

    val websiteIcon: Drawable by lazy {
        ContextCompat.getDrawable(activity, R.drawable.app360_website)!!
    }

    val fileIcon: Drawable by lazy {
        ContextCompat.getDrawable(activity, R.drawable.app360_file)!!
    }

    val nearMeIcon: Drawable by lazy {
        ContextCompat.getDrawable(activity, R.drawable.ic_near_me_black_24dp)!!
    }

    /**
     * Heterogeneous row models; null behaves like an empty list for getItemCount and binding.
     */
    private var items: List<Any>? = null
    /**
     * Chooses in endDivider between the sheet end drawable and a plain grey line after the last
     * row.
     */
    private var endDivider = false
    /**
     * Read when a file row is clicked and when the body card transforms text, not at setItems
     * time.
     */
    var sheet: SheetItem? = null
    /**
     * Forwarded to OnClickManager.openUrl on every website click.
     */
    var showWebsiteFooter = false

    /**
     * View type codes: a website (2) right after a file (3), or a phone (9) right after a mail
     * (8), gets the inset margin divider, so these pairs join into one block; any other change of
     * type gets a full-width grey line.
     */
    override fun nextGroupDivider(current: Int, next: Int): Size {
        return if ((next == 2 && current == 3) || (next == 9 && current == 8))
            marginDivider
        else
            greyDivider
    }

    /**
     * The previous type is ignored; only the flag from setItems decides.
     */
    override fun endDivider(previous: Int): Size? {
        return if (endDivider)
            sheetEndDivider
        else
            greyDivider
    }

    /**
     * Rows of the same type are always separated by the inset divider.
     */
    override fun midDivider(previous: Int): Size? {
        return marginDivider
    }

    /**
     * Only an address row (type 1) gets a line above it when it starts the list; every other first
     * row gets none.
     */
    override fun startDivider(next: Int): Size? {
        return if (next == 1) greyDivider else null
    }

    /**
     * The whole list is replaced and fully rebound, with no diffing.
     */
    fun setItems(items: List<Any>?, endDivider: Boolean) {
        this.items = items
        this.endDivider = endDivider
        notifyDataSetChanged()
    }

    // View types; the divider methods above compare against these values.
    override fun getItemViewType(position: Int): Int {
        // Any class not listed, or a null list, ends in IllegalStateException; getItemCount
        // returns 0 for a null list, so the null case only comes up through an out-of-range call.
        val item = items?.get(position)
        return when (item) {
            is BodySheetInfo -> 12
            is SheetAddress -> 1
            is SheetWebsite -> 2
            is SheetFile -> 3
            is SheetFragment.HeaderContent -> 7
            is SheetFragment.SheetsListContentSheet -> 6
            is TechSheetSection -> 10
            is SheetMail -> 8
            is SheetPhone -> 9
            is OccurrencesGrouped -> 14
            is MapAddresses -> 15
            else -> throw IllegalStateException()
        }
    }

    /**
     * Address, file, mail, website and phone rows share one icon/title/value layout; their
     * differences are settled in onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1,
            3,
            8,
            2,
            9 -> {
                GenericViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.viewholder_sheet_content_generic_image_title_value, parent, false))
            }
            7 -> {
                HeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.viewholder_sheet_content_header_title, parent, false))
            }
            10 -> {
                SectionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.viewholder_sheet_content_section, parent, false))
            }
            12 -> {
                SheetCardViewHolder(TranslationBodyBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            6 -> {
                SheetsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.viewholder_sheet_content_sheets, parent, false))
            }
            15 -> {
                MapViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.viewholder_sheet_content_map_v2, parent, false))
            }
            14 -> {
                OccurrencesViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.viewholder_occurrence, parent, false))
            }
            else -> throw IllegalStateException()
        }
    }

    /**
     * Bails out quietly when the list was cleared or shrank under a pending bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val items = items ?: return
        if (position >= items.size) return
        val item = items[position]
        when (holder) {
            is SheetCardViewHolder -> holder.bind((item as BodySheetInfo).sheet)
            is SheetsViewHolder -> holder.bind(item as SheetFragment.SheetsListContentSheet)
            is MapViewHolder -> holder.bind(item as MapAddresses)
            is GenericViewHolder -> {
                // The generic holder serves five types, so the item's type is looked up again to
                // pick the cast, icon and click action.
                when (getItemViewType(position)) {
                    1 -> {
                        item as SheetAddress
                        // The value falls back from the full address to a string built from the
                        // address fields, then to an empty string.
                        holder.bind(item.title, item.getFullAddress(true) ?: item.toAddressString(holder.itemView.context) ?: "", nearMeIcon, true)
                        holder.itemView.setOnClickListener {
                            // A tap does nothing when the address yields no coordinates.
                            item.toLatLng()?.let {
                                OnClickManager.openSheetAddress(activity, sheetId, sheetName, it)
                            }
                        }
                    }
                    8 -> {
                        item as SheetMail
                        holder.bind(item.titleValue, item.addressValue, emailIcon, true)
                        holder.itemView.setOnClickListener {
                            // Read when tapped, so a blank address sends nothing; subject and body
                            // are passed empty.
                            val email = item.addressValue
                            if (!email.isBlank()) {
                                activity.sendEmail(email, "", "")
                            }
                        }
                    }
                    2 -> {
                        item as SheetWebsite
                        // No header is shown; the title is the value, or the URL when the title is
                        // blank.
                        holder.bind(null, if (item.title.isBlank()) item.url else item.title, websiteIcon, true)
                        holder.itemView.setOnClickListener {
                            // client_data is appended with "?" if the URL has no query yet, else
                            // with "&": for example "page" gives "page?client_data=abc" and
                            // "page?id=1" gives "page?id=1&client_data=abc". With no clientData
                            // the URL is used unchanged.
                            val url =
                                item.url + (if (clientData != null) (if (item.url.contains("?")) "&" else "?") + "client_data=$clientData" else "")
                            OnClickManager.openUrl(
                                activity,
                                url,
                                item.title,
                                item.newTab,
                                showWebsiteFooter
                            )
                        }
                    }
                    9 -> {
                        item as SheetPhone
                        holder.bind(item.titleValue, item.numberValue, phoneIcon, true)
                        // Captured at bind time and checked for blank at click time before the
                        // call dialog opens.
                        val number = item.numberValue
                        holder.itemView.setOnClickListener { v ->
                            if (!number.isBlank()) {
                                PhoneCallDialog.showCallDialog(activity, item.numberValue)
                            }
                        }
                    }
                    3 -> {
                        item as SheetFile
                        holder.bind(null, item.title, fileIcon, true)
                        // Opens the file only when the adapter's sheet is set and valid and the
                        // attachment itself is valid; otherwise the tap is ignored.
                        holder.itemView.setOnClickListener { _ ->
                            sheet?.takeIf { it.isValid }?.let { sheet ->
                                item.takeIf { it.isValid }?.let { attachment ->
                                    OnClickManager.openSheetFile(activity, sheet, attachment)
                                }
                            }
                        }
                    }
                }
            }
            is HeaderViewHolder -> {
                holder.bindTitle((item as SheetFragment.HeaderContent).title)
            }
            is SectionViewHolder -> {
                item as TechSheetSection
                holder.bind(item)
                holder.itemView.setOnClickListener {
                    // The section's index tells the form screen which block to open, along with
                    // the sheet id and clientData.
                    OnClickManager.openSheetForm(activity, sheetId, clientData, item.index)
                }
            }
            is OccurrencesViewHolder -> holder.bind(item as OccurrencesGrouped)
        }
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    companion object {

    }

    /**
     * Built once per recycled view: the ripple and accent text color are set in init, while bind
     * only swaps text, icon and the enabled state.
     */
    internal inner class GenericViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val icon: ImageView = itemView.findViewById(R.id.imageViewGeneric)
        private val headerView: TextView = itemView.findViewById(R.id.textViewGenericHeader)
        private val valueView: TextView = itemView.findViewById(R.id.textViewGenericValue)

        init {
            itemView.background = ViewStyler.createRippleDrawable(accentColor)
            valueView.setTextColor(accentColor)
        }

        fun bind(headerTitle: String?, value: String?, drawable: Drawable, enabled: Boolean) {
            this.itemView.isEnabled = enabled
            // A null header or value hides its TextView.
            headerView.setTextOrHide(headerTitle)
            valueView.setTextOrHide(value)
            icon.setImageDrawable(drawable)
        }
    }

    internal inner class HeaderViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        /**
         * The whole row view is expected to be a TextView; the cast fails for any other layout.
         */
        fun bindTitle(headerTitle: String) {
            (itemView as TextView).text = headerTitle
        }
    }

    /**
     * Holds a horizontal list of other sheets whose cell width is computed once when the holder is
     * created.
     */
    internal inner class SheetsViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val sheetsList: RecyclerView = itemView.findViewById(R.id.recyclerViewSheets)
        init {
            val margin = activity.resources.getDimension(R.dimen.wall_card_space_between).toInt()
            val padding = activity.resources.getDimension(R.dimen.wall_card_space_border).toInt()

            val isTablet = activity.resources.getBoolean(R.bool.isTablet)
            val columns = if (isTablet) 3.5f else 2.5f
            val display = activity.windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            val width = size.x
            // Cells are sized so that the given number of columns, fractional part included, fills
            // the screen width after border padding and gaps; for example 1080 px wide, 16 px
            // padding, 8 px margin and 2.5 columns give (1080 - 32 - 20) / 2.5 = 411 px, so two
            // full cells and half of a third show on a phone.
            val cellWidth = (width - 2 * padding - margin * columns) / columns
            sheetsList.adapter = OtherSheetAdapter(activity, cellWidth.toInt())
            // The inner list scrolls on its own instead of taking part in the outer list's nested
            // scrolling.
            ViewCompat.setNestedScrollingEnabled(sheetsList, false)
            val rootHelper = (itemView.context.applicationContext as BaseApplication).rootHelper
            sheetsList.addItemDecoration(DividerItemDecoration(rootHelper))
        }

        fun bind(sheetsListContentSheet: SheetFragment.SheetsListContentSheet) {
            val sheetAdapter = sheetsList.adapter as OtherSheetAdapter
            // In compact mode no category id is passed, otherwise the category id is passed on, or
            // null when there is no category.
            sheetAdapter.setSheets(sheetsListContentSheet.sheets, if (sheetsListContentSheet.isCompact) null else sheetsListContentSheet.category?.id)
        }
    }

    /**
     * Row model for the map: points to mark, the zoom choice for a single point, and the action of
     * the expand button.
     */
    class MapAddresses(val addresses: List<LatLng>, val closeZoom: Boolean, val onMapClick: () -> Unit)

    /**
     * The map and the binding arrive in either order, so both onMapReady and bind call updateMap,
     * and whichever comes last draws the markers.
     */
    internal inner class MapViewHolder(v: View): RecyclerView.ViewHolder(v), OnMapReadyCallback {
        private val mapView = v.findViewById<MapView>(R.id.lite_listrow_map)
        private val expandButton = v.findViewById<ImageView>(R.id.imageViewShowMapScreen)

        var googleMap: GoogleMap? = null
            private set

        init {
            expandButton.background.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(accentColor, BlendModeCompat.SRC_ATOP))
            expandButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
            mapView?.apply {
                isClickable = false
                // The MapView gets onCreate with no saved state before asking for the map
                // asynchronously; this holder receives it in onMapReady.
                onCreate(null)
                getMapAsync(this@MapViewHolder)
            }
        }

        fun bind(mapAddresses: MapAddresses) {
            expandButton.setOnClickListener {
                mapAddresses.onMapClick()
            }
            // Data reaches updateMap through the map view's tag, so a later onMapReady can find
            // the addresses of the current binding.
            itemView.tag = this@MapViewHolder
            mapView.tag = mapAddresses
            updateMap()
        }

        override fun onMapReady(map: GoogleMap) {
            // Stores the map and then redraws, in case bind has already run.
            map?.apply {
                MapsInitializer.initialize(activity.applicationContext)
                uiSettings.isZoomControlsEnabled = false
                setOnMapClickListener { }
                googleMap = this
                updateMap()
            }
        }

        private fun updateMap() {
            // Waits until both the map and a bound MapAddresses are present.
            val map = googleMap ?: return
            val mapAddresses = mapView.tag as? MapAddresses ?: return
            val addresses = mapAddresses.addresses
            map.apply {
                mapType = GoogleMap.MAP_TYPE_NORMAL
                // A recycled or rebound row drops the markers of its earlier addresses first.
                clear()
                addresses.map { MarkerOptions().position(it) }.forEach { addMarker(it) }
                when (addresses.size) {
                    // One point: the camera centers on it at zoom 13 when closeZoom is set,
                    // otherwise 15.
                    1 -> {
                        moveCamera(CameraUpdateFactory.newLatLngZoom(addresses[0], if (mapAddresses.closeZoom) 13f else 15f))
                        mapView?.visibility = View.VISIBLE
                    }
                    else -> {
                        // Several points: the camera fits a box around all of them, with 150 px
                        // padding from the map's edges.
                        val latLngBoundsBuilder = LatLngBounds.Builder()
                        addresses.forEach { latLngBoundsBuilder.include(it) }
                        moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBoundsBuilder.build(), 150))
                        mapView.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Section rows show only the title; the click action is attached in onBindViewHolder.
     */
    internal inner class SectionViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        init {
            itemView.background = ViewStyler.createRippleDrawable(accentColor)
        }

        fun bind(section: TechSheetSection) {
            (this.itemView as TextView).text = section.title
        }
    }

    /**
     * Wraps the translated body view; TranslationBinder fills it from the sheet and the shared
     * view model.
     */
    internal inner class SheetCardViewHolder(private val binding: TranslationBodyBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            TranslationBinder.applyRetryButtonStyle(binding, accentColor)
        }

        fun bind(sheet: SheetItem) {
            // The lambda turns the body text before display: first br tags are fixed, then the
            // HTML is cleaned if the source matches.
            TranslationBinder.bindSheet(sheet, binding, mainAppViewModel) { body ->
                var text = body.fixBrTags()
                // The source is read from the adapter's sheet property, not from the sheet passed
                // to bind.
                if (this@SheetContentAdapter.sheet?.source == AppKeys.htmlCleanSource) {
                    try {
                        text = HtmlCleaner.clean2(text)
                    } catch (e: Exception) {
                        // keep the uncleaned text
                    }
                }
                text
            }
        }
    }

    /**
     * One date group of events: the key holds a start date and an optional end date, and the value
     * holds the events in that group.
     */
    class OccurrencesGrouped(val entry: Map.Entry<Pair<Date, Date?>, List<Event>>)

    internal inner class OccurrencesViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val dateTitle: TextView = itemView.findViewById(R.id.textViewOccurrencesDatesTitle)
        private val occurrencesList: RecyclerView = itemView.findViewById(R.id.recyclerViewOccurrences)

        init {
            // The sheet title is read once when the holder is created, so later changes to the
            // adapter's sheet do not reach this inner adapter.
            occurrencesList.adapter = SheetOccurrenceAdapter(activity, fragment, activity.appColor, sheet?.title ?: "", sheetId)
            ViewCompat.setNestedScrollingEnabled(occurrencesList, false)
            occurrencesList.addItemDecoration(DividerItemDecoration(occurrencesList.adapter as SheetOccurrenceAdapter))
        }

        fun bind(occurrenceGrouped: OccurrencesGrouped) {
            // Set on every bind so the inner list follows the current locale's text direction.
            occurrencesList.layoutDirection = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
            // A group with no end date shows the start in long format; otherwise it shows "START -
            // END" in medium format, all upper case in the current locale.
            dateTitle.text = if (occurrenceGrouped.entry.key.second == null) {
                activity.dateFormatLong.format(occurrenceGrouped.entry.key.first).uppercase(Locale.getDefault())
            } else {
                activity.dateFormatMedium.format(occurrenceGrouped.entry.key.first).uppercase(Locale.getDefault()) + " - " + activity.dateFormatMedium.format(
                    occurrenceGrouped.entry.key.second!!
                ).uppercase(Locale.getDefault())
            }
            (occurrencesList.adapter as SheetOccurrenceAdapter).setOccurrences(occurrenceGrouped.entry.value)
        }

    }
}
