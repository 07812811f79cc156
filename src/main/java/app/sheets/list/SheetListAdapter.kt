/*
 * Shows a mixed list of sheet handles, categories, ads, title strings, DisplayDate headers and
 * Char letters in a RecyclerView, and picks a row type from each item's class and, for sheets,
 * from the resolved category. getItemViewType chooses the type, onCreateViewHolder inflates the
 * matching binding, and onBindViewHolder casts the item and hands it to that holder's bind method.
 * Every sheet path shares resolveCategory, which caches the Category found for categoryId. Realm
 * items that are no longer valid become an empty row or are hidden. The SectionIndexer letter
 * index needs getSections to run first, because it fills sectionPositions, which
 * getPositionForSection then reads.
 */
package app.sheets.list

import agenda.AgendaFragment
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SectionIndexer
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.clicks.OnClickManager
import co.lujun.androidtagview.TagContainerLayout
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import com.facebook.drawee.view.SimpleDraweeView
import com.squareup.picasso.Picasso
import app.ui.binding.MixAdBinding
import app.ui.binding.MixCategoryInlineBinding
import app.ui.binding.MixContentNoLongerAvailableBinding
import app.ui.binding.MixGalleryBinding
import app.ui.binding.MixSheetBinding
import app.ui.binding.MixTitleBinding
import app.ui.binding.SheetListingBinding
import app.download2.queryDownload
import app.download2.queryDownloadedDownload
import app.model.ContentBanner as Ad
import app.model.AppSettings
import app.model.Category
import app.model.MediaFile
import app.model.SheetHandle as SheetInstance
import app.model.Sheet as SheetItem
import app.extensions.dpToPx
import app.extensions.setTextOrHide
import app.favorites.FavoritesFragment
import app.orders.CartHelper
import app.orders.ColorUtils
import app.orders.DateTimeFormats
import app.orders.DistanceFormatter
import app.orders.IconHelper
import app.orders.ImageLoader
import app.orders.PriceFormatter
import app.orders.SheetTagRenderer
import app.orders.ViewStyler
import app.orders.isSameDay
import io.realm.RealmObject
import app.model.DisplayDate
import app.product.ProductSheetFragment
import app.search.SearchFragment
import app.location.SheetsFragment
import stickyheaders.StickyHeaderAdapter
import app.util.AppColors
import app.util.setSafeClickListener
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A null categoryId makes sheet rows fall back to the category found from each sheet's ownerId.
 * onLoadingChanged is told true when getSections builds a letter index and false when it does not.
 */
class SheetListAdapter(val activity: AppActivity, val fragment: Fragment, val categoryId: String? = null, private val onLoadingChanged: ((Boolean) -> Unit)? = null) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), SectionIndexer, StickyHeaderAdapter {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder, so each
     * value must stay distinct; date, title and letter are the ones isTextualType reports.
     */
    companion object {
        private const val typeSheet = 0
        private const val typeGallery = 1
        private const val typePricesListing = 2
        private const val typeAd = 3
        private const val typeCategory = 4
        private const val typeTitle = 5
        private const val typeDate = 6
        private const val typeEmpty = 7
        private const val typeLetter = 8
    }

    /**
     * List positions of the first sheet for each letter, kept parallel to the array getSections
     * returns; null whenever no index was built.
     */
    private var sectionPositions: ArrayList<Int>? = null

    /**
     * Holds the last non-null Category found for categoryId, so repeated binds skip the DAO
     * lookup.
     */
    private var cachedCategory: Category? = null

    // The cached category is reused while still valid, otherwise it is looked up again
    fun resolveCategory(): Category? {
        // A deleted Realm object reports isValid false, so a stale cached category is skipped and
        // looked up again instead of being read.
        cachedCategory?.takeIf { it.isValid }?.let { return it }
        val lookup = if (categoryId != null) activity.dao.deviceDao.findActiveById(categoryId) else null
        // Only a found category is cached; a null lookup is retried on the next call.
        if (lookup != null) cachedCategory = lookup
        return lookup
    }

    /**
     * When set to SORTED_BY_DISTANCE, sheet rows show distances even if the category itself is not
     * sorted by distance.
     */
    var searchMode: AppSettings.SortOrder? = null

