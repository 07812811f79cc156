/*
 * Drives a scrolling wall screen built from local Realm queries: a grid of categories, favorites,
 * an agenda of recent sheets and messages, and a horizontal sheet carousel that advances by
 * itself. Each resume calls refreshAll, which watches the profile query. Every change there clears
 * the wall adapter and re-subscribes the other queries, whose listeners push fresh lists into
 * WallAdapter or SheetsAdapter. Two root categories supply an inside and an outside child list,
 * and insideMode picks which one fills the grid. Subscriptions live in nullable fields so
 * re-subscribing and onPause can detach them, and a Handler loop drives the carousel between
 * onResume and onPause.
 */
package app.wall

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.mirivia.app720.app.AppActivity
import com.mirivia.app720.common.helper.SlowdownRecyclerView
import com.mirivia.papyrus.R
import com.google.android.material.appbar.AppBarLayout
import com.mirivia.app720.BaseApplication
import app.categories.CategoryClickListener
import app.clicks.OnClickManager
import app.orders.ColorUtils
import app.dao.RealmDao
import dividers.DividerItemDecoration
import app.extensions.getDisplaySize
import app.download2.allowedForUserGroups
import app.download2.canBeDeleted
import app.download2.filterOccurrences
import io.realm.ObjectChangeSet
import io.realm.OrderedCollectionChangeSet
import io.realm.Realm
import io.realm.RealmResults
import app.model.MenuInsideOutside as CategoryPair
import app.model.Favorites as FavoriteItems
import app.model.SheetsAgenda as SheetList
import app.model.CatalogItem
import app.model.Category
import app.model.CustomerProfile
import app.model.Post
import app.model.SheetHandle
import app.model.Sheet as SheetItem
import app.model.Event as SheetOccurrence
import app.util.AppColors
import app.translation.MainAppViewModel
import java.util.Calendar

/**
 * Implements CategoryClickListener so that category taps from the wall adapter come back here; the
 * fragment is passed to WallAdapter both as the fragment and as the listener.
 */
