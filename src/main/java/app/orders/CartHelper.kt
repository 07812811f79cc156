/*
 * Prices cart lines and totals, and shows the dialogs that follow adding an item, placing an order
 * and choosing cart options. getItemTotal is the base of the pricing chain: getItemSubtotal
 * multiplies it by quantity, getCartTotal sums subtotals, and the two shipping methods add
 * conditional fees on top. The fees are compared against the cart total before any fee is added.
 * showOrderThanks clears the channel options in a synchronous Realm transaction before its dialog
 * appears. updateOptions writes options in an async transaction and reports back through optional
 * callbacks.
 */
package app.orders

import androidx.core.content.ContextCompat
import app.clicks.OnClickManager
import app.dao.RealmDao
import app.extensions.popBackStackByTag
import app.model.Address
import app.model.CartItem
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import home.HomeFragment
import io.realm.Realm
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

object CartHelper {

    /**
     * Runs for every button of the thanks dialog. It first pops the back stack to the HomeFragment
     * tag, and only a POSITIVE press then opens the notes fragment on top of that.
     */
    private fun onDialogResult(activity: AppActivity, dialog: MaterialDialog, which: DialogAction) {
        val fm = activity.supportFragmentManager
        val tag = HomeFragment.getTag()
        fm.popBackStackByTag(tag, false, true)
        when (which) {
            DialogAction.POSITIVE -> OnClickManager.openNotesFragment(activity)
            else -> {}
        }
    }

    private fun addOptions(
        sheetId: String,
        appId: Int,
        optionsIds: List<Long>,
        realm: Realm
    ) {
        // Wraps the Realm handed in by the async transaction, so the insert commits or rolls back
        // with that transaction.
        val realmDao = RealmDao(realm)
        realmDao.channelDao.insertOptions(sheetId, appId, optionsIds)
    }

    /**
     * Lets callers pass null for the success callback; nothing happens then.
     */
    private fun invokeIfNotNull(callback: (() -> Unit)?) {
        callback?.invoke()
    }

    /**
     * Forwards the transaction error only when an error callback was given.
     */
    private fun invokeOnError(callback: ((Throwable) -> Unit)?, error: Throwable) {
        callback?.invoke(error)
    }

    /**
     * Takes the dialog and button only so it matches the onPositive callback shape.
     */
    private fun goToCart(activity: AppActivity, dialog: MaterialDialog, which: DialogAction) {
        OnClickManager.openOrderFragment(activity)
    }

    /**
     * Called only inside the executeTransaction block of showOrderThanks, which supplies the write
     * transaction.
     */
    private fun clearOptions(realm: Realm) {
        RealmDao(realm).channelDao.clear()
    }

    /**
     * Unit price is the variation's price, or 0 when null, plus each non-null option's owner
     * valueValue.
     */
    fun getItemTotal(cartItem: CartItem): Float {
        // XXX: Might crash
        val variation = cartItem.sheet!!
        var total = variation.price ?: 0.0f
        for (option in cartItem.cartItemVariationOptions.filterNotNull()) {
            total += option.owner!!.valueValue
        }
        return total
    }

    /**
     * Example: price 5.0 with options 1.0 and 0.5 at quantity 2 gives 6.5 each and 13.0 in total.
     */
    fun getItemSubtotal(cartItem: CartItem): Float {
        return getItemTotal(cartItem) * cartItem.quantity
    }

    /**
     * An empty list gives 0.0.
     */
    fun getCartTotal(cartItems: List<CartItem>): Float {
        var total = 0.0f
        for (cartItem in cartItems) {
            total += getItemSubtotal(cartItem)
        }
        return total
    }

    fun getTotalWithShipping(cartItemsFiltered: List<CartItem>, shipping: Address?): Float {
        var sum = getCartTotal(cartItemsFiltered)
        if (shipping != null) {
            val accuracy = shipping.accuracy
            val altitude = shipping.altitude
            // The fee is added only when it is non-null and non-zero, and when there is no
            // altitude threshold or the total is below it. Example: total 20, accuracy 3 and
            // altitude 25 give 23; total 30 stays 30. A null shipping returns the plain cart
            // total.
            if (accuracy != null && accuracy != 0.0f && (altitude == null || sum < altitude)) {
                sum += accuracy
            }
        }
        return sum
    }

