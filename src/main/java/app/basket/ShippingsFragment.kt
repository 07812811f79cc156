package app.basket

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import app.util.AppColors
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import app.extensions.dpToPx
import app.extensions.setTextOrHide
import app.orders.CartHelper
import app.orders.PriceFormatter
import app.orders.ViewStyler
import io.realm.RealmResults
import app.model.Address
import app.model.CartItem
import app.model.CustomerProfile
import app.download2.groupVisibleDownloads
import app.clicks.OnClickManager as ScreenLauncher
import com.afollestad.materialdialogs.MaterialDialog

class ShippingsFragment : Fragment() {
    /**
     * Live async query of connected users; its listener decides whether the cart query is started
     * at all.
     */
    private var usersResult: RealmResults<CustomerProfile>? = null
    /**
     * Live cart query; its `groupVisibleDownloads()` output feeds totals and the list rebuild, and
     * its loaded state gates row clicks and the command button.
     */
    private var cartItemsResult: RealmResults<CartItem>? = null
    /**
     * Live query of addresses with `active == true`; a rebuild happens only once both this and the
     * cart query are loaded.
     */
    private var shippingsResult: RealmResults<Address>? = null
    /**
     * Row whose check icon is currently shown, kept so that a click on another row can hide it;
     * cleared on every rebuild.
     */
    private var selectedShippingLayout: LinearLayout? = null
    /**
     * Id of the chosen address, which the command button re-queries on click; null means nothing
     * is chosen and the button shows a dialog.
     */
    private var selectedShippingId: Long? = null
    lateinit var myActivity: AppActivity
    /**
     * Colour from `AppColors`, set in `onCreate`, used only on cost labels that show a non-free
     * price.
     */
    private var textColor: Int = 0

    companion object {
        private val TAG = "ShippingsFrag"
        val TAG_NAME = "ShippingsFrag"
    }

    /**
     * Inflates one address row, fills its label, address, cost and notes, then either auto-selects
     * it or makes it selectable by click, and appends it to `linearLayoutRoot`.
     */
    fun addShippingView(
        cartItemsFiltered: List<CartItem>,
        inflater: LayoutInflater,
        linearLayoutRoot: LinearLayout,
        shipping: Address,
        singleShipping: Boolean,
        cartTotal: Float
    ) {
        val v = inflater.inflate(R.layout.holder_shipping, linearLayoutRoot, false)
        val linearLayout = v as LinearLayout

        val textViewShippingLabel = linearLayout.findViewById<TextView>(R.id.textViewShippingLabel)
        val textViewShippingAddress = linearLayout.findViewById<TextView>(R.id.textViewShippingAddress)
        val textViewShippingCost = linearLayout.findViewById<TextView>(R.id.textViewShippingCost)
        val textViewShippingInstructions = linearLayout.findViewById<TextView>(R.id.textViewShippingInstructions)

        val name = shipping.label
        textViewShippingLabel.text = name

        // Pinned addresses never show their street address; otherwise `setTextOrHide` handles an
        // empty value.
        if (!shipping.pinned) {
            val address = shipping.getFullAddress()
            textViewShippingAddress.setTextOrHide(address)
        } else {
            textViewShippingAddress.visibility = View.GONE
        }

        // `accuracy` is read as the shipping cost and `altitude` as the cart total from which that
        // cost is waived.
        val cost = shipping.accuracy
        val minivery = shipping.altitude

        // A null or zero cost shows as free. Example: cost 5.0 with threshold 50 shows free for a
        // cart total of 60, but shows 5.0 in `textColor` for 40; with a null threshold the cost
        // always applies.
        if (cost != null && cost != 0.0f) {
            if (minivery != null && cartTotal >= minivery) {
                textViewShippingCost.text = myActivity.getString(R.string.free_pluszero)
            } else {
                textViewShippingCost.text = PriceFormatter.formatPrice(myActivity, cost, true, false, false)
                textViewShippingCost.setTextColor(textColor)
            }
        } else {
            textViewShippingCost.text = myActivity.getString(R.string.free_pluszero)
        }

        val instructions = shipping.notes
        textViewShippingInstructions.setTextOrHide(instructions)

        // With exactly one address, the row is selected at once and gets no click listener, so the
        // total includes its cost without user action.
        if (singleShipping) {
            selectedShippingLayout = linearLayout
            selectedShippingId = shipping.id
            linearLayout.findViewById<View>(R.id.imageViewShippingDone).visibility = View.VISIBLE
            updateTotalCost(cartItemsFiltered, shipping)
        } else {
            // The click is ignored until the cart query is loaded and the Realm objects are still
            // valid, so a stale row cannot change the selection.
            linearLayout.setOnClickListener { layout ->
                cartItemsResult?.let { cartItems ->
                    if (cartItems.isLoaded && cartItems.isValid && shipping.isValid) {
                        // Hides the previous row's check icon only when a different row is
                        // clicked; clicking the same row again just re-applies the selection.
                        if (selectedShippingLayout != null && selectedShippingLayout != layout) {
                            selectedShippingLayout!!.findViewById<View>(R.id.imageViewShippingDone).visibility = View.GONE
                        }
                        selectedShippingLayout = layout as LinearLayout
                        selectedShippingId = shipping.id
                        layout.findViewById<View>(R.id.imageViewShippingDone).visibility = View.VISIBLE
                        updateTotalCost(cartItemsFiltered, shipping)
                    }
                }
            }
        }
        linearLayoutRoot.addView(linearLayout)
    }

