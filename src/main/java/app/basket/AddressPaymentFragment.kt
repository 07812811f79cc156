/*
 * Collects a delivery address and contact details for the basket flow, prefills them from the
 * stored customer profile and passes the entered values, with the shipping id, to
 * OnClickManager.openAddressForm. The shipping id arrives through arguments set by newInstance and
 * is written back in onSaveInstanceState, so onCreate can restore it from either place. While the
 * fragment is resumed, three asynchronous Realm queries (profiles, cart items and the shipping
 * Address) hold change listeners that pop the back stack once the screen no longer applies.
 * onPause removes those listeners and onResume builds them again. Empty required fields are
 * flagged both by the Continue button and by keyboard actions through onEditorAction.
 */
package app.basket

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.attrs.ResourceIds
import app.clicks.OnClickManager
import app.dao.RealmDao
import app.download2.groupVisibleDownloads
import app.extensions.dpToPx
import app.extensions.hideSoftInput
import app.model.Address
import app.model.CartItem
import app.model.CustomerProfile
import app.orders.CountryNames
import app.orders.ViewStyler
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.android.material.textfield.TextInputEditText
import io.realm.RealmResults
import java.util.Locale
import com.afollestad.materialdialogs.MaterialDialog

/**
 * Registers itself as the editor-action listener for the form fields in onViewCreated, so one
 * onEditorAction handles the keyboard for all of them.
 */
class AddressPaymentFragment : Fragment(), TextView.OnEditorActionListener {

    /**
     * Assigned from the host in onCreate; reading it before then throws, because a lateinit
     * property has no value until assigned. Every DAO query and dialog here goes through it.
     */
    lateinit var activity: AppActivity

    /**
     * Stays 0 when neither saved state nor arguments supply a value. It is used both to look up
     * the Address in subscribeShipping and as an argument to openAddressForm.
     */
    private var shippingId: Long = 0
    /**
     * These live results are kept so their listeners can be removed in onPause, or before a new
     * subscription replaces them.
     */
    private var usersResult: RealmResults<CustomerProfile>? = null
    private var cartItemsResult: RealmResults<CartItem>? = null
    private var shippingResult: Address? = null
    /**
     * Filled once in onCreate; the country dialog falls back to a fresh lookup if this is still
     * null.
     */
    private var countries: Map<String, String>? = null

    private fun subscribeCartItems() {
        // Subscribe to cart items change
        cartItemsResult?.removeAllChangeListeners()
        // An empty result from groupVisibleDownloads() triggers activity.supportFragmentManager.popBackStack(). Any other
        // result leaves the screen as it is.
        cartItemsResult = activity.dao.channelDao.cartItemsQuery().findAllAsync().apply {
            addChangeListener { items, _ ->
                val visible = items.groupVisibleDownloads()
                if (visible.isEmpty()) activity.supportFragmentManager.popBackStack()
            }
        }
    }

    private fun subscribeShipping() {
        // Subscribe to shipping change
        shippingResult?.removeAllChangeListeners()
        // findFirstAsync returns an object at once that Realm fills in later, so only the listener
        // below can see whether an active row with this id exists.
        shippingResult = activity.dao.realm.where(Address::class.java).equalTo("active", true).equalTo("id", shippingId).findFirstAsync() as Address
        // activity.supportFragmentManager.popBackStack() runs when isValid() is false or the address is no longer primary.
        shippingResult!!.addChangeListener<Address> { res, _ ->
            if (!res.isValid() || !res.primary) activity.supportFragmentManager.popBackStack()
        }
    }