    fun getTotalWithShippingOption(
        cartItemsFiltered: List<CartItem>,
        shipping: Address,
        dineIn: Boolean
    ): Float {
        val cartTotal = getCartTotal(cartItemsFiltered)
        val accuracy = shipping.accuracy
        val altitude = shipping.altitude
        val distance = shipping.distance
        val radius = shipping.radius
        var toRet = cartTotal
        // Both thresholds use cartTotal, not toRet, so the first fee cannot push the total past
        // the second threshold.
        if (accuracy != null && accuracy != 0.0f && (altitude == null || cartTotal < altitude)) {
            toRet += accuracy
        }
        // Example: cartTotal 10, accuracy 2 with altitude 15, and dineIn with distance 1 and
        // radius null give 13.
        if (dineIn && distance != null && distance != 0.0f && (radius == null || cartTotal < radius)) {
            toRet += distance
        }
        return toRet
    }

    /**
     * Shows nothing when the item has no sheet or i is not positive. i both picks the plural form
     * of the title and fills its count.
     */
    fun showItemAddedDialog(activity: AppActivity, cartItem: CartItem, i: Int) {
        val variation = cartItem.sheet
        if (variation != null && i > 0) {
            val builder = MaterialDialog.Builder(activity)
                .apply {
                    val d = ContextCompat.getDrawable(activity, R.drawable.ic_done_black_24dp)!!
                    // SRC_ATOP tints the check icon's opaque pixels green while keeping its shape.
                    d.setColorFilter(
                        BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                            ContextCompat.getColor(activity, R.color.beauty_green),
                            BlendModeCompat.SRC_ATOP
                        )
                    )
                    icon(d)
                        .title(
                            activity.resources.getQuantityString(
                                R.plurals.cart_item_added,
                                i,
                                i
                            )
                        )
                        .content(
                            variation.title + " " +
                                    activity.getString(R.string.add_to_basket) + "\n" +
                                    activity.getString(R.string.current_quantity) + " : " + cartItem.quantity
                        )
                        .negativeText(activity.getString(R.string.continue_shopping))
                    // Without dine-in the dialog has only the continue-shopping button.
                    if (activity.appPreferences.readDineInEnabled()) {
                        positiveText(activity.getString(R.string.go_to_cart))
                        onPositive { dialog, which -> goToCart(activity, dialog, which) }
                    }
                }
            builder.show()
        }
    }

    fun showOrderThanks(activity: AppActivity) {
        // Runs synchronously, so the options are already gone when refresh runs and the dialog
        // appears.
        activity.dao.realm.executeTransaction {
            clearOptions(it)
        }
        activity.appUpdateLifecycle?.refresh()
        MaterialDialog.Builder(activity)
            .title(activity.getString(R.string.thanks))
            .content(activity.getString(R.string.thanks_for_this_order))
            .negativeText(activity.getString(R.string.close))
            .positiveText(activity.getString(R.string.history))
            .cancelable(true)
            .onAny { dialog, which ->
                onDialogResult(activity, dialog, which)
            }
            .show()
    }

    fun updateOptions(
        dao: RealmDao,
        sheetId: String,
        appId: Int,
        optionsIds: List<Long>,
        onSuccess: (() -> Unit)?,
        onError: ((error: Throwable) -> Unit)?
    ) {
        // addOptions runs on Realm's background thread. After the commit onSuccess is called, and
        // on failure onError is called; either may be null.
        dao.realm.executeTransactionAsync({ realm ->
            addOptions(sheetId, appId, optionsIds, realm)
        }, {
            invokeIfNotNull(onSuccess)
        }, { error: Throwable ->
            invokeOnError(onError, error)
        })
    }

}
