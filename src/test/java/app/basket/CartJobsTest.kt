/*
 * Robolectric checks of the shop flows driven through the UI. Each test starts from a reset host,
 * goes from home into the shop list, adds products and asserts on the Realm cart rows, the cart
 * screen's formatted total, the dialogs shown and the requests BackendStandIn recorded. Conditions
 * are passed to Host.settle and its result is asserted, instead of being checked once.
 */
package app.basket

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.dao.RealmDao
import app.model.CartItem
import app.orders.PriceFormatter
import app.product.ProductSheetFragment
import backend.BackendStandIn
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import support.Content
import support.Host

/** The shop's cart and the product screen's options. */
@RunWith(RobolectricTestRunner::class)
class CartJobsTest {
    /**
     * A getter, so every access calls Realm.getDefaultInstance again rather than holding one
     * instance.
     */
    private val realm get() = Realm.getDefaultInstance()

    @Before
    fun setUp() = Host.reset()

    /**
     * Query of all cart rows; the tests sum their quantities or check that they are empty.
     */
    private fun cart() = realm.where(CartItem::class.java).findAll()

    /** Claire signed in on home, who taps the shop's tile: its product list. */
    private fun openShop(): AppActivity {
        val host = Content.openHome()
        // The Boolean from Content.tap is asserted, so a missing tile fails here rather than
        // later.
        assertTrue(Content.tap(Content.screen(host), "Boutique"))
        return host
    }

    /** The product row's cart icon in the shop list: a product without options is added at once. */
    private fun addFromList(host: AppActivity, title: String) {
        // Total quantity before the click, so the wait below expects exactly one more unit,
        // whichever row it lands on.
        val before = cart().sumOf { it.quantity }
        // rowWith climbs from the title text to its clickable row, so the cart icon found is the
        // one in that product's row.
        rowWith(Content.screen(host), title).findViewById<View>(R.id.imageViewSheetListingCartPlus)!!.performClick()
        assertTrue(Host.settle { cart().sumOf { it.quantity } == before + 1 })
    }

    /** The T-shirt's cart icon opens its product screen: the size chosen there, then "add". */
    private fun addTShirt(host: AppActivity, size: String) {
        rowWith(Content.screen(host), "T-shirt").findViewById<View>(R.id.imageViewSheetListingCartPlus)!!.performClick()
        Content.settle()
        // The product screen and the size picker are found by fragment tag, and the tappable texts
        // are searched in their dialogs' decor views.
        val product = host.supportFragmentManager.findFragmentByTag("ProductFragment") as ProductSheetFragment
        assertTrue(Content.tap(product.dialog!!.window!!.decorView, "Taille"))
        val sizes = host.supportFragmentManager.findFragmentByTag("SheetVariationType") as DialogFragment
        assertTrue(Content.tap(sizes.dialog!!.window!!.decorView, size))
        val before = cart().sumOf { it.quantity }
        product.requireView().findViewById<Button>(R.id.buttonActionAddBasket).performClick()
        assertTrue(Host.settle { cart().sumOf { it.quantity } == before + 1 })
    }

    /**
     * The item-added dialog, once the app shows it (its cart write's callback, which can come a
     * moment after the cart's quantity is seen). Found by its title: the host's location prompt, a
     * MaterialDialog too, stays open under it.
     */
    private fun addedDialog(): MaterialDialog? = ShadowDialog.getShownDialogs().lastOrNull {
        // The title is compared with the cart_item_added plural for a count of 1, matching the
        // single-unit adds here; lastOrNull picks the newest match.
        it.isShowing && (it as? MaterialDialog)?.titleView?.text ==
            RuntimeEnvironment.getApplication().resources.getQuantityString(R.plurals.cart_item_added, 1, 1)
    } as MaterialDialog?

    /** The item-added dialog: back closes it. */
    private fun closeAddedDialog() {
        assertTrue(Host.settle { addedDialog() != null })
        // onBackPressed dismisses the dialog the way the back key would, leaving the current
        // screen in place.
        addedDialog()!!.onBackPressed()
        Content.settle()
    }

    /** The item-added dialog's "continue shopping": the shop's list stays. */
    private fun continueShopping(host: AppActivity) {
        assertTrue(Host.settle { addedDialog() != null })
        addedDialog()!!.getActionButton(DialogAction.NEGATIVE).performClick()
        Content.settle()
        assertTrue(Host.shownFragment(host) !is CartFragment)
    }

    /** The item-added dialog's "go to cart". */
    private fun openCart(host: AppActivity): CartFragment {
        assertTrue(Host.settle { addedDialog() != null })
        addedDialog()!!.getActionButton(DialogAction.POSITIVE).performClick()
        assertTrue(Host.settle { Host.shownFragment(host) is CartFragment })
        return Host.shownFragment(host) as CartFragment
    }