    private fun subscribeUsers() {
        // Subscribe to user and cart change
        usersResult?.removeAllChangeListeners()
        // The cart subscription is rebuilt only from the users callback, and only when exactly one
        // profile exists. Zero or several profiles lead to activity.supportFragmentManager.popBackStack() instead.
        cartItemsResult?.removeAllChangeListeners()
        usersResult = activity.dao.categoryDao.usersQuery().findAllAsync()
               .apply {
            addChangeListener { users, _ ->
                when (users.size) {
                    // Each users change with exactly one profile calls subscribeCartItems again.
                    // That method drops the previous cart listeners first, so repeated profile
                    // updates do not stack listeners.
                    1 -> subscribeCartItems()
                    else -> activity.supportFragmentManager.popBackStack()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before anything reads activity; a host that is not an AppActivity makes this
        // cast throw.
        activity = super.getActivity() as AppActivity
        // Saved state takes precedence over arguments, so a recreated fragment keeps the id
        // written in onSaveInstanceState. The key matches SHIPPING_ID_KEY used by newInstance.
        val bundle: Bundle? = savedInstanceState ?: arguments
        if (bundle != null) shippingId = bundle.getLong("shippingId")
        countries = CountryNames.getCountryNames()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_address_payment, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val bundle = Bundle().apply {
            putLong("shippingId", shippingId)
        }
        // Copies the id into outState under the key onCreate reads when the fragment is recreated.
        outState.putAll(bundle)
    }

    override fun onResume() {
        super.onResume()
        // The toolbar title belongs to the activity layout, so it is set again on every resume.
        activity.findViewById<TextView>(ResourceIds.toolbarTitle).text = activity.getString(R.string.delivery_address_title)
        activity.hideSoftInput()
        // onPause calls removeAllChangeListeners() on the same three fields, so every resume subscribes again
        // from new queries.
        subscribeUsers()
        subscribeShipping()
    }

    override fun onPause() {
        // Listeners are removed before super.onPause, so none of these three queries can pop the
        // back stack while the fragment is paused.
        usersResult?.removeAllChangeListeners()
        cartItemsResult?.removeAllChangeListeners()
        shippingResult?.removeAllChangeListeners()
        super.onPause()
        activity.hideSoftInput()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Street2 gets the listener too, but onEditorAction leaves it out of its id check, so it
        // never shows the empty-field error from the keyboard.
        view.findViewById<TextInputEditText>(ResourceIds.editTextStreet).setOnEditorActionListener(this)
        view.findViewById<TextInputEditText>(ResourceIds.editTextStreet2).setOnEditorActionListener(this)
        view.findViewById<TextInputEditText>(ResourceIds.editTextPostalCode).setOnEditorActionListener(this)
        view.findViewById<TextInputEditText>(ResourceIds.editTextLocality).setOnEditorActionListener(this)
        view.findViewById<TextView>(ResourceIds.textViewCountry).setOnEditorActionListener(this)
        view.findViewById<TextInputEditText>(ResourceIds.editTextPhoneNumber).setOnEditorActionListener(this)
        view.findViewById<TextInputEditText>(ResourceIds.editTextLastName).setOnEditorActionListener(this)
        view.findViewById<TextInputEditText>(ResourceIds.editTextFirstName).setOnEditorActionListener(this)

        // Prefill the form with the current user's address
        val customer = activity.dao.categoryDao.usersQuery().findFirst()
        // findFirst runs synchronously here; with several profiles it takes the first one. Without
        // a profile, only the country is filled, from the device locale.
        if (customer != null) {
            view.findViewById<TextInputEditText>(ResourceIds.editTextLastName).setText(customer.lastName)
            view.findViewById<TextInputEditText>(ResourceIds.editTextFirstName).setText(customer.firstName)
            view.findViewById<TextInputEditText>(ResourceIds.editTextStreet).setText(customer.street)
            view.findViewById<TextInputEditText>(ResourceIds.editTextStreet2).setText(customer.street2)
            view.findViewById<TextInputEditText>(ResourceIds.editTextPostalCode).setText(customer.postalCode)
            view.findViewById<TextInputEditText>(ResourceIds.editTextLocality).setText(customer.locality)
            // Only an empty stored country falls back to the locale's display name; any other
            // value is shown as stored.
            if (customer.country == "") {
                view.findViewById<TextView>(ResourceIds.textViewCountry).text = Locale.getDefault().displayCountry
            } else {
                view.findViewById<TextView>(ResourceIds.textViewCountry).text = customer.country
            }
            view.findViewById<TextInputEditText>(ResourceIds.editTextPhoneNumber).setText(customer.phoneNumber)
        } else view.findViewById<TextView>(ResourceIds.textViewCountry).text = Locale.getDefault().displayCountry

        view.findViewById<ScrollView>(ResourceIds.scrollView).setOnTouchListener { _, _ ->
            activity.hideSoftInput()
            // Returning false leaves the touch unconsumed so the scroll view still scrolls; hiding
            // the keyboard is only a side effect.
            false
        }

        view.findViewById<TextView>(ResourceIds.textViewCountry).setOnClickListener {
            activity.hideSoftInput()
            val countryMap = countries ?: CountryNames.getCountryNames()
            val countryCode = Locale.getDefault().country
            // The preselection follows the device locale's country code, not the text currently in
            // the field, and indexOfFirst gives -1 when that code is not a key. Keys and values
            // come from the same map, so index i among the keys names the same country as index i
            // in the item array below.
            val countryIndex = countryMap.keys.indexOfFirst { code -> code == countryCode }
            MaterialDialog.Builder(activity)
                .title(R.string.select_country)
                .items(*countryMap.values.toTypedArray())
                .negativeText(android.R.string.cancel)
                .positiveText(android.R.string.ok)
                .itemsCallbackSingleChoice(countryIndex) { _, _, _, text ->
                    val textView = view.findViewById<TextView>(ResourceIds.textViewCountry)
                    // The field receives the display name, not the code, so that name is what
                    // Continue passes on. Returning true accepts the choice.
                    textView.text = text
                    true
                }
                .show()
        }

        // Rounds the Continue button's ripple background with a 5 dp radius converted to pixels.
        val radius = ViewStyler.cornerRadiiForLayoutDirection(true, true,
            activity.dpToPx(5f).toFloat()
        )
        ViewStyler.applyRippleBackground(
            view.findViewById(ResourceIds.buttonContinue),
            ContextCompat.getColor(activity, R.color.action_button_green),
            false, radius, activity.dpToPx(1f))

        view.findViewById<Button>(ResourceIds.buttonContinue).setOnClickListener {
            val street = view.findViewById<TextInputEditText>(ResourceIds.editTextStreet).text.toString()
            val street2 = view.findViewById<TextInputEditText>(ResourceIds.editTextStreet2).text.toString()
            val postalCode = view.findViewById<TextInputEditText>(ResourceIds.editTextPostalCode).text.toString()
            val locality = view.findViewById<TextInputEditText>(ResourceIds.editTextLocality).text.toString()
            val country = view.findViewById<TextView>(ResourceIds.textViewCountry).text.toString()
            val phoneNumber = view.findViewById<TextInputEditText>(ResourceIds.editTextPhoneNumber).text.toString()
            val lastName = view.findViewById<TextInputEditText>(ResourceIds.editTextLastName).text.toString()
            val firstName = view.findViewById<TextInputEditText>(ResourceIds.editTextFirstName).text.toString()
            // Street2 is the only optional field. isNotEmpty treats whitespace as content, so a
            // field holding only spaces passes.
            if (
                street.isNotEmpty() && postalCode.isNotEmpty() && locality.isNotEmpty()
                && country.isNotEmpty() && phoneNumber.isNotEmpty()
                && lastName.isNotEmpty() && firstName.isNotEmpty()
            ) {

                // The profile is read again at click time rather than reused from the prefill, so
                // a profile added or removed since then is seen.
                val customer = activity.dao.categoryDao.usersQuery().findFirst()
                val userId: Long? = customer?.id
                // The address is saved only when the switch is on and a profile exists. The
                // transaction runs with its own background Realm, which is why a new RealmDao(it)
                // is built instead of using activity.dao.
                if (view.findViewById<SwitchCompat>(ResourceIds.switchSaveAddress).isChecked && userId != null) {
                    activity.dao.realm.executeTransactionAsync {
                        RealmDao(it).categoryDao.updateAddress(
                            userId, street, street2, postalCode, locality, country, phoneNumber
                        )
                    }
                }
                // Called right after the write is scheduled, without waiting for it to finish; all
                // ten values, including the names, go to the next step.
                OnClickManager.openAddressForm(
                    activity,
                    shippingId,
                    street, street2, postalCode, locality, country, phoneNumber, lastName, firstName
                )
            } else {
                MaterialDialog.Builder(activity)
                    .title(activity.getString(R.string.field_required))
                    .content(activity.getString(R.string.fill_to_continue))
                    .positiveText(resources.getString(android.R.string.ok))
                    .cancelable(true)
                    .show()
                YoYo.with(Techniques.Shake).duration(500).playOn(view.findViewById<Button>(ResourceIds.buttonContinue))

                // Tracks whether a field has already taken focus, so every empty field gets an
                // error but only the first in form order gets focus. Example: street filled,
                // postal code and phone empty; both get errors and the postal code takes focus.
                var itFocused = false
                if (street.isEmpty()) {
                    view.findViewById<TextInputEditText>(ResourceIds.editTextStreet).requestFocus()
                    view.findViewById<TextInputEditText>(ResourceIds.editTextStreet)
                        .error = activity.getString(R.string.field_cant_be_empty)
                    itFocused = true
                }

                if (postalCode.isEmpty()) {
                    view.findViewById<TextInputEditText>(ResourceIds.editTextPostalCode)
                        .error = activity.getString(R.string.field_cant_be_empty)
                    if (!itFocused) {
                        view.findViewById<TextInputEditText>(ResourceIds.editTextPostalCode).requestFocus()
                        itFocused = true
                    }
                }

                if (locality.isEmpty()) {
                    view.findViewById<TextInputEditText>(ResourceIds.editTextLocality)
                        .error = activity.getString(R.string.field_cant_be_empty)
                    if (!itFocused) {
                        view.findViewById<TextInputEditText>(ResourceIds.editTextLocality).requestFocus()
                        itFocused = true
                    }
                }
                if (country.isEmpty()) {
                    view.findViewById<TextView>(ResourceIds.textViewCountry)
                        .error = activity.getString(R.string.field_cant_be_empty)
                    if (!itFocused) {
                        view.findViewById<TextView>(ResourceIds.textViewCountry).requestFocus()
                        itFocused = true
                    }
                }
                if (phoneNumber.isEmpty()) {
                    view.findViewById<TextInputEditText>(ResourceIds.editTextPhoneNumber)
                        .error = activity.getString(R.string.field_cant_be_empty)
                    if (!itFocused) {
                        view.findViewById<TextInputEditText>(ResourceIds.editTextPhoneNumber).requestFocus()
                        itFocused = true
                    }
                }
                if (lastName.isEmpty()) {
                    view.findViewById<TextInputEditText>(ResourceIds.editTextLastName)
                        .error = activity.getString(R.string.field_cant_be_empty)
                    if (!itFocused) {
                        view.findViewById<TextInputEditText>(ResourceIds.editTextLastName).requestFocus()
                        itFocused = true
                    }
                }
                if (firstName.isEmpty()) {
                    view.findViewById<TextInputEditText>(ResourceIds.editTextFirstName)
                        .error = activity.getString(R.string.field_cant_be_empty)
                    if (!itFocused) {
                        // This is the last check, so itFocused is not updated.
                        view.findViewById<TextInputEditText>(ResourceIds.editTextFirstName).requestFocus()
                    }
                }
            }
        }
    }

    /**
     * Returns true only when one of the seven listed fields is empty and gets Enter, the focus
     * key, Done or Next. In that case it shows the error and consumes the action, so focus stays
     * on the field. Every other case returns false and leaves default handling, such as moving to
     * the next field, in place.
     */
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (requireView().findViewById<TextInputEditText>(ResourceIds.editTextStreet).id == v.id
            || requireView().findViewById<TextInputEditText>(ResourceIds.editTextPostalCode).id == v.id
            || requireView().findViewById<TextInputEditText>(ResourceIds.editTextLocality).id == v.id
            || requireView().findViewById<TextView>(ResourceIds.textViewCountry).id == v.id
            || requireView().findViewById<TextInputEditText>(ResourceIds.editTextPhoneNumber).id == v.id
            || requireView().findViewById<TextInputEditText>(ResourceIds.editTextLastName).id == v.id
            || requireView().findViewById<TextInputEditText>(ResourceIds.editTextFirstName).id == v.id) {
            // event is null for plain IME actions, so the key checks use safe calls and the
            // actionId checks cover that case.
            if ((
                        event?.keyCode == KeyEvent.KEYCODE_ENTER
                        || event?.keyCode == KeyEvent.KEYCODE_FOCUS
                        )
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_NEXT) {
                if (v.text.toString().isEmpty()) {
                    v.error = activity.getString(R.string.field_cant_be_empty)
                    return true
                }
            }
        }
        return false
    }

    companion object {

        private val TAG_NAME = "AddressPayment"

        val tag: String
            get() = TAG_NAME

        private val SHIPPING_ID_KEY: String = "shippingId"

        // Fragment related construction methods
        fun newInstance(shippingId: Long): AddressPaymentFragment {
            // Puts the id into arguments under the key onCreate reads, so it is kept when the
            // framework recreates the fragment with its arguments.
            return AddressPaymentFragment().apply {
                val b = Bundle().apply {
                    putLong(SHIPPING_ID_KEY, shippingId)
                }
                arguments = b
            }
        }
    }
}
