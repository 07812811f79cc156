/*
 * Feeds a RecyclerView wall with a mixed list: an optional inside/outside menu, categories, a
 * favorites strip, an agenda strip, and a news title followed by messages. Each setter stores its
 * source in a field and then either patches the matching row in place or calls rebuildItems, which
 * puts the list together in a fixed order, gated by preference flags, and only once categories
 * have been set. getItemViewType maps each item's class (and, for categories and messages, one
 * property) to a view type; onCreateViewHolder picks the holder, and onBindViewHolder casts the
 * item back. The DividerProvider methods use the same view-type constants to choose gaps or line
 * drawables between rows. When a message or log row attaches while the fragment reports unread
 * items and a negative scroll offset, the history store is cleared in an async Realm transaction.
 */
package app.wall

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.mirivia.app720.BaseApplication
import app.attrs.ResourceIds
import app.categories.CategoryClickListener
import app.categories.CategoryImageViewHolder
import app.categories.CategoryNoImageHolder
import app.clicks.OnClickManager
import androidx.core.view.ViewCompat
import app.dao.RealmDao
import app.drawable.Size
import app.extensions.dpToPx
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import app.model.AppSettings
import app.model.Category
import app.model.MediaFile
import app.model.Post as Message
import app.message.MessageViewHolder
import app.model.Favorites
import app.model.MenuInsideOutside
import app.model.SheetsAgenda
import app.orders.IconHelper
import app.orders.ImageLoader
import app.orders.ViewStyler
import app.download2.queryDownload
import app.ui.binding.WallHorizontalBinding
import app.ui.binding.WallLogBinding
import app.ui.binding.WallMenuBinding
import app.ui.binding.WallMessageBinding
import app.ui.binding.WallMessageTitleBinding
import app.util.AppColors
import com.mirivia.app720.app.AppActivity
import com.mirivia.app720.common.fix.ViewPagerFixed
import com.mirivia.papyrus.R
import com.squareup.picasso.Picasso
import dividers.DividerItemDecoration
import dividers.DividerProvider
import home.HomeFragment
import home.HomeTabsAdapter
import io.realm.Realm

/**
 * The context parameter is used only in init, to resolve dimensions and the divider color; later
 * lookups go through activity.
 */