    /**
     * Writes the cart total including this address's shipping, as computed by
     * `CartHelper.getTotalWithShipping`, into the total label; `requireView()` throws if the view
     * is gone, so callers run only while the view exists.
     */
    private fun updateTotalCost(cartItems: List<CartItem>, shipping: Address) {
        val total = PriceFormatter.formatPrice(myActivity, CartHelper.getTotalWithShipping(cartItems, shipping), true, false, false)
        (requireView().findViewById<View>(R.id.textViewCartTotal) as TextView).text = total
    }

    private fun observeCartItems() {
        // Drops the listeners of any earlier cart query so repeated calls from the users listener
        // do not stack duplicate callbacks.
        cartItemsResult?.removeAllChangeListeners()

        val result = myActivity.dao
            .getCartItemDao()
            .queryActiveSheets()
            .findAllAsync()

        // Runs on each load or change of the cart. An empty cart hides the command button and
        // shows the empty state; otherwise the button appears unless the cart is set hidden in
        // preferences.
        result.addChangeListener { cartItemsRealmResult, changeSet ->
            val cartItems = cartItemsRealmResult.groupVisibleDownloads()

            if (cartItems.isEmpty()) {
                requireView().findViewById<View>(R.id.buttonCommand).visibility = View.GONE
                myActivity.navigation.showEmptyState()
            } else if (!myActivity.appPreferences.isCartHidden) {
                requireView().findViewById<View>(R.id.buttonCommand).visibility = View.VISIBLE
            }

            // Rebuilds the list only if the address query has already loaded; if not, the address
            // listener rebuilds it later.
            shippingsResult?.let { r ->
                if (r.isLoaded && r.isValid) {
                    populateShippings(cartItems, r)
                }
            }
        }

        cartItemsResult = result
    }

    private fun observeShippings() {
        shippingsResult?.removeAllChangeListeners()

        val result = myActivity.dao.realm
            .where(Address::class.java)
            .equalTo("active", true)
            .findAllAsync()

        // Mirror of the cart listener: whichever of the two queries loads second triggers the
        // first rebuild, and later changes to either trigger another.
        result.addChangeListener { shippings, changeSet ->
            cartItemsResult?.let { r ->
                if (r.isLoaded && r.isValid) {
                    val cartItems = r.groupVisibleDownloads()
                    populateShippings(cartItems, shippings)
                }
            }
        }

        shippingsResult = result
    }

    private fun observeUsers() {
        // Clears the cart listeners as well, because a new users query will start a new cart query
        // when it reports one user.
        cartItemsResult?.removeAllChangeListeners()
        usersResult?.removeAllChangeListeners()

        val result = myActivity.dao
            .queryConnectedUsers()
            .findAllAsync()

        // Only exactly one connected user leads to observing the cart; zero or several users show
        // the empty state.
        result.addChangeListener { users, changeSet ->
            if (users.size == 1) {
                observeCartItems()
            } else {
                myActivity.navigation.showEmptyState()
            }
        }

        usersResult = result
    }

    /**
     * Rebuilds both address lists from scratch; enabled addresses go to the delivery list and
     * disabled ones to the removal-point list.
     */
    private fun populateShippings(cartItems: List<CartItem>, shippings: List<Address>) {
        val inflater = myActivity.layoutInflater
        val cartTotal = CartHelper.getCartTotal(cartItems)
        val activeShippings = shippings.filter { it.enabled }
        val inactiveShippings = shippings.filter { !it.enabled }
        // The selection is reset because the old row views are removed below; a kept reference
        // would point to a detached view.
        this.selectedShippingLayout = null
        this.selectedShippingId = null
        // Counts all addresses, enabled and disabled, so auto-selection happens only when there is
        // one address overall.
        val singleShipping = shippings.size == 1

        if (activeShippings.isNotEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.linearLayoutDeliveryMode).removeAllViews()
            // A leading separator plus one after each row puts separators on both sides of every
            // row: two enabled addresses give separator, row, separator, row, separator.
            requireView().findViewById<LinearLayout>(R.id.linearLayoutDeliveryMode).addView(inflater.inflate(R.layout.line_separator_px, requireView().findViewById(R.id.linearLayoutDeliveryMode), false))
            requireView().findViewById<LinearLayout>(R.id.linearLayoutDeliveryMode).visibility = View.VISIBLE

            for (shipping in activeShippings) {
                addShippingView(cartItems, inflater, requireView().findViewById(R.id.linearLayoutDeliveryMode), shipping, singleShipping, cartTotal)
                requireView().findViewById<LinearLayout>(R.id.linearLayoutDeliveryMode).addView(inflater.inflate(R.layout.line_separator_px, requireView().findViewById(R.id.linearLayoutDeliveryMode), false))
            }
        } else {
            // An empty group is hidden without removing its children.
            requireView().findViewById<LinearLayout>(R.id.linearLayoutDeliveryMode).visibility = View.GONE
        }