    // Letter index, only for long alphabetically sorted lists with enough distinct letters
    override fun getSections(): Array<String>? {
        val cat = resolveCategory()
        // Both conditions are required: a category sorted with SORT_ALPHA and more than 30 items
        // in the list, headers included.
        if (cat?.sortType == Category.SORT_ALPHA && itemCount > 30) {
            val letters = ArrayList<String>()
            val positions = ArrayList<Int>()
            for (i in 0 until itemCount) {
                val item = items[i]
                // Letters come from valid sheets with non-empty titles, in order of first
                // appearance, and are uppercased so case is merged. For example, titles "apple",
                // "Avocado", "banana" at positions 0, 1, 2 give A at 0 and B at 2.
                if (item is SheetInstance && item.sheet.isValid && item.sheet.title.isNotEmpty()) {
                    val letter = item.sheet.title[0].uppercaseChar().toString()
                    if (!letters.contains(letter)) {
                        letters.add(letter)
                        positions.add(i)
                    }
                }
            }
            // Fewer than 5 distinct letters produces no index, and then null is returned as if the
            // list were unsorted.
            if (positions.size >= 5) {
                onLoadingChanged?.invoke(true)
                sectionPositions = positions
                return letters.toTypedArray()
            }
        }
        sectionPositions = null
        onLoadingChanged?.invoke(false)
        return null
    }

    /**
     * Date, title and letter rows are the plain-text header kinds, as opposed to sheet, gallery,
     * listing, ad, category and empty rows.
     */
    override fun isTextualType(viewType: Int): Boolean {
        return viewType == typeDate || viewType == typeTitle || viewType == typeLetter
    }

    override fun getPositionForSection(sectionIndex: Int): Int {
        // Falls back to position 0 when no index exists; when one does, sectionIndex must be below
        // the number of letters returned by getSections.
        return sectionPositions?.get(sectionIndex) ?: 0
    }

    override fun getSectionForPosition(position: Int): Int {
        // Every position reports section 0.
        return 0
    }

    /**
     * Both colors are read once from the settings when the adapter is built, so later settings
     * changes reach only a new adapter.
     */
    val textColor = AppColors.getColor(activity.dao.settingsHolder.settings)
    /**
     * Indexed by Category.position in CategoryViewHolder, so every shown category's position must
     * fall inside this collection.
     */
    val categoryColors = AppColors.parseColors(activity.dao.settingsHolder.settings)

    /**
     * Holds mixed element kinds; any class not handled in getItemViewType makes it throw
     * IllegalStateException.
     */
    var items: List<Any> = ArrayList()

    /**
     * Formats use the default locale and are built lazily on the first date header: weekday name,
     * day number and short month, then full month with year.
     */
    private val weekdayFormat by lazy { SimpleDateFormat("EEEE d MMM") }
    private val monthYearFormat by lazy { SimpleDateFormat("MMMM yyyy") }

