/*
 * Shows the shopping basket screen and keeps its empty state, total, item list and order button in
 * step with Realm data. onStart registers async Realm queries for app settings, customer profiles
 * and Slider rows, and every listener ends in a view update. Cart items are queried only from the
 * customer query's callback, so each customer change re-creates the cart-item query. A Timer
 * started in onStart re-runs refreshBasketView on the UI thread every minute, and onStop removes
 * every listener and cancels the timer, so onStart and onStop must stay paired. Clicks open a
 * popup, show login or email dialogs, or navigate through OnClickManager.
 */
package app.basket

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.attrs.ResourceIds
import app.clicks.OnClickManager
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import app.dao.RealmDao
import dividers.DividerItemDecoration
import androidx.core.view.ViewCompat
import app.download2.groupVisibleDownloads
import app.download2.queryAllCategories
import app.extensions.dpToPx
import app.extensions.isValidEmail
import io.realm.ObjectChangeSet
import io.realm.OrderedCollectionChangeSet
import io.realm.Realm
import io.realm.RealmResults
import java.util.Timer
import java.util.TimerTask
import app.logging.Logger
import app.model.AppSettings
import app.model.CartItem
import app.model.CustomerProfile
import app.model.Slider
import app.orders.CartHelper
import app.orders.PriceFormatter
import app.orders.RealmHelper
import app.orders.ViewStyler
import app.util.AppColors

class CartFragment : Fragment() {

    companion object {
        val TAG = "CartFragment"
        private const val LOG_TAG = "CartFragment"
        /**
         * The first poll runs 5 seconds after startPolling, then every 60 seconds until onStop
         * cancels the timer.
         */
        private const val POLL_DELAY_MS = 5_000L
        private const val POLL_PERIOD_MS = 60_000L
    }

    /**
     * The results are kept in fields so their listeners can be removed in onStop or before a query
     * is replaced. Each observe method clears the old listener first, so repeated onStart calls do
     * not stack listeners.
     */
    private var cartItemsResults: RealmResults<CartItem>? = null
    private var preferenceObserver: AppSettings? = null
    private var basketResults: RealmResults<CustomerProfile>? = null
    private var ordersResults: RealmResults<Slider>? = null
    private var pollTimer: Timer? = null
    private var pollTask: TimerTask? = null
    private lateinit var activity: AppActivity
    /**
     * Holds the value from AppColors.getColor, which later becomes the background colour of the
     * orders-history button.
     */
    private var userType = 0