class WallAdapter(
    context: Context,
    val activity: AppActivity,
    val fragment: WallFragment,
    val onCategoryClickListener: CategoryClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), DividerProvider {

    //Attributes
    var items: List<Any>? = null
        /**
         * Replaced as a whole by rebuildItems or set to null by clear; while null, getItemCount
         * reports 0 rows.
         */
        private set

    /**
     * Built once in init and handed back to the divider decoration through the DividerProvider
     * methods below.
     */
    private val startEndSpacing: Size
    private val gridSpacing: Size
    private val smallSpacing: Size
    private val largeSpacing: Size
    /**
     * Unlike the other sizes, this one is a drawable: a grey line one pixel high, used where rows
     * are separated by a rule instead of a gap.
     */
    private val dividerDecoration: Size

    //DAO
    private var categories: List<Category>? = null
    /**
     * Starts from the app default and is replaced by setCategories; passed to category holders
     * without an image and to the nested HomeAdapter in the horizontal strips.
     */
    private var categoriesStyle: String
    private var menuInsideOutside: MenuInsideOutside? = null
    private var messages: List<Message>? = null
    private var favorites: Favorites? = null
    private var sheetsAgenda: SheetsAgenda? = null

    //Settings
    val categoryColors: List<Int>

    //Dimens
    val itemWidth: Int

    /**
     * Resolved on the first log row bind; openColor tags creation logs and closedColor tags every
     * other log type.
     */
    val closedColor by lazy {  ContextCompat.getColor(activity, R.color.orange_closed) }
    val openColor by lazy {  ContextCompat.getColor(activity, R.color.beauty_green) }

    init {
        //Dimensions
        startEndSpacing = Size.PixelSize(context.resources.getDimension(R.dimen.common_space_start_end).toInt())
        gridSpacing = Size.PixelSize(context.resources.getDimension(R.dimen.common_space_between_grid).toInt())
        smallSpacing = Size.PixelSize(context.dpToPx(14f))
        largeSpacing = Size.PixelSize(context.dpToPx(24f))
        dividerDecoration = Size.DrawableSize(LayerDrawable(arrayOf(
            GradientDrawable().apply {
                // The intrinsic height of 1 px is what makes this layer draw as a thin line.
                setSize(0, 1)
                setColor(ContextCompat.getColor(context, R.color.colorGreyLight))
            }
        )).apply {
            // Insets layer 0 by startEndSpacing on the left and right, so the line lines up with
            // the rows' side margins instead of running edge to edge.
            setLayerInset(
                0,
                startEndSpacing.width, //From left side
                0, //From top side
                startEndSpacing.width, //From right side
                0 //From bottom side
            )
        })

        categoriesStyle = AppSettings.defaultCategoriesStyle()
        categoryColors = AppColors.parseColors(activity.appPreferences)

        //Width
        val spaceBetween = activity.resources.getDimension(R.dimen.wall_card_space_between).toInt()
        val spaceBorder = activity.resources.getDimension(R.dimen.wall_card_space_border).toInt()
        // Example for a phone (2 spans), a 1080 px wide display, a 16 px border and an 8 px gap:
        // (1080 - 32 - 8) / 2 = 520; integer division drops any remainder. The display width is
        // read once, so itemWidth stays fixed for the adapter's lifetime.
        val spanNumber = if (activity.resources.getBoolean(R.bool.isTablet)) 4 else 2
        itemWidth =
            (activity.windowManager.defaultDisplay.run { Point().apply { getSize(this) } }.x - spaceBorder * 2 - spaceBetween * (spanNumber - 1)) / spanNumber
    }

    /**
     * All three fragment checks must hold, and the check runs again on every attach of a
     * qualifying holder, so scrolling can queue several clear transactions.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        //Clear history items
        if (fragment.getUnreadCount() > 0 && (holder is MessageViewHolder || holder is LogViewHolder) && fragment.getScrollOffset() < 0) {
            // The async transaction hands clearHistory a Realm instance of its own, which is why
            // clearHistory builds its DAO from that instance and not from activity.dao.
            activity.dao.realm.executeTransactionAsync { realm ->
                clearHistory(realm)
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // Only log rows hold tag views that need clearing on recycle; every other holder is
        // rebound from scratch.
        if (holder is LogViewHolder) {
            holder.release()
        }
    }

    //Updates
    private fun rebuildItems() {
        // Until setCategories has run, the other setters only store their values. Example:
        // setMessages before setCategories shows nothing, and a later setCategories brings those
        // messages in.
        if (categories == null) return

        // The order is menu, categories, favorites, agenda, then title and messages; setMenu
        // relies on the menu being at index 0.
        items = buildList {
            //Menu inside / outside
            menuInsideOutside?.also(::add)

            //Categories
            categories?.also(::addAll)

            //Favorites
            if (activity.appPreferences.isShippingEnabled) {
                favorites?.also(::add)
            }

            //Sheets from agenda
            if (activity.appPreferences.isNotificationsEnabled) {
                sheetsAgenda?.also(::add)
            }

            //Messages
            if (activity.appPreferences.isTakeawayEnabled) {
                // An empty or null message list adds neither the title nor any rows, so the news
                // title never appears on its own.
                messages?.takeIf(Collection<Message>::isNotEmpty)?.let {
                    // The title goes in as a plain String, which getItemViewType turns into
                    // VIEW_TYPE_TITLE.
                    add(activity.getString(R.string.news))
                    addAll(it)
                }
            }
        }
        // A full rebuild rebinds every visible row with no item animations.
        notifyDataSetChanged()
    }

    fun setCategories(categories: List<Category>, categoriesStyle: String) {
        this.categories = categories
        this.categoriesStyle = categoriesStyle
        rebuildItems()
    }

    fun setFavorites(favorites: Favorites?) {
        this.favorites = favorites

        // When a favorites row already exists and the new value is not null, its items are copied
        // into the existing object and only that position is rebound. A null value or a missing
        // row goes through rebuildItems, which drops or inserts the row.
        val favoritesIndex = items?.indexOfFirst { it is Favorites }?.takeIf { it != -1 }
        if (favorites != null && favoritesIndex != null) {
            val favoritesItem = items!![favoritesIndex] as Favorites
            favoritesItem.items = favorites.items
            notifyItemChanged(favoritesIndex)
            return
        }
        rebuildItems()
    }

    fun setMenu(menu: MenuInsideOutside?) {
        //Update menu properties
        this.menuInsideOutside = menu

        // Patched in place only when index 0 already holds a menu; otherwise (new menu, or null
        // menu to remove) the list is rebuilt.
        if (menu != null && items?.firstOrNull().let { it is MenuInsideOutside }) {
            val insideMenu = items!!.first() as MenuInsideOutside
            insideMenu.inside = menu.inside
            insideMenu.outside = menu.outside
            notifyItemChanged(0)
        } else {
            rebuildItems()
        }
    }

    /**
     * Messages always cause a full rebuild, since their count changes the length and positions of
     * the list.
     */
    fun setMessages(messages: List<Message>) {
        this.messages = messages
        rebuildItems()
    }

    fun setSheetsAgenda(sheetsAgenda: SheetsAgenda?) {
        this.sheetsAgenda = sheetsAgenda

        // Same in-place patch as setFavorites: copy the agenda items into the existing row object
        // and rebind only that position.
        val agendaIndex = items?.indexOfFirst { it is SheetsAgenda }?.takeIf { it != -1 }
        if (sheetsAgenda != null && agendaIndex != null) {
            val agenda = items!![agendaIndex] as SheetsAgenda
            agenda.items = sheetsAgenda.items
            notifyItemChanged(agendaIndex)
            return
        }
        rebuildItems()
    }

    /**
     * Resets every source, including categories, so after clear no rows appear again until
     * setCategories runs.
     */
    fun clear() {
        this.categories = null
        this.messages = null
        this.menuInsideOutside = null
        this.favorites = null
        this.sheetsAgenda = null
        this.items = null
        notifyDataSetChanged()
    }

    //DividerProvider
    override fun prevGroupDivider(position: Int, nextPosition: Int): Size? {
        return when {
            position == VIEW_TYPE_CATEGORY_WITH_IMAGE && nextPosition == VIEW_TYPE_MENU -> smallSpacing
            position == VIEW_TYPE_CATEGORY_WITHOUT_IMAGE && nextPosition == VIEW_TYPE_MENU -> smallSpacing

            (position == VIEW_TYPE_SHEETS_AGENDA || position == VIEW_TYPE_FAVORITES || position == VIEW_TYPE_TITLE) -> dividerDecoration
            else -> null
        }
    }

    /**
     * Only category grids get side spacing at their span edges.
     */
    override fun spanDivider(position: Int) = when (position) {
        VIEW_TYPE_CATEGORY_WITH_IMAGE, VIEW_TYPE_CATEGORY_WITHOUT_IMAGE -> startEndSpacing
        else -> null
    }

    /**
     * Categories are separated by the grid gap, messages and log rows by the line drawable.
     */
    override fun midDivider(position: Int) = when (position) {
        VIEW_TYPE_CATEGORY_WITH_IMAGE, VIEW_TYPE_CATEGORY_WITHOUT_IMAGE -> gridSpacing
        VIEW_TYPE_MESSAGE_FROM_OTHERS, VIEW_TYPE_MESSAGE -> dividerDecoration
        else -> null
    }

    /**
     * Every view type gets the same start spacing.
     */
    override fun startDivider(position: Int) = startEndSpacing

    /**
     * nextPosition is not used here: the choice rests on the current type alone, a large gap after
     * category, agenda and favorites groups and a line after messages.
     */
    override fun nextGroupDivider(position: Int, nextPosition: Int): Size? {
        return when (position) {
            VIEW_TYPE_CATEGORY_WITH_IMAGE, VIEW_TYPE_CATEGORY_WITHOUT_IMAGE, VIEW_TYPE_SHEETS_AGENDA, VIEW_TYPE_FAVORITES -> largeSpacing
            VIEW_TYPE_MESSAGE_FROM_OTHERS, VIEW_TYPE_MESSAGE -> dividerDecoration
            else -> null
        }
    }

    //RecyclerView
    override fun getItemViewType(position: Int): Int {
        // RecyclerView asks for view types only for positions below getItemCount, so items is not
        // null here.
        val item = items!![position]

        return when {
            // A blank imageUri picks the layout without an image. Messages of type NORMAL go to
            // MessageViewHolder, and every other message type is shown as a log row. Any class not
            // listed throws, so a new item kind added in rebuildItems must also be added here and
            // in onCreateViewHolder.
            item is Category -> if (item.imageUri.isBlank()) VIEW_TYPE_CATEGORY_WITHOUT_IMAGE else VIEW_TYPE_CATEGORY_WITH_IMAGE
            item is Message -> if (item.type == Message.NORMAL) VIEW_TYPE_MESSAGE_FROM_OTHERS else VIEW_TYPE_MESSAGE
            item is String -> VIEW_TYPE_TITLE
            item is MenuInsideOutside -> VIEW_TYPE_MENU
            item is Favorites -> VIEW_TYPE_FAVORITES
            item is SheetsAgenda -> VIEW_TYPE_SHEETS_AGENDA
            else -> throw IllegalStateException()
        }
    }

    /**
     * Holders were chosen from the view type of the same item, so each cast matches the item class
     * mapped in getItemViewType.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CategoryImageViewHolder -> holder.bind(items!![position] as Category)
            is CategoryNoImageHolder -> holder.bind(items!![position] as Category, categoriesStyle)
            is MessageViewHolder -> holder.bind(items!![position] as Message)
            is TitleViewHolder -> holder.bind(items!![position] as String)
            is MenuViewHolder -> holder.bind(items!![position] as MenuInsideOutside)
            is LogViewHolder -> holder.bind(items!![position] as Message)
            is FavoritesViewHolder -> holder.bind(items!![position] as Favorites)
            is SheetsAgendaViewHolder -> holder.bind(items!![position] as SheetsAgenda)
        }
    }

    /**
     * Favorites and agenda share the horizontal layout and differ only in the holder that fills
     * it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when {
        viewType == VIEW_TYPE_MENU -> MenuViewHolder(WallMenuBinding.inflate(LayoutInflater.from(parent.context), parent, false), fragment)
        viewType == VIEW_TYPE_CATEGORY_WITHOUT_IMAGE -> CategoryNoImageHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.viewholder_wall_category_without_image, parent, false), activity, onCategoryClickListener
        )
        viewType == VIEW_TYPE_CATEGORY_WITH_IMAGE -> CategoryImageViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.viewholder_wall_category_with_image, parent, false), activity, onCategoryClickListener
        )
        viewType == VIEW_TYPE_MESSAGE_FROM_OTHERS -> MessageViewHolder(WallMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false), activity, fragment)
        viewType == VIEW_TYPE_TITLE -> TitleViewHolder(WallMessageTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        viewType == VIEW_TYPE_MESSAGE -> LogViewHolder(WallLogBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        viewType == VIEW_TYPE_FAVORITES -> FavoritesViewHolder(WallHorizontalBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        viewType == VIEW_TYPE_SHEETS_AGENDA -> SheetsAgendaViewHolder(WallHorizontalBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        else -> throw IllegalStateException()
    }

    override fun getItemCount() = items?.size ?: 0

    //Components
    inner class FavoritesViewHolder(private val binding: WallHorizontalBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The nested list gets its adapter and decoration once per holder; setting them in bind
         * would stack a new decoration on every reuse.
         */
        init {
            binding.textViewItemsTitle.text = activity.getString(R.string.my_favorites)
            binding.textViewSeeAll.setTextColor(activity.appColor)
            binding.textViewSeeAll.setOnClickListener(::onOpenFavoritesClick)

            binding.recyclerViewItems.run {
                adapter = HomeAdapter(activity, itemWidth, onCategoryClickListener)
                binding.recyclerViewItems.addItemDecoration(DividerItemDecoration((itemView.context.applicationContext as BaseApplication).rootHelper))
            }

            // Turns off nested scrolling for the inner list, so it does not dispatch nested scroll
            // events to the outer wall.
            ViewCompat.setNestedScrollingEnabled(binding.recyclerViewItems, false)
        }

        /**
         * The see-all link opens the history screen through OnClickManager.
         */
        private fun onOpenFavoritesClick(view: View) = OnClickManager.openHistoryFragment(activity)

        /**
         * The cast holds because init always installs a HomeAdapter; the current categoriesStyle
         * is passed on each bind so a style change reaches the strip.
         */
        fun bind(favorites: Favorites) = (binding.recyclerViewItems.adapter as HomeAdapter).updateItems(favorites.items, categoriesStyle)
    }

    /**
     * Built the same way as the favorites strip, with an events title; its see-all link switches
     * tabs instead of opening a screen.
     */
    inner class SheetsAgendaViewHolder(private val binding: WallHorizontalBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.textViewItemsTitle.text = activity.getString(R.string.events)
            binding.textViewSeeAll.setTextColor(activity.appColor)
            binding.textViewSeeAll.setOnClickListener(::onShowAgendaClick)

            binding.recyclerViewItems.run {
                adapter = HomeAdapter(activity, itemWidth, onCategoryClickListener)
                binding.recyclerViewItems.addItemDecoration(DividerItemDecoration((itemView.context.applicationContext as BaseApplication).rootHelper))
            }

            ViewCompat.setNestedScrollingEnabled(binding.recyclerViewItems, false)
        }

        /**
         * The cast throws if the parent fragment is not a HomeFragment. Example: tabs [HOME,
         * AGENDA] give index 1 and the pager moves to page 1; null tabs or no agenda tab leave the
         * pager unchanged.
         */
        private fun onShowAgendaClick(view: View) {
            //Get home fragment
            val homeFragment = fragment.parentFragment as HomeFragment
            //Get tab index
            val tabIndex = homeFragment.tabsAdapter.tabs?.indexOfFirst { it == HomeTabsAdapter.Tab.AGENDA }?.takeIf { it != -1 }
            if (tabIndex != null) {
                val viewPager = homeFragment.requireView().findViewById<ViewPagerFixed>(R.id.viewpager)
                viewPager.currentItem = tabIndex
            }
        }

        fun bind(sheetsAgenda: SheetsAgenda) = (binding.recyclerViewItems.adapter as HomeAdapter).updateItems(sheetsAgenda.items, categoriesStyle)
    }

    /**
     * The fragment parameter shadows the adapter's fragment property inside this holder.
     */
    inner class MenuViewHolder(
        private val binding: WallMenuBinding,
        private val fragment: WallFragment
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            //On click listeners
            binding.buttonInside.setOnClickListener(::onInsideClicked)
            binding.buttonOutside.setOnClickListener(::onOutsideClicked)
        }

        /**
         * The mode check skips restyling and the fragment call when the tapped side is already
         * selected; the buttons are restyled before the mode changes.
         */
        private fun onInsideClicked(view: View) {
            if (!fragment.isInsideMode()) {
                updateSelection(true)
                fragment.setInsideMode(true)
            }
        }

        private fun onOutsideClicked(view: View) {
            if (fragment.isInsideMode()) {
                updateSelection(false)
                fragment.setInsideMode(false)
            }
        }

        /**
         * The titles come from the menu item, but the selection is read from the fragment, so a
         * rebind shows the fragment's current mode.
         */
        fun bind(menuInsideOutside: MenuInsideOutside) {
            binding.buttonInside.text = menuInsideOutside.inside.title
            binding.buttonOutside.text = menuInsideOutside.outside.title

            updateSelection(fragment.isInsideMode())
        }

        /**
         * Each button keeps its own corner side in both states; only the third argument (false for
         * the selected button, true for the other) and the text colors swap, with white text on
         * the selected one.
         */
        fun updateSelection(inside: Boolean) {
            if (inside) {
                ViewStyler.applyRippleBackground(
                    binding.buttonOutside,
                    fragment.getThemeColor(),
                    true,
                    ViewStyler.cornerRadiiForLayoutDirection(false, true, activity.dpToPx(5f).toFloat()),
                    activity.dpToPx(1f)
                )
                ViewStyler.applyRippleBackground(
                    binding.buttonInside,
                    fragment.getThemeColor(),
                    false,
                    ViewStyler.cornerRadiiForLayoutDirection(true, false, activity.dpToPx(5f).toFloat()),
                    activity.dpToPx(1f)
                )
                binding.buttonOutside.setTextColor(fragment.getThemeColor())
                binding.buttonInside.setTextColor(Color.WHITE)
            } else {
                ViewStyler.applyRippleBackground(
                    binding.buttonOutside,
                    fragment.getThemeColor(),
                    false,
                    ViewStyler.cornerRadiiForLayoutDirection(false, true, activity.dpToPx(5f).toFloat()),
                    activity.dpToPx(1f)
                )
                ViewStyler.applyRippleBackground(
                    binding.buttonInside,
                    fragment.getThemeColor(),
                    true,
                    ViewStyler.cornerRadiiForLayoutDirection(true, false, activity.dpToPx(5f).toFloat()),
                    activity.dpToPx(1f)
                )
                binding.buttonInside.setTextColor(fragment.getThemeColor())
                binding.buttonOutside.setTextColor(Color.WHITE)
            }
        }
    }

    /**
     * The binding root is itself the text view that shows the title.
     */
    inner class TitleViewHolder(private val binding: WallMessageTitleBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(title: String) {
            binding.root.text = title
        }
    }

    /**
     * Draws non-normal messages as log rows: a creation or update tag plus the title and image of
     * the sheet or category the message links to.
     */
    inner class LogViewHolder(private val binding: WallLogBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.tagContainer.tagContainerLayout.visibility = View.VISIBLE
            // The ripple takes the theme color at holder creation and is not refreshed on later
            // binds.
            binding.constraintLayoutLog.background = ViewStyler.createRippleDrawable(fragment.getThemeColor())
        }

        fun bind(message: Message) {
            val messageId = message.id

            // Set on each bind so a reused holder opens the message it currently shows.
            binding.root.setOnClickListener {
                OnClickManager.openMessage(activity, messageId)
            }

            binding.tagContainer.tagContainerLayout.setTagTextColor(Color.WHITE)
            // Only the exact value "creation" gets the green creation tag; any other value, null
            // included, gets the orange update tag. removeAllTags before addTag keeps a reused row
            // from piling up tags.
            if (message.logType == "creation") {
                binding.tagContainer.tagContainerLayout.setTagBorderColor(openColor)
                binding.tagContainer.tagContainerLayout.setTagBackgroundColor(openColor)
                binding.tagContainer.tagContainerLayout.removeAllTags()
                binding.tagContainer.tagContainerLayout.addTag(activity.getString(R.string.message_log_creation))
            } else {
                binding.tagContainer.tagContainerLayout.setTagBorderColor(closedColor)
                binding.tagContainer.tagContainerLayout.setTagBackgroundColor(closedColor)
                binding.tagContainer.tagContainerLayout.removeAllTags()
                binding.tagContainer.tagContainerLayout.addTag(activity.getString(R.string.message_log_update))
            }

            // Sheet and gallery links are looked up in eventDao by buttonLinkId; these rows never
            // show the icon view.
            if (message.buttonActionType == Message.SHEET || message.buttonActionType == Message.GALLERY) {
                binding.imageViewLog.visibility = View.GONE
                val sheet = activity.dao.eventDao.findById(message.buttonLinkId)
                if (sheet != null) {
                    //Title
                    binding.textViewLogTitle.text = sheet.title
                    //Photo
                    if (sheet.photos.isNotEmpty()) {
                        binding.simpleDraweeViewLog.visibility = View.VISIBLE
                        // Passes the first enabled photo, or null when photos exist but none is
                        // enabled.
                        ImageLoader.loadBannerImage(
                            activity.dao.realm, activity.appPreferences, sheet.photos.find { it.isEnabledValue }, binding.simpleDraweeViewLog
                        )
                    } else {
                        binding.simpleDraweeViewLog.visibility = View.GONE
                    }
                    // Visibility is reset on success because a reused holder may have been hidden
                    // by an earlier bind; a missing record leaves the row in items with its view
                    // gone.
                    itemView.visibility = View.VISIBLE
                } else {
                    itemView.visibility = View.GONE
                }
            } else if (message.buttonActionType == Message.CATEGORY) {
                // Category links are looked up in deviceDao by the same buttonLinkId field.
                val category = activity.dao.deviceDao.findById(message.buttonLinkId)
                if (category != null) {
                    //Photo
                    binding.simpleDraweeViewLog.visibility = View.VISIBLE
                    //Title
                    binding.textViewLogTitle.text = category.title
                    //Image
                    if (category.imageUri.isNotBlank()) {
                        binding.imageViewLog.visibility = View.GONE
                        // With an image, the downloaded media record for this category, if any, is
                        // passed to the loader together with the remote URI.
                        val categoryImage = activity.dao.realm.queryDownload(MediaFile.TYPE_CATEGORY_IMAGE, category.recordId, category.imageName).findFirst()
                        ImageLoader.loadImage(categoryImage, category.imageUri, binding.simpleDraweeViewLog)
                    } else {
                        binding.simpleDraweeViewLog.setImageDrawable(
                            ContextCompat.getDrawable(activity, R.drawable.category_image_icon_background)!!.apply {
                                // Without an image, the background is tinted with the category's
                                // color picked by its position in categoryColors, and a white icon
                                // is loaded over it.
                                colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(categoryColors[category.position], BlendModeCompat.SRC_ATOP)
                            }
                        )
                        Picasso.get().load(IconHelper.getCategoryIconRes(activity, category.icon)).into(binding.imageViewLog)
                        binding.imageViewLog.setColorFilter(Color.WHITE)
                        binding.imageViewLog.visibility = View.VISIBLE
                    }
                    itemView.visibility = View.VISIBLE
                } else {
                    itemView.visibility = View.GONE
                }
            } else {
                // Any other action type has nothing to show, so the row is hidden.
                itemView.visibility = View.GONE
            }
        }

        fun release() {
            // Recycling clears the tag view; bind sets its colors and text again on reuse.
            binding.tagContainer.tagContainerLayout.removeAllTags()
        }
    }

    /**
     * View-type values must stay distinct because getItemViewType, onCreateViewHolder and the
     * divider methods all branch on them; the two category types are public.
     */
    companion object {
        //View types
        val VIEW_TYPE_CATEGORY_WITHOUT_IMAGE = 0
        val VIEW_TYPE_CATEGORY_WITH_IMAGE = 1
        private const val VIEW_TYPE_MESSAGE_FROM_OTHERS = 2
        private const val VIEW_TYPE_TITLE = 3
        private const val VIEW_TYPE_MENU = 4
        private const val VIEW_TYPE_MESSAGE = 5
        private const val VIEW_TYPE_FAVORITES = 6
        private const val VIEW_TYPE_SHEETS_AGENDA = 7

        //Realm
        private fun clearHistory(realm: Realm) {
            //DAO
            val dao = RealmDao(realm)
            //Clear history
            dao.historyDao.clear()
        }
    }
}
