/*
 * Runs the basket's checkout screen. It shows the order total and the payment modes that a
 * shipping address allows, and it sends the order to the backend. onCreate fills the address
 * fields from the arguments built by createInstance, or from saved state. onResume starts live
 * Realm queries for the customer profile and the address, and once exactly one profile exists, for
 * the cart too; each listener either rebinds the screen or pops it off the back stack.
 * bindShipping sets paymentState, updateTotal reads it to price the order, the command button's
 * handler reads it again before submitting, and onPause removes the listeners.
 */
package app.basket

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import api.BackendApi as App360Api
import app.attrs.ResourceIds
import app.clicks.OnClickManager
import com.afollestad.materialdialogs.MaterialDialog
import app.download2.groupVisibleDownloads
import app.extensions.dpToPx
import app.extensions.hideSoftInput
import app.extensions.setTextOrHide
import app.logging.Logger
import app.model.Address
import app.model.CartItem
import app.model.CustomerProfile
import app.orders.CartHelper
import app.orders.LocaleHelper
import app.orders.PriceFormatter
import app.orders.ViewStyler
import app.util.AppColors
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import io.realm.RealmResults
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

class PaymentFragment : Fragment() {

    companion object {
        private const val LOG_TAG = "PaymentFragment"
        private const val FRAGMENT_TAG = "PaymentFragment"

        /**
         * Bundle keys shared by createInstance, onCreate and onSaveInstanceState. KEY_NOTES is
         * written only by onSaveInstanceState, so on a first creation notes falls back to an empty
         * string.
         */
        private const val KEY_SHIPPING_ID = "ShippingId"
        private const val KEY_STREET = "street"
        private const val KEY_STREET2 = "street2"
        private const val KEY_POSTAL_CODE = "postalCode"
        private const val KEY_LOCALITY = "locality"
        private const val KEY_COUNTRY = "country"
        private const val KEY_PHONE_NUMBER = "phoneNumber"
        private const val KEY_LAST_NAME = "lastName"
        private const val KEY_FIRST_NAME = "firstName"
        private const val KEY_NOTES = "notes"

        fun getFragmentTag(): String {
            return FRAGMENT_TAG
        }

        fun getLogTag(): String {
            return LOG_TAG
        }

        /**
         * Packs the address fields into the fragment arguments so they survive recreation.
         * onCreate reads them back under the same keys, and shippingId selects the Address row
         * used for pricing and for the order.
         */
        fun createInstance(
            shippingId: Long,
            street: String,
            street2: String,
            postalCode: String,
            locality: String,
            country: String,
            phoneNumber: String,
            lastName: String,
            firstName: String
        ): PaymentFragment {
            val fragment = PaymentFragment()
            val args = Bundle()
            args.putLong(KEY_SHIPPING_ID, shippingId)
            args.putString(KEY_STREET, street)
            args.putString(KEY_STREET2, street2)
            args.putString(KEY_POSTAL_CODE, postalCode)
            args.putString(KEY_LOCALITY, locality)
            args.putString(KEY_COUNTRY, country)
            args.putString(KEY_PHONE_NUMBER, phoneNumber)
            args.putString(KEY_LAST_NAME, lastName)
            args.putString(KEY_FIRST_NAME, firstName)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Id of the Address row queried in updateTotal, subscribeShipping and the order submission. It
     * stays 0 when neither arguments nor saved state are present.
     */
    private var shippingId: Long = 0
    private lateinit var street: String
    private lateinit var street2: String
    private lateinit var zipCode: String
    private lateinit var locality: String
    private lateinit var country: String
    private lateinit var phoneNumber: String
    private lateinit var lastName: String
    private lateinit var firstName: String
    /**
     * Set in onCreate from the host activity. The cast throws unless the host is an AppActivity,
     * and reading it before onCreate throws because it is lateinit.
     */
    lateinit var activity: AppActivity
    /**
     * Colour read from app preferences in onCreate. bindShipping applies it only to a shipping
     * cost that is actually charged.
     */
    private var textColor: Int = 0
    /**
     * These three hold the live Realm results only so that onPause and the subscribe methods can
     * remove their change listeners; pricing and submission run their own queries.
     */
    private var cartItemsResults: RealmResults<CartItem>? = null
    private var shippingResults: Address? = null
    private var usersResults: RealmResults<CustomerProfile>? = null
    /**
     * Selected payment mode. NO_PAYMENT blocks submission, and PAYMENT_APP switches both the
     * displayed total and the order request to online shipping.
     */
    private var paymentState: PaymentState = PaymentState.NO_PAYMENT
    /**
     * Notes text restored from saved state. onViewCreated puts it back into the notes field.
     */
    private var notes: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = getActivity() as AppActivity
        textColor = AppColors.getColor(activity.getAppPreferences())

        // Saved state wins over arguments because onSaveInstanceState writes the same keys, plus
        // the notes typed so far.
        val args = if (savedInstanceState != null) savedInstanceState else arguments

        // Arguments or saved state are expected here. Without them the lateinit address fields
        // stay unset, and any later read of them throws.
        args?.let {
            shippingId = it.getLong(KEY_SHIPPING_ID)
            street = it.getString(KEY_STREET, "")
            street2 = it.getString(KEY_STREET2, "")
            zipCode = it.getString(KEY_POSTAL_CODE, "")
            locality = it.getString(KEY_LOCALITY, "")
            country = it.getString(KEY_COUNTRY, "")
            phoneNumber = it.getString(KEY_PHONE_NUMBER, "")
            lastName = it.getString(KEY_LAST_NAME, "")
            firstName = it.getString(KEY_FIRST_NAME, "")
            notes = it.getString(KEY_NOTES, "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_payment, container, false)
    }

    /**
     * Recomputes the total from fresh synchronous queries rather than from the subscribed results,
     * so any listener or click handler can call it. The total is shown only when the active
     * address exists and the grouped cart is non-empty. Otherwise the label becomes INVISIBLE and
     * keeps its layout space.
     */
    fun updateTotal() {
        val shippingResults = activity.dao.getRealm().where(Address::class.java)
            .equalTo("active", true)
            .equalTo("id", shippingId)
            .findFirst() as Address?
        val cartItemsItems = activity.dao.getCartItemDao().whereActiveAndAllowed().findAll()
        val cartItemsResults = cartItemsItems.groupVisibleDownloads()

        if (shippingResults != null && cartItemsResults.isNotEmpty()) {
            requireView().findViewById<TextView>(ResourceIds.textViewTotal).visibility = View.VISIBLE

            // The shipping option depends on the selected mode, so every place that changes
            // paymentState calls this method right afterwards.
            val isOnlineShipping = paymentState == PaymentState.PAYMENT_APP
            val total = CartHelper.getTotalWithShippingOption(cartItemsResults, shippingResults, isOnlineShipping)

            requireView().findViewById<TextView>(ResourceIds.textViewTotal).text = PriceFormatter.formatPrice(activity, total, true, false, false)
        } else {
            requireView().findViewById<TextView>(ResourceIds.textViewTotal).visibility = View.INVISIBLE
        }
    }

    /**
     * Writes the same keys that onCreate reads, so a recreated fragment rebuilds its address. The
     * notes come from the live field rather than the notes property, which keeps any text typed
     * since creation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong(KEY_SHIPPING_ID, shippingId)
        outState.putString(KEY_STREET, street)
        outState.putString(KEY_STREET2, street2)
        outState.putString(KEY_POSTAL_CODE, zipCode)
        outState.putString(KEY_LOCALITY, locality)
        outState.putString(KEY_COUNTRY, country)
        outState.putString(KEY_PHONE_NUMBER, phoneNumber)
        outState.putString(KEY_LAST_NAME, lastName)
        outState.putString(KEY_FIRST_NAME, firstName)
        // The view may already be gone when the state is saved
        val notesEditText = view?.findViewById<EditText>(ResourceIds.editTextNotes)
        outState.putString(KEY_NOTES, notesEditText?.text?.toString() ?: "")
    }

    /**
     * Listeners are added here and removed in onPause, so they fire only while the screen is
     * resumed. The cart subscription is not started here; the profile listener starts it.
     */
    override fun onResume() {
        super.onResume()
        activity.findViewById<TextView>(ResourceIds.textViewToolbarTitle).text = activity.getString(R.string.payment)
        subscribeUsers()
        subscribeShipping()
    }

    override fun onPause() {
        // All three listener sets are removed before super.onPause, so no popBackStack or view
        // lookup runs after the screen leaves the foreground.
        usersResults?.removeAllChangeListeners()
        cartItemsResults?.removeAllChangeListeners()
        shippingResults?.removeAllChangeListeners()
        super.onPause()
        activity.hideSoftInput()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The state starts as NO_PAYMENT until the shipping listener binds an address and picks or
        // offers a mode.
        paymentState = PaymentState.NO_PAYMENT
        val commandButton = requireView().findViewById<Button>(ResourceIds.buttonCommand)

        // Green ripple background with 5dp corners and a 1dp value, sized in pixels for the
        // current density.
        ViewStyler.applyRippleBackground(
            commandButton,
            ContextCompat.getColor(activity, R.color.action_button_green),
            false,
            ViewStyler.cornerRadiiForLayoutDirection(true, true, activity.dpToPx(5f).toFloat()),
            activity.dpToPx(1f)
        )

        val notesEditText = requireView().findViewById<EditText>(ResourceIds.editTextNotes)
        // Restores notes kept across recreation; on a first creation this is the empty string.
        notesEditText.setText(notes)

        // Disabling the button first stops a second order while one is in flight. Every path that
        // sends nothing re-enables it at once, and the request callback re-enables it when the
        // reply arrives.
        commandButton.setOnClickListener {
            commandButton.isEnabled = false

            // NO_PAYMENT means no mode has been chosen yet. The user gets an explanatory dialog
            // and a 500 ms shake of the button instead of a request.
            if (paymentState != PaymentState.PAYMENT_APP && paymentState != PaymentState.PAYMENT_REMOVAL) {
                MaterialDialog.Builder(activity)
                    .title(activity.getString(R.string.choose_payment_mode_title))
                    .content(activity.getString(R.string.choose_payment_mode))
                    .positiveText(resources.getString(android.R.string.ok))
                    .cancelable(true)
                    .show()
                YoYo.with(Techniques.Shake)
                    .duration(500)
                    .playOn(commandButton)
                commandButton.isEnabled = true
            } else {
                // The app id from preferences is sent as the first payOrder argument.
                val packageIdTxt = activity.getAppPreferences().appId.toString()
                val notes = requireView().findViewById<EditText>(ResourceIds.editTextNotes).text.toString()
                val isOnlineShipping = paymentState == PaymentState.PAYMENT_APP

                // The address, cart and profile are queried again at click time, so the order uses
                // the current data rather than what bindShipping saw earlier.
                val shippingResults = activity.dao.getRealm().where(Address::class.java)
                    .equalTo("id", shippingId)
                    .equalTo("active", true)
                    .findFirst() as Address?
                val cartItemsItems = activity.dao.getCartItemDao().whereActiveAndAllowed().findAll()
                val cartItemsResults = cartItemsItems.groupVisibleDownloads()
                val usersResults = activity.dao.getCustomerProfileDao().query().findFirst() as CustomerProfile?

                val userId = usersResults?.id?.toString()

                // All three must be present. A missing active address, an empty grouped cart or no
                // profile id just re-enables the button and sends nothing.
                if (shippingResults != null && cartItemsResults.isNotEmpty() && userId != null) {
                    // An address flagged hidden needs the notes field filled in; notes containing
                    // only whitespace count as empty.
                    if (shippingResults.hidden && notes.isBlank()) {
                        MaterialDialog.Builder(activity)
                            .title(activity.getString(R.string.field_required))
                            .content(activity.getString(R.string.complete_further_information))
                            .positiveText(resources.getString(android.R.string.ok))
                            .cancelable(true)
                            .show()

                        commandButton.isEnabled = true
                    } else {
                        // Showing order pending dialog
                        val pendingDialog = MaterialDialog.Builder(activity)
                            .progress(true, 100)
                            .title(activity.getString(R.string.pending_order))
                            .content(activity.getString(R.string.pleas_wait))
                            .cancelable(false)
                            .show()

                        // cartTotal covers the items alone, while paymentTotal adds the shipping
                        // option chosen by isOnlineShipping. Both are sent as strings.
                        val cartTotal = CartHelper.getCartTotal(cartItemsResults)
                        val paymentTotal = CartHelper.getTotalWithShippingOption(cartItemsResults, shippingResults, isOnlineShipping)

                        // Each grouped cart item becomes one object with id, name, quantity, ref,
                        // type and its subtotal as a float.
                        val cartArray = JSONArray()
                        cartItemsResults.forEach { cartItem ->
                            val itemObject = JSONObject()
                            // Every cart item is expected to carry a sheet, and each variation
                            // option an owner with a source value, a history and a variation type;
                            // the !! calls throw otherwise.
                            val itemVariation = cartItem.sheet!!
                            itemObject.put("id", itemVariation.id)
                            itemObject.put("name", itemVariation.title)
                            itemObject.put("quantity", cartItem.quantity)
                            itemObject.put("ref", itemVariation.reference)
                            itemObject.put("type", itemVariation.type)
                            itemObject.put("price", CartHelper.getItemSubtotal(cartItem).toFloat())

                            val variationsObject = JSONObject()
                            // Each option adds a key made of the variation type title and the
                            // option title, mapped to the option's value. For example, types
                            // "Size" and "Large" give the key "Size: Large". Two options producing
                            // the same key leave only the last value.
                            cartItem.cartItemVariationOptions.forEach { variationOption ->
                                val variationOptionSource = variationOption.owner!!
                                val variationOptionOption = variationOption.owner!!.sourceValue!!
                                val variationOptionHistory = variationOptionSource.getHistoryValue()!!
                                val variationOptionVariation = variationOptionHistory.first()
                                val variationConfig = variationOptionVariation.variationType!!
                                variationsObject.put(variationConfig.title + ": " + variationOptionOption.title, variationOptionSource.valueValue.toFloat())
                            }

                            // Items without options get no variations key at all, rather than an
                            // empty object.
                            if (variationsObject.length() > 0) {
                                itemObject.put("variations", variationsObject)
                            }

                            cartArray.put(itemObject)
                        }

                        // Logs the order lines pretty-printed with an indent of 2, before they are
                        // sent compact.
                        Logger.tag(LOG_TAG).debug(cartArray.toString(2))

                        val appId = packageIdTxt
                        // The default locale's language code is sent alongside, and separately
                        // from, LocaleHelper.getLocaleCode(), which is the last argument.
                        val langCode = Locale.getDefault().language
                        val shippingIdValue = shippingId.toString()
                        val elementsValue = cartArray.toString()
                        val totalValue = cartTotal.toString()
                        val totalShippingValue = paymentTotal.toString()

                        App360Api.payOrder(
                            appId,
                            langCode,
                            userId,
                            isOnlineShipping,
                            shippingIdValue,
                            elementsValue,
                            notes,
                            totalValue,
                            totalShippingValue,
                            street,
                            street2,
                            zipCode,
                            locality,
                            country,
                            firstName,
                            lastName,
                            phoneNumber,
                            LocaleHelper.getLocaleCode()
                        ).responseString { _, _, result ->
                            getView()?.findViewById<Button>(ResourceIds.buttonCommand)?.let { it.isEnabled = true }
                            // The button is found again through getView() because the fragment's
                            // view may be gone by the time the reply arrives. The pending dialog
                            // is closed before any result dialog opens.
                            pendingDialog.dismiss()

                            // component1 is the response body and component2 the error. A reply
                            // with an error or no body shows the unavailable_internet dialog.
                            val resultString = result.component1()
                            if (result.component2() == null && resultString != null) {
                                Logger.tag(getLogTag()).info(resultString)
                                var status: String? = null
                                var link: String? = null
                                try {
                                // Online payments reply with a top-level object holding status and
                                // a links object. A paymentUrl in links is the page opened for
                                // status open.
                                if (isOnlineShipping) {
                                    val paymentObject = JSONObject(resultString)
                                    if (paymentObject.length() == 0) {
                                        status = null
                                    } else {
                                        status = paymentObject.optString("status")
                                        // getJSONObject throws when links is absent. The catch
                                        // below then turns the reply into the unknown-error
                                        // dialog.
                                        val linksObject = paymentObject.getJSONObject("links")
                                        if (linksObject.length() != 0) {
                                            link = linksObject.optString("paymentUrl")
                                        }
                                    }
                                } else {
                                    // Other payments nest the status inside a response object; a
                                    // reply without it throws and is handled by the catch.
                                    val pagaliveObject = JSONObject(resultString).getJSONObject("response")
                                    if (pagaliveObject.length() <= 0) {
                                        status = null
                                    } else {
                                        status = pagaliveObject.optString("status")
                                    }
                                }
                                } catch (e: JSONException) {
                                    Logger.tag(getLogTag()).error("Unexpected order reply")
                                    // An unparseable reply becomes the empty status, which falls
                                    // to the else branch and shows error_unknown. An empty JSON
                                    // object leaves status null, and nothing is shown.
                                    status = ""
                                }

                                // Without a status nothing is shown
                                if (status != null) {
                                    // optString yields an empty string for a missing status, which
                                    // also lands in the else branch, as does any value other than
                                    // the four listed.
                                    when (status) {
                                        "ok" -> CartHelper.showOrderThanks(activity)
                                        "open" -> if (link != null) {
                                            val fragmentTitle = activity.getString(R.string.payment)
                                            // Opens the payment page under the payment title with
                                            // the three flags false, false, true. An open status
                                            // without a paymentUrl is only logged, and the user
                                            // sees nothing.
                                            OnClickManager.openUrl(activity, link, fragmentTitle, false, false, true)
                                        } else {
                                            Logger.tag(getLogTag()).error("Link is null in status 'open'")
                                        }
                                        "missing_parameters" -> {
                                            MaterialDialog.Builder(activity)
                                                .content(R.string.fields_missing)
                                                .iconRes(R.drawable.ic_error_outline_black_24dp)
                                                .positiveText(android.R.string.ok)
                                                .show()
                                        }
                                        "failed" -> {
                                            MaterialDialog.Builder(activity)
                                                .content(R.string.command_failed)
                                                .iconRes(R.drawable.ic_error_outline_black_24dp)
                                                .positiveText(android.R.string.ok)
                                                .show()
                                        }
                                        else -> {
                                            MaterialDialog.Builder(activity)
                                                .content(R.string.error_unknown)
                                                .iconRes(R.drawable.ic_error_outline_black_24dp)
                                                .positiveText(android.R.string.ok)
                                                .show()
                                        }
                                    }
                                }
                            } else {
                                // No internet
                                MaterialDialog.Builder(activity)
                                    .content(R.string.unavailable_internet)
                                    .iconRes(R.drawable.ic_error_outline_black_24dp)
                                    .positiveText(android.R.string.ok)
                                    .show()
                            }
                        }
                    }
                } else {
                    commandButton.isEnabled = true
                }
            }
        }
    }

    /**
     * Replaces any earlier cart listener with one on an async query. Each delivery either closes
     * the screen, when the grouped cart is empty, or refreshes the total.
     */
    private fun subscribeCartItems() {
        cartItemsResults?.removeAllChangeListeners()
        val cartItemsItems = activity.dao.getCartItemDao().whereActiveAndAllowed()
        val cartItemsResults = cartItemsItems.findAllAsync()
        cartItemsResults.addChangeListener({ cartItemResults: RealmResults<CartItem>, _ ->
            if (cartItemResults.groupVisibleDownloads().isEmpty()) {
                // Pops out itself from view hierarchy
                activity.supportFragmentManager.popBackStack()
            } else {
                updateTotal()
            }
        })
        // Stored so that onPause, subscribeUsers and the next call here can remove this listener.
        this.cartItemsResults = cartItemsResults
    }

    private fun subscribeShipping() {
        shippingResults?.removeAllChangeListeners()
        // findFirstAsync returns an object that is filled in later. The listener runs when the
        // query completes and again on each change, so bindShipping reruns and resets the mode
        // each time the address changes.
        val shippingResults = activity.dao.getRealm().where(Address::class.java).equalTo("active", true).equalTo("id", shippingId).findFirstAsync() as Address
        shippingResults.addChangeListener({ shipping: Address, _ ->
            run {
                // Only an address passing isValid() and marked primary is bound; any other state closes
                // the screen.
                if (shipping.isValid() && shipping.primary) {
                    bindShipping(shipping)
                } else {
                    // Pops out itself from view hierarchy
                    activity.supportFragmentManager.popBackStack()
                }
            }
        })
        // Stored so that onPause and the next call here can remove this listener.
        this.shippingResults = shippingResults
    }

    /**
     * The cart listener is removed here too, because this profile listener restarts the cart
     * subscription on every delivery. Exactly one profile must exist; zero or several close the
     * screen.
     */
    private fun subscribeUsers() {
        cartItemsResults?.removeAllChangeListeners()
        usersResults?.removeAllChangeListeners()

        val usersItems = activity.dao.getCustomerProfileDao().query()
        val usersResults = usersItems.findAllAsync()
        usersResults.addChangeListener({ usersResults: RealmResults<CustomerProfile>, _ ->
            if (usersResults.size == 1) {
                subscribeCartItems()
            } else {
                // Pops out itself from view hierarchy
                activity.supportFragmentManager.popBackStack()
            }
        })
        this.usersResults = usersResults
    }

    /**
     * Sets the mode areas from the address flags. archived without active preselects
     * PAYMENT_REMOVAL, and active without archived preselects PAYMENT_APP. With both flags set,
     * both areas are shown, the state stays NO_PAYMENT, and the user must tap one. With neither
     * flag set, both areas are hidden and the button can never submit.
     */
    private fun bindShipping(shipping: Address) {
        // Initializing state
        requireView().findViewById<Button>(ResourceIds.buttonCommand).text = activity.getString(R.string.command)
        // Reset before the checks below so that a rebind after an address change never keeps a
        // mode the new flags no longer allow.
        paymentState = PaymentState.NO_PAYMENT
        updateTotal()
        requireView().findViewById<ImageView>(ResourceIds.imageViewPaymentAppCheck).visibility = View.GONE
        requireView().findViewById<ImageView>(ResourceIds.imageViewPaymentRemovalCheck).visibility = View.GONE

        if (shipping.archived) {
            // Showing the removal mode area
            val paymentModeClickable = requireView().findViewById<LinearLayout>(ResourceIds.layoutPaymentRemoval)
            paymentModeClickable.visibility = View.VISIBLE

            // Only removal is offered here, so it is selected directly and no click handler is
            // needed.
            if (!shipping.active) {
                // Updating state
                paymentState = PaymentState.PAYMENT_REMOVAL
                updateTotal()

                // Setting command button to command
                requireView().findViewById<Button>(ResourceIds.buttonCommand).text = activity.getString(R.string.command)
                requireView().findViewById<ImageView>(ResourceIds.imageViewPaymentAppCheck).visibility = View.GONE
                requireView().findViewById<ImageView>(ResourceIds.imageViewPaymentRemovalCheck).visibility = View.VISIBLE
            } else {
                // Handling click on the removal mode; updating UI state
                paymentModeClickable.setOnClickListener {
                    // Updating state
                    paymentState = PaymentState.PAYMENT_REMOVAL
                    updateTotal()

                    // Setting command button to command
                    requireView().findViewById<Button>(ResourceIds.buttonCommand).text = activity.getString(R.string.command)
                    requireView().findViewById<ImageView>(ResourceIds.imageViewPaymentAppCheck).visibility = View.GONE
                    requireView().findViewById<ImageView>(ResourceIds.imageViewPaymentRemovalCheck).visibility = View.VISIBLE
                }
            }
        } else {
            // Hiding the removal mode area
            requireView().findViewById<LinearLayout>(ResourceIds.layoutPaymentRemoval).visibility = View.GONE
        }

        if (shipping.active) {
            // Showing the in-app payment mode area
            val deliveryModeClickable = requireView().findViewById<LinearLayout>(ResourceIds.layoutPaymentApp)
            deliveryModeClickable.visibility = View.VISIBLE

            // Updating shipping costs
            val deliveryCost = shipping.distance
            val deliveryFree = shipping.radius
            // For example, with distance 5.0 and radius 50, a cart total of 60 shows "free", while
            // 40 shows 5.0 formatted in textColor. A null or zero distance is always free. The
            // cart total compared here excludes shipping.
            if (deliveryCost != null && deliveryCost != 0f) {
                val cartItemsItems = activity.dao.getCartItemDao().whereActiveAndAllowed().findAll()
                val cartTotal = CartHelper.getCartTotal(cartItemsItems.groupVisibleDownloads())
                if (deliveryFree != null && cartTotal >= deliveryFree) {
                    requireView().findViewById<TextView>(ResourceIds.textViewShippingCost).text =
                        activity.getString(R.string.free)
                } else {
                    val shippingCostTextView = requireView().findViewById<TextView>(ResourceIds.textViewShippingCost)
                    shippingCostTextView.text = PriceFormatter.formatPrice(activity, deliveryCost, true, true, false)
                    shippingCostTextView.setTextColor(textColor)
                }
            } else {
                requireView().findViewById<TextView>(ResourceIds.textViewShippingCost).text =
                    activity.getString(R.string.free)
            }

            // Only in-app payment is offered here, so it is selected directly and the button reads
            // pay.
            if (!shipping.archived) {
                // Updating state
                paymentState = PaymentState.PAYMENT_APP
                updateTotal()

                // Setting command button to pay
                requireView().findViewById<Button>(ResourceIds.buttonCommand).text = activity.getString(R.string.pay)
                requireView().findViewById<ImageView>(ResourceIds.imageViewPaymentAppCheck).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(ResourceIds.imageViewPaymentRemovalCheck).visibility = View.GONE
            } else {
                // Handling click on the in-app payment mode; updating UI state
                deliveryModeClickable.setOnClickListener {
                    // Updating state
                    paymentState = PaymentState.PAYMENT_APP
                    updateTotal()

                    // Setting command button to pay
                    requireView().findViewById<Button>(ResourceIds.buttonCommand).text = activity.getString(R.string.pay)
                    requireView().findViewById<ImageView>(ResourceIds.imageViewPaymentAppCheck).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(ResourceIds.imageViewPaymentRemovalCheck).visibility = View.GONE
                }
            }
        } else {
            // Hiding the in-app payment mode area
            requireView().findViewById<LinearLayout>(ResourceIds.layoutPaymentApp).visibility = View.GONE
        }

        // Shipping remark
        val shippingTime = requireView().findViewById<TextView>(ResourceIds.textViewRemarqueLabel)
        // Shows the address instructions in the remark label, or hides the label when
        // setTextOrHide decides there is nothing to show.
        shippingTime.setTextOrHide(shipping.instructions)
    }

    /**
     * PAYMENT_REMOVAL and PAYMENT_APP both allow submission; only PAYMENT_APP sets
     * isOnlineShipping for the total and the request.
     */
    enum class PaymentState {
        NO_PAYMENT,
        PAYMENT_REMOVAL,
        PAYMENT_APP
    }

}