    /**
     * Decides whether the order hint or the command button shows. With ordering disallowed, the
     * hint shows and the button hides. Otherwise the hint hides, and the button hides in catalog
     * mode. Outside catalog mode the button shows only when the loaded cart results group to at
     * least one visible item. If the results are not loaded or no longer valid, the button keeps
     * its current visibility.
     */
    private fun refreshBasketView() {
        val ordersAllowed = isOrderingAllowed()
        // Returns early when the fragment has no view, for example when the timer or
        // setUserVisibleHint fires without one.
        val cartHintView = view?.findViewById<TextView>(ResourceIds.textViewCartHint) ?: return
        if (!ordersAllowed) {
            // Show the hint with a white right-hand icon and hide the command button
            val drawables = cartHintView.compoundDrawables
            // Index 2 of compoundDrawables is the right-hand drawable; it is null when the layout
            // sets none, hence the check.
            val rightDrawable: Drawable? = drawables[2]
            if (rightDrawable != null) {
                rightDrawable.setColorFilter(
                    BlendModeColorFilterCompat.createBlendModeColorFilterCompat(Color.WHITE, BlendModeCompat.SRC_ATOP)
                )
            }
            cartHintView.visibility = View.VISIBLE
            view?.findViewById<Button>(ResourceIds.buttonCommand)?.visibility = View.GONE
        } else {
            // Hide hint; command button depends on the preference flag and the cart items
            cartHintView.visibility = View.GONE

            if (activity.appPreferences.readPaymentsCatalogMode()) {
                view?.findViewById<Button>(ResourceIds.buttonCommand)?.visibility = View.GONE
            } else {
                val itemsResults = cartItemsResults
                if (itemsResults != null && itemsResults.isLoaded && itemsResults.isValid) {
                    val visibleItems = itemsResults.groupVisibleDownloads()

                    if (visibleItems.isEmpty()) {
                        view?.findViewById<Button>(ResourceIds.buttonCommand)?.visibility = View.GONE
                        return
                    }
                    view?.findViewById<Button>(ResourceIds.buttonCommand)?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Reads the sales-hours flag through a Realm that executeAndClose closes afterwards; the
     * captured variable stays false unless the block sets it. This runs on each poll and each cart
     * change, so every call also logs the flag.
     */
    fun isOrderingAllowed(): Boolean {
        var enabled = false
        RealmHelper.executeAndClose { dao ->
            enabled = dao.getSalesHoursDao().isEnabled()
            Logger.forTag(LOG_TAG).log(enabled.toString())
        }
        return enabled
    }

    fun showOptionsPopup(anchor: View) {
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with no parent because the PopupWindow supplies the container.
        val popupView = inflater.inflate(R.layout.contextual_basket_options, null as ViewGroup?, false)
        val emptyBasketView = popupView.findViewById<TextView>(R.id.textViewEmptyBasket)

        // Index 0 is the left drawable; it is tinted red with SRC_ATOP only when present.
        val emptyDrawable: Drawable? = emptyBasketView.compoundDrawables[0]
        if (emptyDrawable != null) {
            val red = ContextCompat.getColor(activity, R.color.beauty_red)
            emptyDrawable.setColorFilter(
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(red, BlendModeCompat.SRC_ATOP)
            )
        }

        val popupWindow = PopupWindow(
            popupView,
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )

        // This click clears the cart items in a Realm transaction and then dismisses the popup.
        emptyBasketView.setOnClickListener { view -> onPopupCopyClick(popupWindow, view) }

        val historyView = popupView.findViewById<TextView>(R.id.textViewShowHistory)
        // The history row appears only when a customer exists and at least one invoice is stored,
        // the same test onOrdersHistoryClick uses.
        val hasHistory = activity.dao.getCategoryDao().getCustomerQuery().findFirst() != null &&
                activity.dao.getInvoiceDao().count() > 0L
        if (hasHistory) {
            historyView.visibility = View.VISIBLE
            historyView.setOnClickListener { view -> onPopupHistoryClick(popupWindow, view) }
        } else {
            historyView.visibility = View.GONE
        }

        popupView.invalidate()
        popupView.requestLayout()
        popupWindow.elevation = 10.0f
        // Focusable plus outside-touchable lets a tap outside the popup or the back key dismiss
        // it.
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        val xOffset = 0
        // The negative y offset lifts the popup above the anchor instead of letting it drop below.
        // The larger value, 156, is used when the extra history row shows; otherwise 100 is used.
        val yOffset = -activity.dpToPx(if (hasHistory) 156.0f else 100.0f)
        popupWindow.showAsDropDown(anchor, xOffset, yOffset)
    }

    private fun onPopupCopyClick(popWindow: PopupWindow, view: View) {
        // executeTransaction runs the block synchronously and commits, or cancels the transaction
        // if the block throws.
        activity.dao.realm.executeTransaction(Realm.Transaction { realm ->
            submitCart(realm)
        })
        popWindow.dismiss()
    }

    private fun onPopupHistoryClick(popWindow: PopupWindow, view: View) {
        OnClickManager.openNotesFragment(activity)
        popWindow.dismiss()
    }

    /**
     * Opens the notes screen only when a customer and at least one invoice exist; otherwise a
     * toast names which one is missing.
     */
    private fun onOrdersHistoryClick(view: View) {
        val customer = activity.dao.categoryDao.getCustomerQuery().findFirst()
        if (customer != null) {
            val invoiceCount = activity.dao.getInvoiceDao().count() > 0L
            if (invoiceCount) {
                OnClickManager.openNotesFragment(activity)
            } else {
                val message = activity.getString(com.mirivia.papyrus.R.string.no_order_registered)
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
            }
        } else {
            val message = activity.getString(com.mirivia.papyrus.R.string.not_connected_to_see_orders)
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Re-checks the conditions behind the button's visibility: catalog mode, sales hours and at
     * least one visible cart item. Visibility is refreshed only by listeners and the one-minute
     * poll, so it can lag. Next, a customer with a valid email goes to the info screen, one
     * without a valid email is asked for one, and with no customer a login dialog opens.
     */
    private fun onCommandClick(view: View) {
        if (activity.appPreferences.readPaymentsCatalogMode()) {
            return
        }
        if (!activity.dao.getSalesHoursDao().isEnabled()) {
            return
        }
        val items = activity.dao.getCartItemDao().getActiveAndAllowed().findAll()
        val visibleItems = items.groupVisibleDownloads()
        if (visibleItems.isEmpty()) {
            return
        }
        val customer = activity.dao.categoryDao.getCustomerQuery().findFirst()
        if (customer != null) {
            if (customer.email.isValidEmail()) {
                OnClickManager.openInfoFragment(activity)
            } else {
                // Only the id is captured, so saveEmail can update the record by id through a
                // RealmDao built on the transaction's Realm.
                val customerId = customer.id
                // The input shows example hint text, has no prefill and rejects empty input. The
                // dialog cannot be cancelled, so the user must submit a value.
                MaterialDialog.Builder(activity)
                    .title("Email")
                    .content("Renseignez votre email pour recevoir une copie de la commande")
                    .input("example@gmail.com", null, false) { dialog, input ->
                        onEmailEntered(customerId, dialog, input)
                    }
                    .positiveText(com.mirivia.papyrus.R.string.register)
                    .cancelable(false)
                    .show()
            }
        } else {
            MaterialDialog.Builder(activity)
                .title(activity.getString(com.mirivia.papyrus.R.string.connection_is_required))
                .content(activity.getString(com.mirivia.papyrus.R.string.connect_to_continue_command))
                .cancelable(true)
                .positiveText(com.mirivia.papyrus.R.string.log_in)
                .negativeText(activity.getResources().getString(17039360))
                .onPositive { dialog, action -> onConfirmLogin(dialog, action) }
                .show()
        }
    }

    /**
     * A valid email is written in a transaction. An invalid one brings up an error dialog without
     * reopening the input dialog, so the user must press the command button again.
     */
    private fun onEmailEntered(customerId: Long, dialog: MaterialDialog, input: CharSequence) {
        if (input.isValidEmail()) {
            activity.dao.realm.executeTransaction(Realm.Transaction { realm ->
                saveEmail(customerId, input, realm)
            })
        } else {
            MaterialDialog.Builder(activity)
                .title(com.mirivia.papyrus.R.string.invalid_email)
                .content("Veuillez renseigner un email valide")
                .positiveText(android.R.string.ok)
                .show()
        }
    }

    private fun saveEmail(customerId: Long, input: CharSequence, realm: Realm) {
        val dao = RealmDao(realm)
        dao.categoryDao.updateEmail(customerId, input.toString())
    }

    /**
     * Clears the cart items through a RealmDao wrapping the transaction's Realm, so the change
     * commits with the enclosing executeTransaction.
     */
    private fun submitCart(realm: Realm) {
        val dao = RealmDao(realm)
        dao.getCartItemDao().clearCart()
    }

    private fun onCartClicked(view: View) {
        OnClickManager.openAccountFragment(activity)
    }

    private fun onMoreClicked(view: View) {
        val anchor = requireView().findViewById<LinearLayout>(ResourceIds.more)
        showOptionsPopup(anchor)
    }

    /**
     * Confirming opens the search fragment; the negative button has no handler here.
     */
    private fun onConfirmLogin(dialog: MaterialDialog, action: DialogAction) {
        OnClickManager.openSearchFragment(activity)
    }

    /**
     * findFirstAsync returns before the query finishes, and the listener fires once the object
     * loads. The reference is kept so onStop can remove the listener.
     */
    private fun observePreferences() {
        preferenceObserver?.removeAllChangeListeners()
        val appPreference = activity.dao.getRealm().queryAllCategories().findFirstAsync() as AppSettings
        appPreference.addChangeListener { preference: AppSettings, changeSet: ObjectChangeSet? ->
            onPreferenceChanged(preference, changeSet)
        }
        preferenceObserver = appPreference
    }

    private fun onPreferenceChanged(appPreference: AppSettings, changeSet: ObjectChangeSet?) {
        // A null change set is treated like a change to either payments field, so the full branch
        // runs; edits to other fields are ignored.
        if (changeSet == null ||
            changeSet.isFieldChanged("paymentsCatalogMode") ||
            changeSet.isFieldChanged("paymentsCatalogModeNotice")
        ) {
            // In catalog mode the notice text shows and the command button hides, whatever the
            // cart holds. Leaving catalog mode hides the notice and lets refreshBasketView decide
            // the button.
            if (appPreference.readPaymentsCatalogMode()) {
                val noticeView = requireView().findViewById<TextView>(ResourceIds.textViewCatalogNotice)
                noticeView.text = appPreference.readPaymentsNotice()
                noticeView.visibility = View.VISIBLE
                requireView().findViewById<Button>(ResourceIds.buttonCommand).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(ResourceIds.textViewCatalogNotice).visibility = View.GONE
                refreshBasketView()
            }
        }
    }

    /**
     * Replaces the cart-item query with a fresh async query of active and allowed items. The old
     * listener is removed first so only one result set drives the list.
     */
    private fun observeCartItems() {
        cartItemsResults?.removeAllChangeListeners()
        val itemsResults = activity.dao.getCartItemDao().getActiveAndAllowed().findAllAsync()
        itemsResults.addChangeListener { results, changeSet -> onCartItemsChanged(results, changeSet) }
        cartItemsResults = itemsResults
    }

    /**
     * Rebuilds the basket from the grouped visible items. If groupVisibleDownloads yields nothing,
     * the empty layout shows and the content and button hide. With entries, the CartHelper total
     * is formatted and shown, and the button shows only outside catalog mode while ordering is
     * allowed. The adapter gets the grouped list in both cases, so an empty basket also empties
     * the list.
     */
    private fun onCartItemsChanged(results: RealmResults<CartItem>, changeSet: OrderedCollectionChangeSet) {
        val visibleItems = results.groupVisibleDownloads()
        if (visibleItems.isEmpty()) {
            requireView().findViewById<LinearLayout>(ResourceIds.layoutEmptyBasket).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(ResourceIds.layoutBasketContent).visibility = View.GONE
            requireView().findViewById<Button>(ResourceIds.buttonCommand).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(ResourceIds.layoutEmptyBasket).visibility = View.GONE

            val totalView = requireView().findViewById<TextView>(ResourceIds.textViewTotal)
            val total = CartHelper.getCartTotal(visibleItems)
            val formattedTotal = PriceFormatter.formatPrice(
                activity, total, true, false, false
            )
            totalView.text = formattedTotal

            requireView().findViewById<LinearLayout>(ResourceIds.layoutBasketContent).visibility = View.VISIBLE
            if (!activity.appPreferences.readPaymentsCatalogMode() && isOrderingAllowed()) {
                requireView().findViewById<Button>(ResourceIds.buttonCommand).visibility = View.VISIBLE
            } else {
                requireView().findViewById<Button>(ResourceIds.buttonCommand).visibility = View.GONE
            }
        }

        val listView = view?.findViewById<RecyclerView>(ResourceIds.recyclerViewBasket)
        val adapter = listView?.adapter
        if (adapter is BasketAdapter) {
            adapter.setItems(visibleItems)
        }
    }

    private fun observeOrders() {
        ordersResults?.removeAllChangeListeners()
        // Watches every Slider row; any change re-runs refreshBasketView.
        val itemsResults = activity.dao.getRealm().where(Slider::class.java).findAllAsync()
        itemsResults.addChangeListener { results, changeSet -> onOrdersChanged(results, changeSet) }
        ordersResults = itemsResults
    }

    private fun onOrdersChanged(results: RealmResults<Slider>, changeSet: OrderedCollectionChangeSet) {
        refreshBasketView()
    }

    /**
     * The TimerTask runs on the Timer's background thread, so the refresh is posted to the UI
     * thread. Each start builds a new Timer because a cancelled Timer cannot schedule again.
     */
    private fun startPolling() {
        pollTask = object : TimerTask() {
            override fun run() {
                activity.runOnUiThread(Runnable { refreshBasketView() })
            }
        }
        val timer = Timer()
        pollTimer = timer
        timer.schedule(pollTask, POLL_DELAY_MS, POLL_PERIOD_MS)
    }

    /**
     * The cart-item listener is dropped as well, since onBasketChanged re-queries cart items
     * whenever the customer results load or change.
     */
    private fun observeBasket() {
        cartItemsResults?.removeAllChangeListeners()
        basketResults?.removeAllChangeListeners()
        val customerResults = activity.dao.categoryDao.getCustomerQuery().findAllAsync()
        customerResults.addChangeListener { results, changeSet -> onBasketChanged(results, changeSet) }
        basketResults = customerResults
    }

    private fun onBasketChanged(results: RealmResults<CustomerProfile>, changeSet: OrderedCollectionChangeSet) {
        observeCartItems()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be an AppActivity or this cast throws; most other methods read this field.
        activity = getActivity() as AppActivity
        userType = AppColors.getColor(activity.appPreferences)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_basket, container, false) as ViewGroup
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This hint can arrive before the view exists, so the refresh runs only once the hint view
        // is found.
        if (isVisibleToUser && view?.findViewById<TextView>(ResourceIds.textViewCartHint) != null) {
            refreshBasketView()
        }
    }

    override fun onStart() {
        super.onStart()
        // Only a top-level instance sets the toolbar title; inside a parent fragment the title is
        // left alone.
        if (parentFragment == null) {
            val titleView = activity.findViewById<TextView>(ResourceIds.textViewToolbarTitle)
            titleView.text = getString(com.mirivia.papyrus.R.string.cart)
        }
        // The order matters: observeBasket clears any cart-item listener, and its callback then
        // observes cart items again.
        observePreferences()
        observeBasket()
        observeOrders()
        startPolling()
    }

    override fun onStop() {
        preferenceObserver?.removeAllChangeListeners()
        basketResults?.removeAllChangeListeners()
        cartItemsResults?.removeAllChangeListeners()
        ordersResults?.removeAllChangeListeners()
        // cancel stops future runs, and purge removes the cancelled tasks from the timer's queue.
        pollTimer?.cancel()
        pollTimer?.purge()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val commandButton = requireView().findViewById<Button>(ResourceIds.buttonCommand)
        val commandColor = ContextCompat.getColor(activity, R.color.action_button_green)
        // Both buttons get 5 dp corner radii and a 1 dp value for applyRippleBackground. The
        // command button uses the green action colour, and the orders button uses userType as its
        // colour.
        var buttonRadii = ViewStyler.cornerRadiiForLayoutDirection(
            true, true, activity.dpToPx(5.0f).toFloat()
        )
        ViewStyler.applyRippleBackground(
            commandButton, commandColor, false, buttonRadii, activity.dpToPx(1.0f)
        )

        val basketAdapter = BasketAdapter(activity)
        val recyclerView = requireView().findViewById<RecyclerView>(ResourceIds.recyclerViewBasket)!!
        recyclerView.adapter = basketAdapter
        // The divider decoration receives the adapter itself.
        recyclerView.addItemDecoration(DividerItemDecoration(basketAdapter))

        val ordersButton = requireView().findViewById<Button>(ResourceIds.buttonOrdersHistory)
        buttonRadii = ViewStyler.cornerRadiiForLayoutDirection(
            true, true, activity.dpToPx(5.0f).toFloat()
        )
        ViewStyler.applyRippleBackground(
            ordersButton, userType, false, buttonRadii, activity.dpToPx(1.0f)
        )

        if (parentFragment != null) {
            // Inside a parent fragment the list's nested scrolling is turned off.
            ViewCompat.setNestedScrollingEnabled(recyclerView, false)
        }

        // Click listeners are wired last, after styling and the adapter are in place.
        requireView().findViewById<Button>(ResourceIds.buttonOrdersHistory).setOnClickListener { view -> onOrdersHistoryClick(view) }
        requireView().findViewById<TextView>(ResourceIds.textViewCartHint).setOnClickListener { view -> onCartClicked(view) }
        requireView().findViewById<LinearLayout>(ResourceIds.more).setOnClickListener { view -> onMoreClicked(view) }
        requireView().findViewById<Button>(ResourceIds.buttonCommand).setOnClickListener { view -> onCommandClick(view) }
    }
}