    /**
     * Reads the total as displayed, so the expected values below go through price() for the same
     * formatting.
     */
    private fun total(cart: CartFragment) = cart.requireView().findViewById<TextView>(R.id.textViewTotal).text.toString()

    /**
     * Formats with the same flags as every other call here, so comparisons do not depend on locale
     * or currency symbol.
     */
    private fun price(host: AppActivity, amount: Float) = PriceFormatter.formatPrice(host, amount, true, false, false)

    @Test
    fun twoProductsAndTheirQuantitiesMakeTheTotal() {
        val host = openShop()
        addFromList(host, "Affiche") // 2 x 12
        closeAddedDialog()
        addFromList(host, "Affiche")
        continueShopping(host)
        addTShirt(host, "M") // 1 x 18
        val cart = openCart(host)
        // Two posters at 12 and one T-shirt at 18: 24 + 18 = 42.
        assertEquals(price(host, 42f), total(cart))
        val list = cart.requireView().findViewById<RecyclerView>(R.id.recyclerViewBasket)
        // Measuring and laying out at a fixed size makes the RecyclerView create its row views, so
        // they can be searched and clicked.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        // Two rows, not three: the second poster raised that row's quantity instead of adding a
        // row.
        assertEquals(2, list.adapter!!.itemCount)
        // the poster's row: one more
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.textViewName).text.startsWith("Affiche") }
        row.findViewById<View>(R.id.imageViewPlus).performClick()
        // One more poster gives 42 + 12 = 54, and the minus button brings the total back to 42.
        assertTrue(Host.settle { total(cart) == price(host, 54f) })
        row.findViewById<View>(R.id.imageViewMin).performClick()
        assertTrue(Host.settle { total(cart) == price(host, 42f) })
    }

    @Test
    fun emptyingTheCart() {
        val host = openShop()
        addFromList(host, "Affiche")
        val cart = openCart(host)
        // The overflow button opens a PopupWindow, and Robolectric's shadow application exposes
        // the latest one so its empty entry can be clicked.
        cart.requireView().findViewById<View>(R.id.more).performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        popup.contentView.findViewById<View>(R.id.textViewEmptyBasket).performClick()
        // Checks both the data and the screen: the cart rows are gone and the empty-basket layout
        // shows.
        assertTrue(Host.settle { cart().isEmpty() })
        assertTrue(Host.settle { cart.requireView().findViewById<View>(R.id.layoutEmptyBasket).visibility == View.VISIBLE })
    }

    @Test
    fun orderingWithoutAUserAsksToLogIn() {
        val host = openShop()
        addFromList(host, "Affiche")
        // Deleting the users after the add but before opening the cart leaves items in the cart
        // with nobody signed in.
        realm.executeTransaction { RealmDao(it).userDao.deleteAllUsers() }
        val cart = openCart(host)
        val command = cart.requireView().findViewById<View>(R.id.buttonCommand)
        // performClick fires even on a hidden view, so the button is first awaited visible, to
        // test what a user could reach.
        assertTrue(Host.settle { command.visibility == View.VISIBLE })
        command.performClick()
        // The newest dialog must be the login prompt, identified by its connection_is_required
        // title.
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals(host.getString(R.string.connection_is_required), dialog.titleView.text.toString())
    }

    @Test
    fun aProductWithOptionsAddsTheChosenOption() {
        val host = openShop()
        addTShirt(host, "XL")
        // single() also asserts that one add made exactly one cart row.
        val item = cart().single()
        assertEquals("6002", item.sheetId)
        // The row keeps the chosen size as its list of variation option ids, a single id here.
        assertEquals(listOf(613L), item.cartItemVariationOptions.map { it.productVariationOptionId })
        // The XL total is 20, unlike the 18 that size M adds in the first test, so the option's
        // price counts.
        assertEquals(price(host, 20f), total(openCart(host)))
    }

    /** Claire signs in, orders a poster and goes on with the shipping whose row starts with the label. */
    private fun orderWithShipping(label: String): AppActivity {
        val host = openShop()
        addFromList(host, "Affiche")
        val cart = openCart(host)
        val command = cart.requireView().findViewById<View>(R.id.buttonCommand)!!
        assertTrue(Host.settle { command.visibility == View.VISIBLE })
        command.performClick()
        // Host.settle is given a number here rather than a condition; the cast below fails if the
        // shippings screen has not come up.
        Host.settle(500)
        val shippings = Host.shownFragment(host) as ShippingsFragment
        rowWith(shippings.requireView(), label).performClick()
        shippings.requireView().findViewById<View>(R.id.buttonCommand)!!.performClick()
        Host.settle(500)
        return host
    }

    /** The clickable row around the shown text starting with `label`. */
    private fun rowWith(root: View, label: String): View {
        // A depth-first search in child order returns the first TextView whose text starts with
        // the label, so a short label can match an earlier, longer text.
        fun find(v: View): View? = if (v is TextView && v.text.startsWith(label)) v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var row = find(root)!!
        // Climbs parents until one has a click listener; a text with no clickable ancestor reaches
        // the root, whose parent is not a View, and the cast fails.
        while (!row.hasOnClickListeners()) row = row.parent as View
        return row
    }

    @Test
    fun aPickupOrderEmptiesTheCartThanksAndIsInTheOrders() {
        val host = orderWithShipping("Retrait")
        val payment = Host.shownFragment(host) as PaymentFragment
        // pay on pick-up
        payment.requireView().findViewById<View>(R.id.layoutPaymentRemoval)!!.performClick()
        // the pick-up point asks for the day in the note
        payment.requireView().findViewById<android.widget.EditText>(R.id.editTextNotes)!!.setText("Samedi")
        payment.requireView().findViewById<View>(R.id.buttonCommand)!!.performClick()
        // Waits until BackendStandIn holds a request under /api/order/removal and the cart is
        // empty, both at once.
        assertTrue(Host.settle { BackendStandIn.received["/api/order/removal"] != null && cart().isEmpty() })
        assertTrue(Host.settle { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.titleView?.text == host.getString(R.string.thanks) })
        // Each path maps to a list of sent field maps; single() asserts one request was sent, and
        // its fields carry the chosen shipping and the note typed on the payment screen.
        assertEquals("2", BackendStandIn.received["/api/order/removal"]!!.single()["shipping_id"])
        assertEquals("Samedi", BackendStandIn.received["/api/order/removal"]!!.single()["note"])
        // the thanks dialog's history: the order came back with the app's refresh, its detail shows the item
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        // The thanks dialog's positive button leads to the orders list, whose RecyclerView is
        // awaited until it has a row.
        assertTrue(Host.settle { (Host.shownFragment(host) as? app.orders2.OrdersFragment)?.view
            ?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerViewOrders)?.let { it.childCount > 0 } == true })
        Host.shownFragment(host)!!.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerViewOrders)!!
            .getChildAt(0).performClick()
        assertTrue(Host.settle { Host.shownFragment(host) is app.orders2.OrderDetailFragment })
        assertTrue(Host.settle { Host.visibleTexts(host).any { it.contains("Affiche : la salle des armures") } })
        // back: the orders, then home (the host's root), then out of the app
        host.onBackPressed(); Host.settle(300)
        assertTrue(Host.shownFragment(host) is app.orders2.OrdersFragment)
        host.onBackPressed(); Host.settle(300)
        assertTrue(Host.shownFragment(host) is home.HomeFragment)
        // A third back, from the root, finishes the activity instead of showing another fragment.
        host.onBackPressed()
        assertTrue(host.isFinishing)
    }

    /**
     * Collects every WebView under a view, depth-first, for the payment page check.
     */
    private fun webViews(v: View): List<android.webkit.WebView> = if (v is android.webkit.WebView) listOf(v)
        else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { webViews(g.getChildAt(it)) } } ?: emptyList()

    @Test
    fun aDeliveryNeedsItsAddressAndPaysInTheWebView() {
        val host = orderWithShipping("Livraison")
        val form = Host.shownFragment(host) as AddressPaymentFragment
        val view = form.requireView()
        fun fill(id: Int, text: String) = view.findViewById<TextView>(id)!!.setText(text)
        fill(R.id.editTextFirstName, "Claire"); fill(R.id.editTextLastName, "Dubois")
        fill(R.id.editTextStreet, "Rue Neuve 1"); fill(R.id.editTextPostalCode, "4000"); fill(R.id.editTextLocality, "Liège")
        // the phone is missing: refused
        view.findViewById<View>(R.id.buttonContinue)!!.performClick()
        Host.settle(300)
        // The identity check shows the same form instance is still shown after the refused
        // continue, so no navigation happened.
        assertTrue(Host.shownFragment(host) === form)
        fill(R.id.editTextPhoneNumber, "+32 4 000 00 00")
        view.findViewById<View>(R.id.buttonContinue)!!.performClick()
        Host.settle(500)
        val payment = Host.shownFragment(host) as PaymentFragment
        payment.requireView().findViewById<View>(R.id.buttonCommand)!!.performClick()
        // Waits until some WebView in the window last loaded a URL containing /payment/, read
        // through Robolectric's WebView shadow.
        assertTrue(Host.settle { webViews(host.window.decorView).any { shadowOf(it).lastLoadedUrl?.contains("/payment/") == true } })
        // The phone typed after the refusal is the one the pay request sent.
        assertEquals("+32 4 000 00 00", BackendStandIn.received["/api/order/pay"]!!.single()["phone"])
    }
}