        if (inactiveShippings.isNotEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.linearLayoutPointsOfRemoval).removeAllViews()
            requireView().findViewById<LinearLayout>(R.id.linearLayoutPointsOfRemoval).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.linearLayoutPointsOfRemoval).addView(inflater.inflate(R.layout.line_separator_px, requireView().findViewById(R.id.linearLayoutPointsOfRemoval), false))

            for (shipping in inactiveShippings) {
                addShippingView(cartItems, inflater, requireView().findViewById(R.id.linearLayoutPointsOfRemoval), shipping, singleShipping, cartTotal)
                requireView().findViewById<LinearLayout>(R.id.linearLayoutPointsOfRemoval).addView(inflater.inflate(R.layout.line_separator_px, requireView().findViewById(R.id.linearLayoutPointsOfRemoval), false))
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.linearLayoutPointsOfRemoval).visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the host activity is not an `AppActivity`; every other method depends on
        // `myActivity` being set here first.
        myActivity = activity as AppActivity
        textColor = AppColors.getColor(myActivity.appPreferences)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val iconCheck = ContextCompat.getDrawable(myActivity, R.drawable.ic_done_black_24dp)
        iconCheck!!.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(myActivity, R.color.beauty_dark_gray2), BlendModeCompat.SRC_ATOP)

        return inflater.inflate(R.layout.fragment_shippings, container, false)
    }

    override fun onResume() {
        super.onResume()
        (myActivity.findViewById<View>(R.id.textViewToolbarTitle) as TextView).text = myActivity.getString(R.string.delivery_modes)
        // Both observers restart on each resume because `onPause` removes all listeners.
        observeUsers()
        observeShippings()
    }

    override fun onPause() {
        // Stops callbacks while paused, since they call `requireView()` and update views.
        usersResult?.removeAllChangeListeners()
        cartItemsResult?.removeAllChangeListeners()
        shippingsResult?.removeAllChangeListeners()
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Styles the command button with a green ripple, 5 dp corners and a 1 dp value.
        ViewStyler.applyRippleBackground(requireView().findViewById<Button>(R.id.buttonCommand), ContextCompat.getColor(myActivity, R.color.action_button_green), false, ViewStyler.cornerRadiiForLayoutDirection(true, true, myActivity.dpToPx(5f).toFloat()), myActivity.dpToPx(1f))
        // Re-fetches the chosen address with `active == true`, so an address deactivated since it
        // was chosen counts as no selection.
        requireView().findViewById<Button>(R.id.buttonCommand).setOnClickListener { _ ->
            val shipping = selectedShippingId?.let { shippingId ->
                myActivity.dao.realm.where(Address::class.java)
                    .equalTo("id", shippingId)
                    .equalTo("active", true)
                    .findFirst()
            }
            if (shipping != null) {
                cartItemsResult?.let { r ->
                    if (r.isManaged && r.isLoaded) {
                        // An enabled address opens its detail screen; a disabled one opens the
                        // address form with its id and empty strings for the other fields.
                        if (shipping.enabled) {
                            ScreenLauncher.openItemDetail(myActivity, shipping.id)
                        } else {
                            ScreenLauncher.openAddressForm(myActivity, shipping.id, "", "", "", "", "", "", "", "")
                        }
                    }
                }
            } else {
                // Without a valid selection, a cancelable dialog asks the user to choose a
                // delivery mode, and the button shakes for 500 ms.
                MaterialDialog.Builder(myActivity)
                    .title(myActivity.getString(R.string.field_required))
                    .content(myActivity.getString(R.string.choose_delivery_mode))
                    .positiveText(requireContext().getString(android.R.string.ok))
                    .cancelable(true)
                    .show()
                YoYo.with(Techniques.Shake).duration(500).playOn(requireView().findViewById<Button>(R.id.buttonCommand))
            }
        }
    }
}