    /**
     * The given list is stored as the same reference, and the whole list is redrawn because no
     * diff is computed.
     */
    fun updateItems(items: List<Any>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun clearItems() {
        items = emptyList()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The row is hidden when the item is a Realm object that is no longer valid, unless it is
        // a sheet handle whose sheet is still valid. Because holders are recycled, the next line
        // must restore visibility for rows that pass.
        if (!((item is SheetInstance && item.sheet.isValid) || item !is RealmObject || item.isValid)) {
            holder.itemView.visibility = View.GONE
            return
        }
        holder.itemView.visibility = View.VISIBLE

        when (holder) {
            is SheetInstanceViewHolder -> {
                val sheetInstance = items[position] as SheetInstance
                // When the adapter has no usable category, the sheet's owner category is used, so
                // per-sheet flags such as draft or sortable still apply in mixed lists.
                val category = resolveCategory()
                    ?: sheetInstance.sheet.ownerId?.let { activity.dao.deviceDao.findActiveById(it) }
                holder.bindSheetInstance(sheetInstance, category)
            }
            is GalleryViewHolder -> {
                val sheetInstance = items[position] as SheetInstance
                val category = resolveCategory()
                    ?: sheetInstance.sheet.ownerId?.let { activity.dao.deviceDao.findActiveById(it) }
                holder.bindGallery(sheetInstance, category)
            }
            is ListingViewHolder -> {
                val sheetInstance = items[position] as SheetInstance
                // getItemViewType chooses a listing only when resolveCategory is non-null, so this
                // normally binds; if the category vanished in between, the holder keeps its
                // previous content.
                resolveCategory()?.let { category ->
                    holder.bindListing(sheetInstance, category)
                }
            }
            is AdViewHolder -> {
                holder.bindAd(items[position] as Ad)
            }
            is CategoryViewHolder -> {
                holder.bindCategory(items[position] as Category)
            }
            is TextViewHolder -> {
                holder.bindText(items[position] as String)
            }
            is DateViewHolder -> {
                holder.bindDate(items[position] as DisplayDate)
            }
            is LetterViewHolder -> {
                // Letter rows carry a Char item, not a String; Strings go to TextViewHolder.
                holder.bindLetter(items[position] as Char)
            }
        }
    }

    /**
     * Title, date and letter rows all inflate MixTitleBinding but use different holders, because
     * their styling and bound types differ.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            typeSheet -> SheetInstanceViewHolder(MixSheetBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            typeGallery -> GalleryViewHolder(MixGalleryBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            typePricesListing -> ListingViewHolder(SheetListingBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            typeAd -> AdViewHolder(MixAdBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            typeCategory -> CategoryViewHolder(MixCategoryInlineBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            typeTitle -> TextViewHolder(MixTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            typeDate -> DateViewHolder(MixTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            typeEmpty -> EmptyViewHolder(MixContentNoLongerAvailableBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            typeLetter -> LetterViewHolder(MixTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            else -> throw IllegalStateException()
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        // Rows whose Realm object or sheet is no longer valid get the empty layout. For a handle
        // whose sheet is gone, the empty row is kept visible by onBindViewHolder as long as the
        // handle itself is valid or is not a Realm object.
        if (!((item !is RealmObject || item.isValid) && (item !is SheetInstance || item.sheet.isValid))) {
            return typeEmpty
        }
        val itemViewType = when {
            item is SheetInstance -> {
                val categ = resolveCategory()
                // && binds tighter than ||, so the TYPE_IMIO case also needs childrenTypeImio to
                // be CHILDREN_PRICES. Any matching category turns every sheet, gallery sheets
                // included, into a listing row.
                if (categ != null && (categ.childrenType == Category.TYPE_HADES_PRICES || categ.childrenType == Category.CHILDREN_PRICES || categ.childrenType == Category.TYPE_IMIO && categ.childrenTypeImio == Category.CHILDREN_PRICES)) {
                    typePricesListing
                } else {
                    when (item.sheet.type) {
                        SheetItem.GALLERY_TYPE -> typeGallery
                        else -> typeSheet
                    }
                }
            }
            item is Category -> typeCategory
            item is Ad -> typeAd
            item is String -> typeTitle
            item is DisplayDate -> typeDate
            item is Char -> typeLetter
            else -> throw IllegalStateException()
        }
        return itemViewType
    }

    /**
     * Base for sheet, listing and gallery rows, holding the bind helpers they share; each row gets
     * a ripple background tinted with textColor.
     */
    open inner class SheetViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        init{
            itemView.background = ViewStyler.createRippleDrawable(textColor)
        }

        fun bindSheetDetails(isCached: Boolean, showDistance: Boolean, category: Category?, sheet: SheetItem, textViewSheetSchedule: TextView, textViewSheetPlace: TextView, textViewSheetAddress: TextView, textViewSheetDistance: TextView, incSheetDates: String?) {
            // The handle's meta id is passed so findOccurrence can pick the occurrence that
            // belongs to this row.
            val timePeriod = sheet.findOccurrence(incSheetDates)
            if (timePeriod != null) {
                // Schedule text is built only when there is no category or the category is a
                // draft; otherwise null is passed.
                textViewSheetSchedule.setTextOrHide(if (category != null && !category.draft) null else DateTimeFormats.formatTimeRange(timePeriod))
            } else {
                textViewSheetSchedule.visibility = View.GONE
            }
            // The place name is passed only when there is no category or the category is
            // exclusive, and only when the name is non-empty. For example, a non-exclusive
            // category always gives null.
            textViewSheetPlace.setTextOrHide(if (category != null && !category.exclusive || sheet.placeName.length <= 0) null else sheet.placeName)

            // isCached decides whether the address is shown and showDistance decides whether the
            // distance is shown. The address uses the first entry with a non-blank street, while
            // the distance uses the very first address.
            if (isCached || showDistance) {
                val address = sheet.addresses.firstOrNull()
                if (isCached) {
                    val firstAddress = sheet.addresses.firstOrNull { !it.street.isBlank() }
                    textViewSheetAddress.setTextOrHide(firstAddress?.getFullAddress())
                } else {
                    textViewSheetAddress.visibility = View.GONE
                }
                if (address != null && showDistance) {
                    // The device location and the address coordinates can all be null, for example
                    // before a location is known, and then the distance is hidden.
                    val location = activity.mainAppViewModel.location.value
                    val lat = address.latitude
                    val lng = address.longitude
                    if (location != null && lat != null && lng != null) {
                        textViewSheetDistance.text = DistanceFormatter.formatDistance(activity, location.latitude, location.longitude, lat, lng)
                        (textViewSheetDistance.background as GradientDrawable).setColor(textColor)
                        textViewSheetDistance.visibility = View.VISIBLE
                    } else {
                        textViewSheetDistance.visibility = View.GONE
                    }
                } else {
                    textViewSheetDistance.visibility = View.GONE
                }
            } else {
                textViewSheetAddress.visibility = View.GONE
                textViewSheetDistance.visibility = View.GONE
            }
        }

        fun bindDates(category: Category?, sheet: SheetItem, textViewSheetDate: TextView, textViewSheetDateCreated: TextView, incSheetDates: String?) {
            textViewSheetDate.setTextColor(textColor)
            val occurrence = sheet.findOccurrence(incSheetDates)
            if (occurrence != null) {
                val maxDistance = activity.dao.settingsHolder.settings.maxDistance
                // The date is shown when the category is available, when the host is the favorites
                // or search screen, or on the agenda when grouping is not "day". In day grouping
                // it is shown only for a multi-day occurrence with a visible end date.
                if (category != null && category.available || fragment is FavoritesFragment || fragment is SearchFragment || fragment is AgendaFragment && (activity.appPreferences.agendaGroup != "day" || !occurrence.dateStartValue.isSameDay(occurrence.dateEndValue) && DateTimeFormats.getVisibleEndDate(occurrence, maxDistance) != null)) {
                    textViewSheetDate.setTextOrHide(DateTimeFormats.formatDateRange(maxDistance, occurrence, activity.dateFormatMedium, activity.dateFormatLong))
                } else {
                    textViewSheetDate.visibility = View.GONE
                }
            } else {
                textViewSheetDate.visibility = View.GONE
            }
            // The creation date, uppercased in the default locale, appears only for sortable
            // categories on sheets that have a creation time.
            if (category != null && category.sortable && sheet.createdAt != null) {
                textViewSheetDateCreated.text = sheet.createdAt?.let { activity.dateFormatLong.format(it).uppercase(Locale.getDefault()) } ?: ""
                textViewSheetDateCreated.visibility = View.VISIBLE
            } else {
                textViewSheetDateCreated.visibility = View.GONE
            }
        }

        fun bindImage(sheet: SheetItem, simpleDraweeViewSheet: SimpleDraweeView) {
            // The first enabled photo is preferred, then the first photo of any kind; with no
            // photos, null is passed to the loader.
            ImageLoader.loadBannerImage(activity.dao.realm, activity.appPreferences, sheet.photos.filter { it.isEnabledValue }.firstOrNull() ?: sheet.photos.firstOrNull(), simpleDraweeViewSheet)
        }

        fun bindPrice(sheet: SheetItem, textViewSheetPrice: TextView) {
            // The listing-level hide flag wins over any price; otherwise the stored price is
            // converted to Double for formatting.
            if (!sheet.priceHiddenListings){
                textViewSheetPrice.setTextOrHide(sheet.price?.let { PriceFormatter.formatPrice(activity, it.toDouble()) })
            } else{
                textViewSheetPrice.visibility = View.GONE
            }
        }

        fun bindTags(sheet: SheetItem, tagContainerLayout: TagContainerLayout) {
            SheetTagRenderer.renderTags(activity, tagContainerLayout, sheet)
        }

        fun bindOpenAction(sheetId: String, categoryId: String?, mediaFileId: String?){
            // The listener is replaced on every bind and captures this row's ids, so a recycled
            // holder opens the sheet it currently shows.
            itemView.setSafeClickListener {
                if (fragment is SheetsFragment) {
                    // The tapped sheet id is stored on SheetsFragment before navigation, so that
                    // fragment can pick it out afterwards.
                    fragment.highlightedSheetId = sheetId
                }
                // futureSelected from SheetsFragment is passed along, and true is used on every
                // other host.
                OnClickManager.openSheet(activity, sheetId, categoryId, OnClickManager.Transition.FROM_LEFT_TO_RIGHT, false, mediaFileId, (fragment as? SheetsFragment)?.futureSelected ?: true, false)
            }
        }
    }