class WallFragment : Fragment(),
        CategoryClickListener {
    /**
     * Runs the carousel auto-scroll loop on the looper of the thread that creates the fragment;
     * pending posts are dropped in onPause, onDestroyView and onDestroy.
     */
    private val handler = Handler()
    private lateinit var appViewModel: MainAppViewModel
    /**
     * Latest vertical offset reported by the app bar, stored only so getScrollOffset can hand it
     * out.
     */
    private var scrollOffset = 0
    private lateinit var activity: AppActivity
    /**
     * Set by the carousel scroll listener; autoScroll skips its step while this time is less than
     * 3000 ms old.
     */
    private val lastScrollTime: Calendar = Calendar.getInstance()
    /**
     * Direction of the carousel ping-pong: true steps to the next position, false to the previous
     * one.
     */
    private var scrollingDown = true
    /**
     * Attached in onViewCreated and queried again in autoScroll for the view that is currently
     * snapped.
     */
    private val snapHelper = LinearSnapHelper()
    private var themeColor: Int = 0
    private var overlayColor: Int = 0
    /**
     * True fills the grid with children of the first root category, false with children of the
     * second; only setInsideMode changes it.
     */
    private var insideMode = true
    /**
     * Record ids of the first and second root categories; the outside id is set only when exactly
     * two roots exist.
     */
    private var insideCategoryId: String? = null
    /**
     * Child-category query of the inside root, replaced on each call to observeInsideCategory.
     */
    private var insideCategoryResults: RealmResults<Category>? = null
    /**
     * Managed inside root category whose own listener decides whether its children are shown.
     */
    private var insideCategorySubscription: Category? = null
    private var outsideCategoryId: String? = null
    private var outsideCategoryResults: RealmResults<Category>? = null
    private var outsideCategorySubscription: Category? = null
    /**
     * Number of unseen posts from the last messages update, exposed through getUnreadCount.
     */
    private var unreadCount: Int = 0
    /**
     * Query watched by refreshAll; its listener rebuilds the other subscriptions.
     */
    private var notificationsResult: RealmResults<CustomerProfile>? = null
    private var recentSheetsResult: RealmResults<SheetItem>? = null
    private var messagesResult: RealmResults<Post>? = null
    private var favoritesResult: RealmResults<CatalogItem>? = null
    private var sheetsResult: RealmResults<SheetItem>? = null
    /**
     * Root-category query; its listener picks the mode and the menu for both roots.
     */
    private var insideCategoriesResult: RealmResults<Category>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so fragments of the same activity share this view model
        // instance.
        appViewModel = ViewModelProvider(requireActivity()).get(MainAppViewModel::class.java)
        // The cast ties this fragment to AppActivity and throws in any other host.
        activity = getActivity() as AppActivity
        themeColor = AppColors.getColor(activity.appPreferences)
        // Blends the theme color halfway with a fixed color, then masks off the alpha byte and
        // sets the top byte from the constant, so the overlay keeps the same alpha whatever the
        // theme.
        overlayColor = (ColorUtils.blendColors(themeColor, Color.parseColor("#64000000"), 0.5f) and 0x00ffffff) or -0x34000000
        val categoryList = activity.dao.deviceDao.queryRootCategories().findAll()
        // firstOrNull leaves the inside id null when no root exists, and refreshInsideCategory
        // then does nothing.
        insideCategoryId = categoryList.firstOrNull()?.recordId
        // With one root, or with three or more, the outside id stays null, because the check asks
        // for exactly two.
        outsideCategoryId = if (categoryList.size == 2) categoryList[1]!!.recordId else null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.fragment_wall, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stores each vertical offset of the app bar in scrollOffset.
        requireView().findViewById<AppBarLayout>(R.id.app_bar_layout).addOnOffsetChangedListener(
                AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
                    onAppBarOffsetChanged(appBarLayout, offset)
                })
        val unreadButton = requireView().findViewById<Button>(R.id.unread_messages_button)
        // The cast needs a GradientDrawable background on this button; SRC_ATOP tints it with the
        // theme color while keeping its shape.
        val unreadButtonDrawable = unreadButton.background as GradientDrawable
        unreadButtonDrawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(themeColor, BlendModeCompat.SRC_ATOP)
        val list = requireView().findViewById<RecyclerView>(R.id.wall_recycler_view)
        // This fragment goes in twice, once as the fragment and once as the CategoryClickListener.
        val wallAdapter = WallAdapter(requireContext(), activity, this, this)
        list.adapter = wallAdapter
        // Needs a GridLayoutManager set by the layout; the lookup gives category cells one span
        // each and every other view type the whole row.
        val manager = list.layoutManager as GridLayoutManager
        manager.spanSizeLookup = WallSpanSizeLookup(wallAdapter, manager)
        list.addItemDecoration(DividerItemDecoration(wallAdapter))
        // The carousel's adapter receives the decoration's edgeSpacing together with the x of the
        // display size.
        val instagram = requireView().findViewById<SlowdownRecyclerView>(R.id.sheets_recycler_view)
        val spacingDecoration = SpacingDecoration(requireContext().applicationContext as BaseApplication, requireActivity().windowManager)
        instagram.addItemDecoration(spacingDecoration)
        instagram.adapter = SheetsAdapter(activity, spacingDecoration.edgeSpacing, requireActivity().windowManager.getDisplaySize().x)
        // The snap helper settles the carousel on one item, and autoScroll reads back which view
        // it snapped.
        snapHelper.attachToRecyclerView(instagram)
        // Set scroll listeners
        instagram.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Any scroll of the carousel delays the next automatic step, because autoScroll waits
            // until 3000 ms have passed since this time.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // when you scroll it will reset the last scroll time to current time.
                lastScrollTime.timeInMillis = Calendar.getInstance().timeInMillis
            }
        })
        // Same view as unreadButton, looked up again; a tap collapses the app bar, scrolls to the
        // first unread post and marks history seen.
        val unreadLabel = requireView().findViewById<Button>(R.id.unread_messages_button)
        unreadLabel.setOnClickListener { view: View -> onUnreadButtonClick(view) }
    }

    override fun onResume() {
        super.onResume()
        // Expands the app bar with animation, the reverse of onPause, which collapses it without
        // one.
        requireView().findViewById<AppBarLayout>(R.id.app_bar_layout).setExpanded(true, true)
        // Needed on every resume because onPause detached all listeners and cleared the adapter.
        refreshAll()
        // Restarts the carousel loop, whose pending steps onPause removed.
        scheduleAutoScroll()
    }

    override fun onPause() {
        super.onPause()
        // Detaches the same ten subscriptions that refreshAll detaches, so Realm callbacks stop
        // reaching this fragment's views while it is paused.
        notificationsResult?.removeAllChangeListeners()
        recentSheetsResult?.removeAllChangeListeners()
        messagesResult?.removeAllChangeListeners()
        insideCategorySubscription?.removeAllChangeListeners()
        outsideCategorySubscription?.removeAllChangeListeners()
        insideCategoryResults?.removeAllChangeListeners()
        outsideCategoryResults?.removeAllChangeListeners()
        sheetsResult?.removeAllChangeListeners()
        favoritesResult?.removeAllChangeListeners()
        insideCategoriesResult?.removeAllChangeListeners()
        // Drops pending autoScroll posts, which ends the carousel loop until onResume.
        handler.removeCallbacksAndMessages(null)
        // view is nullable here, so every step is guarded instead of calling requireView.
        val list = view?.findViewById<RecyclerView>(R.id.wall_recycler_view)
        val adapter = list?.adapter as? WallAdapter
        // The wall stays empty until the profile listener fires again after resume.
        adapter?.clear()
        view?.findViewById<AppBarLayout>(R.id.app_bar_layout)?.setExpanded(false, false)
    }

    override fun onDestroy() {
        // Cancels pending posts before destruction so autoScroll cannot run for a destroyed
        // fragment.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The view goes away after this, so pending carousel steps are dropped; autoScroll also
        // returns early when view is null.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onCategoryClick(categoryId: String) {
        // Hands a category tap from the adapter to the shared click manager, together with the
        // hosting activity.
        OnClickManager.openCategoryById(activity, categoryId)
    }

    /**
     * Moves the carousel one item per tick in a ping-pong pattern and then reschedules itself.
     * With itemCount 4 at position 3 the direction flips, so the next steps go to 2, 1 and 0,
     * where it flips again. When the parent fragment is not the activity's current fragment, the
     * method only reschedules.
     */
    private fun autoScroll() {
        // Returns without rescheduling when the view is gone.
        val list = view?.findViewById<SlowdownRecyclerView>(R.id.sheets_recycler_view) ?: return
        if (parentFragment == null || !activity.isCurrentFragment(parentFragment!!)) {
            scheduleAutoScroll()
            return
        }
        // The adapter is set in onViewCreated, so !! holds once the view exists.
        val itemCount = list.adapter!!.itemCount
        // With zero or one item there is nowhere to move, but the loop still reschedules at the
        // end.
        if (itemCount > 1) {
            // True once 3000 ms have passed since the last scroll. Example: last scroll at t and a
            // tick at t+2000 give t+3000 < t+2000, which is false, so this tick only reschedules.
            val timeSinceLastScroll = lastScrollTime.timeInMillis + 3000 < Calendar.getInstance().timeInMillis
            if (timeSinceLastScroll) {
                val snapView = snapHelper.findSnapView(list.layoutManager) ?: return

                val position = (list.layoutManager as LinearLayoutManager).getPosition(snapView)
                if (position != -1) {
                    // The direction flips only at the ends: position 0 forces forward, the last
                    // index forces backward, and any position in between keeps the previous
                    // direction.
                    if (position == 0) {
                        scrollingDown = true
                    } else if (position == itemCount - 1) {
                        scrollingDown = false
                    }
                    val nextPosition = position + if (scrollingDown) 1 else -1
                    // The bound check keeps the step inside 0..itemCount-1.
                    if (nextPosition >= 0 && nextPosition < itemCount) {
                        // scrollToPosition jumps without animation; the snap helper is not
                        // involved in this move.
                        list.scrollToPosition(nextPosition)
                    }
                } else {
                    return
                }
            }
        }
        scheduleAutoScroll()
    }

    /**
     * Posts one autoScroll step 4000 ms ahead; autoScroll calls back here, which forms the loop
     * that onPause cancels.
     */
    private fun scheduleAutoScroll() {
        handler.postDelayed({ autoScroll() }, 4000)
    }

    /**
     * Collapses the app bar, smooth-scrolls the wall so the first unseen Post sits at the top,
     * then marks history seen in a write transaction. The search runs on the adapter's current
     * items before the transaction. If no unseen post is found, only the collapse and the marking
     * happen.
     */
    private fun onUnreadButtonClick(view: View?) {
        val appBarLayout = requireView().findViewById<AppBarLayout>(R.id.app_bar_layout)
        appBarLayout.setExpanded(false, true)
        val list = requireView().findViewById<RecyclerView>(R.id.wall_recycler_view)
        val adapter = list.adapter as WallAdapter
        val items = adapter.items
        if (items != null) {
            val firstUnreadPostIndex = items.indexOfFirst { item -> item is Post && !item.seen }
            if (firstUnreadPostIndex != -1) {
                // SNAP_TO_START lines up the target's top with the list's top, not with the
                // nearest edge.
                val smoothScroller: LinearSmoothScroller = object : LinearSmoothScroller(list.context) {
                    override fun getVerticalSnapPreference(): Int {
                        return SNAP_TO_START
                    }
                }
                smoothScroller.targetPosition = firstUnreadPostIndex
                (list.layoutManager as LinearLayoutManager).startSmoothScroll(smoothScroller)
            }
        }
        // executeTransaction runs markAllRead synchronously and commits, or cancels the
        // transaction if it throws.
        activity.dao.realm.executeTransaction(object : Realm.Transaction {
            override fun execute(realm: Realm) {
                markAllRead(realm)
            }
        })
    }

    private fun markAllRead(realm: Realm) {
        // Builds a RealmDao over the realm the transaction passes in, so the write goes through
        // the Realm instance that holds the transaction.
        RealmDao(realm).historyDao.markAllSeen()
    }

    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout?, offset: Int) {
        // Only stored; getScrollOffset hands the value to callers.
        scrollOffset = offset
    }

    /**
     * Shows the inside root's children only while the root is ready and canBeDeleted() holds.
     * Otherwise it drops the child listener and, in inside mode, empties the grid. Every change of
     * the category object runs this again, so it can move between both branches.
     */
    private fun onInsideCategoryChanged(category: Category, changeSet: ObjectChangeSet?) {
        if (category.ready && category.canBeDeleted()) {
            // Replaces any earlier child query, so repeated changes keep a single child listener.
            observeInsideCategory(category)
        } else {
            insideCategoryResults?.removeAllChangeListeners()
            if (insideMode) {
                val list = requireView().findViewById<RecyclerView>(R.id.wall_recycler_view)
                val adapter = list.adapter as WallAdapter
                adapter.setCategories( emptyList<Category>(),  activity.appPreferences.categoriesStyle)
            }
        }
    }

    /**
     * Mirror of onInsideCategoryChanged for the second root; it touches the grid only when
     * insideMode is false.
     */
    private fun onOutsideCategoryChanged(category: Category, changeSet: ObjectChangeSet?) {
        if (category.ready && category.canBeDeleted()) {
            observeOutsideCategory(category)
        } else {
            outsideCategoryResults?.removeAllChangeListeners()
            if (!insideMode) {
                val list = requireView().findViewById<RecyclerView>(R.id.wall_recycler_view)
                val adapter = list.adapter as WallAdapter
                adapter.setCategories( emptyList<Category>(),  activity.appPreferences.categoriesStyle)
            }
        }
    }

    /**
     * Turns favorite catalog items into wall entries: a sheet item becomes a SheetHandle with its
     * matching occurrence, a category item adds its detailValue, and other types are skipped.
     * Example: a sheet favorite whose labelValue matches no occurrence still gives
     * SheetHandle(sheet, null).
     */
    private fun onFavoritesChanged(items: RealmResults<CatalogItem>, changeSet: OrderedCollectionChangeSet?) {
        val favorites = mutableListOf<Any>()

        items.forEach { item ->
            if (item.typeValue == CatalogItem.getSheetKey()) {
                // A sheet favorite without a parent sheet is dropped.
                val sheet = item.parentValue
                if (sheet!=null) {
                    val eventId = item.labelValue
                    if (eventId!=null) {
                        val occurrence: SheetOccurrence? = sheet.occurrences.firstOrNull { occurrence -> occurrence.idValue == eventId  }
                        val event = if (occurrence!=null)
                            // copyFromRealm returns an unmanaged copy of the occurrence that later
                            // Realm changes do not update.
                            sheet.realm.copyFromRealm(occurrence) else null
                        favorites.add(SheetHandle(sheet, event))
                    } else {
                        favorites.add(SheetHandle(sheet, null))
                    }
                }

            } else if (item.typeValue == CatalogItem.getCategoryKey()) {
                val detail = item.detailValue
                if (detail!=null)
                    favorites.add(detail)

            }
        }
        // The view may be gone when the async result arrives, so the adapter lookup is null-safe.
        val list = view?.findViewById<RecyclerView>(R.id.wall_recycler_view)
        val adapter = list?.adapter as? WallAdapter
        // An empty list becomes null, so the adapter gets null and not an empty FavoriteItems.
        adapter?.setFavorites(
                if (favorites.isNotEmpty())
                    FavoriteItems(favorites) else null)
    }

    /**
     * Rebuilds the carousel content: a String entry first when an app image URI is set, then the
     * sheets that pass allowedForUserGroups. The carousel is hidden when that list is empty.
     */
    private fun onSheetsChanged(sheets: RealmResults<SheetItem>, changeSet: OrderedCollectionChangeSet?) {
        val instagram = view?.findViewById<SlowdownRecyclerView>(R.id.sheets_recycler_view)
        val adapter = instagram?.adapter as? SheetsAdapter
        val sheetsDisplay = mutableListOf<Any>()
        val appImage = activity.appPreferences.imageURI
        if (!appImage.isBlank()) {
            // The list is typed Any so this String can sit ahead of the sheet objects.
            sheetsDisplay.add("Image de l'app")
        }
        sheetsDisplay.addAll(sheets.allowedForUserGroups())
        adapter?.updateSheets(sheetsDisplay)
        // Visibility follows the final list, so a set app image keeps the carousel visible even
        // with no sheets.
        if (sheetsDisplay.isNotEmpty()) {
            instagram!!.visibility = View.VISIBLE
        } else {
            instagram!!.visibility = View.GONE
        }
    }

    /**
     * The first root counts as inside, and the second counts as outside only when exactly two
     * roots exist. The mode moves away from a missing or disabled side, the menu appears only when
     * both roots are enabled, and a change of either id re-subscribes both.
     */
    private fun onCategoriesChanged(categories: RealmResults<Category>, changeSet: OrderedCollectionChangeSet? ) {
        // We need to change categories & update the menu
        val category = categories.firstOrNull()
        val outsideCategory = if (categories.size==2) categories[1] else null
        // Example: in outside mode, with the second root disabled and the first enabled, the grid
        // switches to inside.
        if (!insideMode && (outsideCategory==null || !outsideCategory.enabled)
                && category!=null && category.enabled) {
                setInsideMode(true)
        }
        if (insideMode && (category==null || !category.enabled)
                && outsideCategory!=null && outsideCategory.enabled) {
                setInsideMode(false)
        }
        val list = requireView().findViewById<RecyclerView>(R.id.wall_recycler_view)
        val adapter = list.adapter as WallAdapter
        // The menu needs both roots present and enabled; any other case passes null.
        if (category!=null && category.enabled && outsideCategory!=null&& outsideCategory.enabled) {
            adapter.setMenu(CategoryPair(category, outsideCategory))
        } else {
            adapter.setMenu(null)
        }
        // Compares with the ids stored in onCreate or by the last change; equal ids skip the
        // re-subscribe.
        if (insideCategoryId!=category?.recordId || outsideCategoryId!=outsideCategory?.recordId) {
            insideCategoryId = category?.recordId
            outsideCategoryId = outsideCategory?.recordId
            refreshCategories()
        }
    }

    /**
     * Counts unseen posts among the allowed messages, shows or hides the unread button with a
     * plural label, and passes the posts to the wall only when takeaway is enabled.
     */
    private fun onMessagesChanged(messages: RealmResults<Post>, changeSet: OrderedCollectionChangeSet?) {
        val items = messages.allowedForUserGroups()
        // A post that is not seen counts as unread. onUnreadButtonClick uses the same rule.
        val unread = items.filter { post -> !post.seen }
        unreadCount = unread.size
        val visible = activity.appPreferences.isTakeawayEnabled
        if (unreadCount > 0 && visible) {
            val unreadLabel = requireView().findViewById<Button>(R.id.unread_messages_button)
            // unreadCount goes in twice: once to pick the plural form and once as the format
            // argument.
            unreadLabel.text = activity.resources.getQuantityString(R.plurals.message_notification_text, unreadCount, unreadCount)
            unreadLabel.visibility = View.VISIBLE
        } else {
            requireView().findViewById<Button>(R.id.unread_messages_button).visibility = View.GONE
        }
        val list = requireView().findViewById<RecyclerView>(R.id.wall_recycler_view)
        val adapter = list.adapter as WallAdapter
        // When takeaway is disabled, the wall gets an empty list whatever the query returned.
        adapter.setMessages(if (!visible) emptyList() else items)
    }

    /**
     * Children of the inside root reach the grid only in inside mode; in outside mode they are
     * ignored until setInsideMode switches back and reads the stored results.
     */
    private fun onInsideCategoriesChanged(categories: RealmResults<Category>, changeSet: OrderedCollectionChangeSet?) {
        if (insideMode) {
            val list = requireView().findViewById<RecyclerView>(R.id.wall_recycler_view)
            val adapter = list.adapter as WallAdapter
            adapter.setCategories( categories.allowedForUserGroups(),  activity.appPreferences.categoriesStyle)
        }
    }

    /**
     * Mirror of onInsideCategoriesChanged; it applies only while insideMode is false.
     */
    private fun onOutsideCategoriesChanged(categories: RealmResults<Category>, changeSet: OrderedCollectionChangeSet?) {
        if (!insideMode) {
            val list = requireView().findViewById<RecyclerView>(R.id.wall_recycler_view)
            val adapter = list.adapter as WallAdapter
            adapter.setCategories( categories.allowedForUserGroups(),  activity.appPreferences.categoriesStyle)
        }
    }


    private fun onRecentSheetsChanged(sheets: RealmResults<SheetItem>, changeSet: OrderedCollectionChangeSet?) {
        // Keeps the sheets that pass allowedForUserGroups and hands them to filterOccurrences with
        // Category.SORT_DATE_ASC as the order.
        val recentSheets = sheets.allowedForUserGroups().filterOccurrences(Category.SORT_DATE_ASC, true, null)

        val list = view?.findViewById<RecyclerView>(R.id.wall_recycler_view)
        val adapter = list?.adapter as? WallAdapter
        // An empty result becomes null, as with favorites.
        adapter?.setSheetsAgenda(if (recentSheets.isNotEmpty())
            SheetList(recentSheets) else null)
    }

    /**
     * Runs on every change of the profile query. It clears the wall, then re-subscribes each
     * section, and adds favorites, recent sheets and messages only when their preference flag is
     * on. Each observe method detaches its old listener first, so repeated calls replace
     * subscriptions instead of stacking them.
     */
    private fun onDataChanged(notifications: RealmResults<CustomerProfile>?, changeSet: OrderedCollectionChangeSet?) {
        val list = view?.findViewById<RecyclerView>(R.id.wall_recycler_view)
        val adapter = list?.adapter as? WallAdapter
        adapter?.clear()

        observeCategories()
        if (activity.appPreferences.isShippingEnabled) {
            observeFavorites()
        }
        if (activity.appPreferences.isNotificationsEnabled) {
            observeRecentSheets()
        }
        observeSheets()
        if (activity.appPreferences.isTakeawayEnabled) {
            observeMessages()
        }
        // Called directly because onCategoriesChanged re-subscribes only when the root ids change,
        // and the adapter was just cleared.
        refreshInsideCategory()
        refreshOutsideCategory()
    }

    /**
     * Jumps to the top and, if item 0 is first visible after that layout pass, expands the app
     * bar. Nothing happens when the list or the adapter's items are empty.
     */
    fun scrollToTop() {
        val list = view?.findViewById<RecyclerView>(R.id.wall_recycler_view)
        if (list?.adapter?.itemCount ?: 0 > 0) {
            val adapter = list?.adapter as? WallAdapter
            if ((adapter?.items?.size ?: 0) > 0) {
                list?.scrollToPosition(0)
                // post waits until the layout after scrollToPosition has run, so
                // findFirstVisibleItemPosition reflects the jump.
                list?.post {
                    val layoutManager = list?.layoutManager as LinearLayoutManager
                    val pos = layoutManager.findFirstVisibleItemPosition()
                    if (pos == 0) {
                        val appBarLayout = view?.findViewById<AppBarLayout>(R.id.app_bar_layout)
                        appBarLayout?.setExpanded(true, true)
                    }
                }
            }
        }

    }

    ////////////
    ///// Wall items subscriptions methods
    ////////////
    fun refreshCategories() {
        // Re-subscribes both roots; each step removes its previous listeners first.
        refreshInsideCategory()
        refreshOutsideCategory()
    }

    /**
     * Detaches the old category and child listeners, then watches the inside root by id and
     * evaluates it once straight away, because addChangeListener reports only later changes.
     */
    fun refreshInsideCategory() {
        insideCategorySubscription?.removeAllChangeListeners()
        insideCategoryResults?.removeAllChangeListeners()
        insideCategoryId?.let {
            // The id must match a stored category, or !! throws.
            val category = activity.dao.deviceDao.queryCategoryById(it).findFirst()!!
            category.addChangeListener { changedCategory: Category, changeSet: ObjectChangeSet? ->
                onInsideCategoryChanged(changedCategory, changeSet)
            }
            insideCategorySubscription = category
            // Immediate call with a null change set, so the grid fills without waiting for a
            // change.
            onInsideCategoryChanged(category, null)
        }
    }

    /**
     * Same steps as refreshInsideCategory, for the second root.
     */
    fun refreshOutsideCategory() {
        outsideCategorySubscription?.removeAllChangeListeners()
        outsideCategoryResults?.removeAllChangeListeners()
        outsideCategoryId?.let {
            val category = activity.dao.deviceDao.queryCategoryById(it).findFirst()!!
            category.addChangeListener { changedCategory: Category, changeSet: ObjectChangeSet? ->
                onOutsideCategoryChanged(changedCategory, changeSet)
            }
            outsideCategorySubscription = category
            onOutsideCategoryChanged(category, null)
        }

    }

    /**
     * Switches the grid source and shows the chosen side's children at once when its query is
     * loaded and valid; otherwise the grid waits for that side's listener. Example: switching to
     * outside before observeOutsideCategory has run leaves results null, so nothing is set here.
     */
    fun setInsideMode(inside: Boolean) {
        insideMode = inside
        val results = if (insideMode) insideCategoryResults else outsideCategoryResults
        if (results?.isLoaded == true) {
            if (results.isValid) {
                val list = requireView().findViewById<RecyclerView>(R.id.wall_recycler_view)
                val adapter = list.adapter as WallAdapter
                adapter.setCategories( results.allowedForUserGroups(),  activity.appPreferences.categoriesStyle)
            }
        }
    }

    /**
     * Read-only accessors for state that the fragment keeps up to date.
     */
    fun getScrollOffset(): Int {
        return scrollOffset
    }

    fun getThemeColor(): Int {
        return themeColor
    }

    fun isInsideMode(): Boolean {
        return insideMode
    }

    /**
     * Returns the same Calendar instance that the scroll listener changes, not a copy.
     */
    fun getLastScrollTime(): Calendar {
        return lastScrollTime
    }

    fun getUnreadCount(): Int {
        return unreadCount
    }

    /**
     * Drops the listener on the previous child query before replacing it, so only one child
     * listener stays live.
     */
    fun observeInsideCategory(category: Category) {
        insideCategoryResults?.removeAllChangeListeners()
        insideCategoryResults = activity.dao.deviceDao.findChildCategories(category)
        insideCategoryResults?.addChangeListener { results, changeSet ->
            val resultsData = results as RealmResults<Category>
            onInsideCategoriesChanged(resultsData, changeSet)
        }
    }


    fun observeOutsideCategory(category: Category) {
        outsideCategoryResults?.removeAllChangeListeners()
        outsideCategoryResults = activity.dao.deviceDao.findChildCategories(category)
        outsideCategoryResults?.addChangeListener { results, changeSet ->
            val resultsData = results as RealmResults<Category>
            onOutsideCategoriesChanged(resultsData, changeSet)
        }
    }

    /**
     * Queries favorites for the app id in preferences, loaded asynchronously; the listener fires
     * once the first load completes.
     */
    fun observeFavorites() {
        favoritesResult?.removeAllChangeListeners()
        favoritesResult = activity.dao.formDao.querySortedActiveFavorites( activity.appPreferences.appId).findAllAsync()
        favoritesResult?.addChangeListener { results, changeSet ->
            val resultsData = results as RealmResults<CatalogItem>
            onFavoritesChanged(resultsData, changeSet)
        }
    }

    fun observeSheets() {
        sheetsResult?.removeAllChangeListeners()
        sheetsResult = activity.dao.eventDao.querySheets().findAllAsync()
        sheetsResult?.addChangeListener { results, changeSet ->
            val resultsData = results as RealmResults<SheetItem>
            onSheetsChanged(resultsData, changeSet)
        }
    }

    fun observeCategories() {
        insideCategoriesResult?.removeAllChangeListeners()
        insideCategoriesResult = activity.dao.deviceDao.queryRootCategories().findAllAsync()
        insideCategoriesResult?.addChangeListener { results, changeSet ->
            val resultsData = results as RealmResults<Category>
            onCategoriesChanged(resultsData, changeSet)
        }
    }


    fun observeMessages() {
        messagesResult?.removeAllChangeListeners()
        messagesResult = activity.dao.historyDao.queryMessages().findAllAsync()
        messagesResult?.addChangeListener { results, changeSet ->
            val resultsData = results as RealmResults<Post>
            onMessagesChanged(resultsData, changeSet)
        }
    }

    fun observeRecentSheets() {
        recentSheetsResult?.removeAllChangeListeners()
        // limit(5) caps the query, so the agenda is built from at most five sheets.
        recentSheetsResult = activity.dao.eventDao.limit(5).findAllAsync()
        recentSheetsResult?.addChangeListener { results, changeSet ->
            val resultsData = results as RealmResults<SheetItem>
            onRecentSheetsChanged(resultsData, changeSet)
        }
    }

    /**
     * Runs on each resume: detaches all ten subscriptions and watches only the profile query. Its
     * first async result triggers onDataChanged, which rebuilds the rest.
     */
    fun refreshAll() {
        notificationsResult?.removeAllChangeListeners()
        recentSheetsResult?.removeAllChangeListeners()
        messagesResult?.removeAllChangeListeners()
        favoritesResult?.removeAllChangeListeners()
        insideCategorySubscription?.removeAllChangeListeners()
        outsideCategorySubscription?.removeAllChangeListeners()
        insideCategoryResults?.removeAllChangeListeners()
        outsideCategoryResults?.removeAllChangeListeners()
        sheetsResult?.removeAllChangeListeners()
        insideCategoriesResult?.removeAllChangeListeners()
        notificationsResult = activity.dao.categoryDao.queryProfiles().findAllAsync()
        notificationsResult?.addChangeListener { results, changeSet ->
            val categoriesData = results as RealmResults<CustomerProfile>
            onDataChanged(categoriesData, changeSet)
        }
    }

    /**
     * Gives each category cell one span and every other view type the whole row. Example: with
     * spanCount 3, three category cells share a row, while any other item takes a row alone.
     */
    class WallSpanSizeLookup (
            private val adapter: WallAdapter,
            private val manager: GridLayoutManager) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(index: Int): Int {
            return when (adapter.getItemViewType(index)) {
                WallAdapter.VIEW_TYPE_CATEGORY_WITHOUT_IMAGE, WallAdapter.VIEW_TYPE_CATEGORY_WITH_IMAGE -> 1
                else -> manager.spanCount
            }
        }

    }
}