    inner class SheetInstanceViewHolder(private val binding: MixSheetBinding) : SheetViewHolder(binding.root) {

        init {
            // Tints the left compound drawables of place and schedule once per holder, because the
            // color does not change between binds.
            binding.textViewSheetPlace.compoundDrawables[0].setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(textColor, BlendModeCompat.SRC_ATOP))
            binding.textViewSheetSchedule.compoundDrawables[0].setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(textColor, BlendModeCompat.SRC_ATOP))
            binding.textViewSheetDate.setTextColor(textColor)
            binding.textViewSheetPrice.setTextColor(textColor)
            // The reorder handle is shown only on the favorites screen.
            if (fragment is FavoritesFragment){
                binding.imageViewSheetReorder.visibility = View.VISIBLE
            } else {
                binding.imageViewSheetReorder.visibility = View.GONE
            }
        }

        fun bindSheetInstance(sheetInstance: SheetInstance, category: Category?) {
            val sheet = sheetInstance.sheet
            // Distance is shown when either the category's sort type or the search sort order asks
            // for it.
            val categorySortedByDistance = category?.sortType == "distance" || searchMode == AppSettings.SortOrder.SORTED_BY_DISTANCE
            val isCachedCategory = category?.cached ?: false

            // With no adapter category, the sheet's owner id is passed as the category to open
            // with.
            bindOpenAction(sheet.id, categoryId ?: sheet.ownerId, sheetInstance.meta?.idValue)
            binding.textViewSheetTitle.text = sheet.title
            bindDates(category, sheet, binding.textViewSheetDate, binding.textViewSheetDateCreated, sheetInstance.meta?.idValue)
            bindSheetDetails(isCachedCategory, categorySortedByDistance, category, sheet, binding.textViewSheetSchedule, binding.textViewSheetPlace, binding.textViewSheetAddress, binding.textViewSheetDistance, sheetInstance.meta?.idValue)
            bindPrice(sheet, binding.textViewSheetPrice)
            bindImage(sheet, binding.simpleDraweeViewSheet)
            bindTags(sheet, binding.tagContainerBox.tagContainerLayout)
        }

    }

    inner class ListingViewHolder(private val binding: SheetListingBinding) : SheetViewHolder(binding.root) {

        init {
            binding.textViewSheetListingPlace.compoundDrawables[0].setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(textColor, BlendModeCompat.SRC_ATOP))
            binding.textViewSheetListingSchedule.compoundDrawables[0].setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(textColor, BlendModeCompat.SRC_ATOP))
            binding.textViewSheetListingDate.setTextColor(textColor)
            binding.textViewSheetListingPrice.setTextColor(textColor)
        }

        fun bindListing(sheetInstance: SheetInstance, category: Category) {
            val sheet = sheetInstance.sheet
            bindOpenAction(sheet.id, categoryId, sheetInstance.meta?.idValue)
            // Unlike sheet rows, a listing always has a non-null category here, so the flags are
            // read from it directly.
            val categorySortedByDistance = category.sortType == Category.SORT_DISTANCE || searchMode == AppSettings.SortOrder.SORTED_BY_DISTANCE
            val isCachedCategory = category.cached
            binding.textViewSheetListingTitle.text = sheet.title
            bindDates(category, sheet, binding.textViewSheetListingDate, binding.textViewSheetListingDateCreated, sheetInstance.meta?.idValue)
            bindSheetDetails(isCachedCategory, categorySortedByDistance, category, sheet, binding.textViewSheetListingSchedule, binding.textViewSheetListingPlace, binding.textViewSheetListingAddress, binding.textViewSheetListingDistance, sheetInstance.meta?.idValue)
            bindPrice(sheet, binding.textViewSheetListingPrice)
            bindTags(sheet, binding.tagContainerBox.tagContainerLayout)
            // The cart button appears for product sheets or sheets whose button action is the
            // basket type; its listener is replaced on each bind.
            if (sheet.type == SheetItem.PRODUCT_TYPE || sheet.buttonActionType == SheetItem.BASKET_TYPE) {
                binding.imageViewSheetListingCartPlus.drawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(textColor, BlendModeCompat.SRC_ATOP))
                binding.imageViewSheetListingCartPlus.setOnClickListener { view -> onSheetButtonClick(sheet, view) }
                binding.imageViewSheetListingCartPlus.visibility = View.VISIBLE
            } else {
                binding.imageViewSheetListingCartPlus.visibility = View.GONE
            }
            SheetTagRenderer.renderTags(activity, binding.tagContainerBox.tagContainerLayout, sheet)
        }

        private fun onSheetButtonClick(sheet: SheetItem, view: View) {
            // Products with variation types open the product dialog so a variation can be chosen;
            // everything else is added to the cart directly.
            if (sheet.type == SheetItem.PRODUCT_TYPE && sheet.productVariationsTypes?.isNotEmpty() ?: false) {
                ProductSheetFragment.newInstance(sheet.id, true).show(activity.getSupportFragmentManager(), "ProductFragment")
            } else {
                val sheetId = sheet.id
                // Adds a quantity of 1 with no options; once that finishes, the cart row for the
                // sheet is looked up and, if found, the added-item dialog is shown.
                CartHelper.updateOptions(activity.dao, sheetId, 1, listOf(), {
                    activity.dao.cartDao.queryBySheet(sheetId, null).findFirst()?.let {
                        CartHelper.showItemAddedDialog(activity, it, 1)
                    }
                }, null)
            }
        }
    }

    private inner class AdViewHolder(private val binding: MixAdBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            // The ad row height is fixed to the scaled size from IconHelper when the holder is
            // created, replacing the layout's own height.
            binding.root.layoutParams = (binding.root.layoutParams as RecyclerView.LayoutParams).apply {
                height = IconHelper.getScaledSize(activity)
            }
        }

        fun bindAd(ad: Ad) {
            // A downloaded copy of the ad image is used when its file still exists on disk;
            // otherwise Picasso loads the remote imageUri.
            val mediaFile = activity.dao.realm.queryDownloadedDownload(MediaFile.typeAd, ad.id.toString(), ad.imageName).findFirst()
            val downloaded = mediaFile?.pathValue?.let { path -> File(path).takeIf { it.exists() } }
            if (downloaded != null) {
                Picasso.get().load(downloaded).fit().centerCrop().into(binding.image)
            } else {
                Picasso.get().load(ad.imageUri).fit().centerCrop().into(binding.image)
            }
            val adId = ad.id
            // Taps open the media item using the ad id captured at bind time.
            binding.image.setSafeClickListener {
                OnClickManager.openMediaItem(activity, adId)
            }
        }
    }

    inner class GalleryViewHolder(private val binding: MixGalleryBinding) : SheetViewHolder(binding.root) {

        init {
            binding.textViewGalleryDate.setTextColor(textColor)
            if (fragment is FavoritesFragment){
                binding.imageViewGalleryReorder.visibility = View.VISIBLE
            } else {
                binding.imageViewGalleryReorder.visibility = View.GONE
            }
        }

        fun bindGallery(sheetInstance: SheetInstance, category: Category?) {
            val sheet = sheetInstance.sheet
            bindOpenAction(sheet.id, categoryId ?: sheet.ownerId, sheetInstance.meta?.idValue)
            binding.textViewGalleryTitle.text = sheet.title
            // The photos are copied into a local list, and all counts and indexes below are taken
            // from that copy.
            val photos = ArrayList(sheet.photos)
            bindDates(category, sheet, binding.textViewGalleryDate, binding.textViewGalleryDateCreated, sheetInstance.meta?.idValue)
            sheet.photos.isEmpty()
            // Shows the count, a space, then the singular string for exactly one photo and the
            // plural string otherwise, zero included.
            binding.textViewPhotoCount.setTextOrHide((if (photos.size == 1) " " + activity.getString(R.string.picture) else " " + activity.getString(R.string.pictures)).let { "${photos.size}$it" })
            // Up to three slots are filled. On favorites the third slot gives way to the dots
            // view, so five photos on favorites show two images plus the dots. With exactly three
            // photos elsewhere, all three images show and the dots are hidden.
            when (photos.size) {
                0 -> {
                    binding.imageViewGalleryItem1.draweeView.visibility = View.GONE
                    binding.imageViewGalleryItem2.draweeView.visibility = View.GONE
                    binding.imageViewGalleryItem3.draweeView.visibility = View.GONE
                    binding.linearLayout3Points.visibility = View.GONE
                }
                1 -> {
                    ImageLoader.loadBannerImage(activity.dao.realm, activity.appPreferences, photos[0], binding.imageViewGalleryItem1.draweeView)
                    binding.imageViewGalleryItem1.draweeView.visibility = View.VISIBLE
                    binding.imageViewGalleryItem2.draweeView.visibility = View.GONE
                    binding.imageViewGalleryItem3.draweeView.visibility = View.GONE
                    binding.linearLayout3Points.visibility = View.GONE
                }
                2 -> {
                    ImageLoader.loadBannerImage(activity.dao.realm, activity.appPreferences, photos[0], binding.imageViewGalleryItem1.draweeView)
                    ImageLoader.loadBannerImage(activity.dao.realm, activity.appPreferences, photos[1], binding.imageViewGalleryItem2.draweeView)
                    binding.imageViewGalleryItem1.draweeView.visibility = View.VISIBLE
                    binding.imageViewGalleryItem2.draweeView.visibility = View.VISIBLE
                    binding.imageViewGalleryItem3.draweeView.visibility = View.GONE
                    binding.linearLayout3Points.visibility = View.GONE
                }
                3 -> {
                    binding.linearLayout3Points.visibility = View.GONE
                    ImageLoader.loadBannerImage(activity.dao.realm, activity.appPreferences, photos[0], binding.imageViewGalleryItem1.draweeView)
                    ImageLoader.loadBannerImage(activity.dao.realm, activity.appPreferences, photos[1], binding.imageViewGalleryItem2.draweeView)
                    binding.imageViewGalleryItem1.draweeView.visibility = View.VISIBLE
                    binding.imageViewGalleryItem2.draweeView.visibility = View.VISIBLE
                    if (fragment !is FavoritesFragment) {
                        ImageLoader.loadBannerImage(activity.dao.realm, activity.appPreferences, photos[2], binding.imageViewGalleryItem3.draweeView)
                        binding.imageViewGalleryItem3.draweeView.visibility = View.VISIBLE
                        binding.linearLayout3Points.visibility = View.GONE
                    } else {
                        binding.imageViewGalleryItem3.draweeView.visibility = View.GONE
                        binding.linearLayout3Points.visibility = View.VISIBLE
                    }
                }
                else -> {
                    ImageLoader.loadBannerImage(activity.dao.realm, activity.appPreferences, photos[0], binding.imageViewGalleryItem1.draweeView)
                    ImageLoader.loadBannerImage(activity.dao.realm, activity.appPreferences, photos[1], binding.imageViewGalleryItem2.draweeView)
                    binding.linearLayout3Points.visibility = View.VISIBLE
                    binding.imageViewGalleryItem1.draweeView.visibility = View.VISIBLE
                    binding.imageViewGalleryItem2.draweeView.visibility = View.VISIBLE
                    if (fragment !is FavoritesFragment) {
                        ImageLoader.loadBannerImage(activity.dao.realm, activity.appPreferences, photos[2], binding.imageViewGalleryItem3.draweeView)
                        binding.imageViewGalleryItem3.draweeView.visibility = View.VISIBLE
                    } else {
                        binding.imageViewGalleryItem3.draweeView.visibility = View.GONE
                    }
                }
            }
        }

    }

    private val isTablet by lazy { activity.resources.getBoolean(R.bool.isTablet) }

    inner class CategoryViewHolder(private val binding: MixCategoryInlineBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            if (fragment is FavoritesFragment){
                binding.categoryReorderImage.visibility = View.VISIBLE
            } else {
                binding.categoryReorderImage.visibility = View.GONE
            }
            binding.root.background = ViewStyler.createRippleDrawable(textColor)
        }

        fun bindCategory(category: Category) {
            val id = category.id
            itemView.setOnClickListener { view -> onCategoryClick(id, view) }
            // A category with an image URI uses the downloaded or remote image and hides the icon.
            // Otherwise a tinted background is drawn with a white icon from the category's icon
            // name.
            if (!category.imageUri.isBlank()) {
                binding.categoryImage.visibility = View.GONE
                val download = activity.dao.realm.queryDownload(MediaFile.typeCategoryImage, category.id, category.imageName).findFirst()
                ImageLoader.loadImage(download, category.imageUri, binding.categoryDraweeView)
            } else {
                binding.categoryImage.visibility = View.VISIBLE
                // The background drawable is tinted with the category's palette color chosen by
                // its position.
                binding.categoryDraweeView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.category_image_icon_background)!!.apply {
                    colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(categoryColors[category.position], BlendModeCompat.SRC_ATOP)
                })
                Picasso.get().load(IconHelper.getCategoryIconRes(activity, category.icon)).into(binding.categoryImage)
                binding.categoryImage.setColorFilter(Color.WHITE)
            }
            binding.categoryTitle.text = category.title
        }

        private fun onCategoryClick(categoryId: String, view: View) {
            OnClickManager.openCategoryById(activity, categoryId)
        }
    }

    inner class TextViewHolder(private val binding: MixTitleBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindText(text: String) {
            binding.title.text = text
        }

    }

    inner class DateViewHolder(private val binding: MixTitleBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            val color = activity.appColor
            binding.title.setTextColor(color)
            // The header background mixes white with the app color through blendColors at 0.8f,
            // and the text uses the app color.
            itemView.setBackgroundColor(ColorUtils.blendColors(Color.WHITE, color, 0.8f))
        }

        fun bindDate(displayDate: DisplayDate) {
            // Day headers use the weekday format, capitalised, at 17sp; month headers use the
            // month-year format, uppercased, at 15sp. Any other type sets nothing.
            when (displayDate.type){
                DisplayDate.Type.DAY -> {
                    binding.title.text = weekdayFormat.format(displayDate.date).capitalize()
                    binding.title.setTextSize(17f)
                }
                DisplayDate.Type.MONTH -> {
                    binding.title.text = monthYearFormat.format(displayDate.date).uppercase(Locale.getDefault())
                    binding.title.setTextSize(15f)
                }
                else -> {}
            }
        }
    }

    inner class LetterViewHolder(private val binding: MixTitleBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            val color = activity.appColor
            binding.title.setTextColor(color)
            itemView.setBackgroundColor(ColorUtils.blendColors(Color.WHITE, color, 0.8f))
            // Only the top padding is changed, to 8dp, and the other sides keep the layout's
            // values.
            binding.root.setPadding(binding.root.paddingLeft, itemView.context.dpToPx(8F), binding.root.paddingRight, binding.root.paddingBottom)
        }

        fun bindLetter(c: Char) {
            binding.title.text = c.toString()
        }
    }

    /**
     * The empty row has no bind step; it only shows the layout and is used for items that are no
     * longer valid.
     */
    class EmptyViewHolder(private val binding: MixContentNoLongerAvailableBinding) : RecyclerView.ViewHolder(binding.root)

}
