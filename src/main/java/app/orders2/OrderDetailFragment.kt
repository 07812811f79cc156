/*
 * Shows one purchase in a dialog without a title bar, looked up by the order id passed through
 * newInstance or restored from saved state. While resumed it holds an async query for that id.
 * Each valid result rebuilds the whole view through bindOrder, and an invalid one navigates back.
 * bindOrder fills the header, totals and payment line, then clears and refills the item list with
 * rows and separators it inflates itself, summing item ratings into the subtotal. onPause drops
 * the listeners, so updates stop while the dialog is paused.
 */
package app.orders2

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.extensions.setTextOrHide
import app.model.Purchase
import app.orders.PriceFormatter
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import java.text.DecimalFormat

class OrderDetailFragment : DialogFragment() {
    /**
     * Assigned in onCreate; reading it earlier throws because it is lateinit.
     */
    lateinit var activity: AppActivity

    /**
     * Stays 0 if neither saved state nor arguments supply a value.
     */
    private var orderId: Long = 0
    private var accentColor = 0

    /**
     * Holds the async query result so its listeners can be removed in onPause and before the next
     * subscription.
     */
    private var orderListener: Purchase? = null

    // The views of fragment_order
    private val textViewNumOrder get() = requireView().findViewById<TextView>(R.id.textViewNumOrder)
    /**
     * Like the other getters here, this looks the view up again on every read and throws through
     * requireView when the fragment has no view.
     */
    private val textViewDate get() = requireView().findViewById<TextView>(R.id.textViewDate)
    private val total_value get() = requireView().findViewById<TextView>(R.id.total_value)
    private val limit_payment_name get() = requireView().findViewById<TextView>(R.id.limit_payment_name)
    private val amount_tax get() = requireView().findViewById<TextView>(R.id.amount_tax)
    private val amount_shipping get() = requireView().findViewById<TextView>(R.id.amount_shipping)
    private val linear_layout_order_contents get() = requireView().findViewById<LinearLayout>(R.id.linear_layout_order_contents)
    private val textViewSubtotalAmount get() = requireView().findViewById<TextView>(R.id.textViewSubtotalAmount)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = getActivity() as AppActivity
        (savedInstanceState ?: arguments)?.let {
            // Saved state is preferred over arguments, so the id written in onSaveInstanceState
            // wins after recreation.
            orderId = it.getLong(argOrderId)
        }

        accentColor = activity.appColor
    }

    private fun bindOrder(order: Purchase) {
        // The toolbar title lives in the host activity's layout, not in this fragment's view.
        activity.findViewById<TextView>(R.id.textViewToolbarTitle).text = getString(R.string.command_x, order.id)

        val decimalFormatter = DecimalFormat()
        decimalFormatter.maximumFractionDigits = 2
        decimalFormatter.minimumFractionDigits = 2

        textViewNumOrder.text = getString(R.string.command_x, order.id)
        textViewNumOrder.setTextColor(accentColor)
        textViewDate.setTextOrHide(order.date?.let { activity.dateFormatMedium.format(it) })
        total_value.text = PriceFormatter.formatPrice(activity, order.price + order.tax + order.shipping)
        // A removal order shows a fixed string in place of its payment method.
        if (order.paymentType == Purchase.REMOVAL) {
            limit_payment_name.text = getString(R.string.payment_removal)
        } else {
            limit_payment_name.text = order.paymentMethod
        }
        amount_tax.text = PriceFormatter.formatPrice(activity, order.tax, false)
        amount_shipping.text = PriceFormatter.formatPrice(activity, order.shipping, false)

        var amountItems = 0f
        val items = ArrayList(order.items)
        // Clearing first keeps repeated change notifications from stacking duplicate rows.
        linear_layout_order_contents.removeAllViews()
        for ((i, orderItem) in items.withIndex()) {
            // Because of the divider between items we handle inflating views ourselves
            val itemRow = layoutInflater.inflate(
                R.layout.order_item,
                linear_layout_order_contents,
                false,
            ) as LinearLayout

            val itemTitle = itemRow.findViewById<TextView>(R.id.textViewOrderItemTitle)
            val itemQuantity = itemRow.findViewById<TextView>(R.id.textViewOrderItemQuantity)
            val itemTotal = itemRow.findViewById<TextView>(R.id.textViewOrderItemTotal)
            val itemVariations = itemRow.findViewById<TextView>(R.id.textViewOrderItemVariations)

            val variations = orderItem.variations
            // With variations titled "Large" and "Red", the text becomes "Large,\nRed".
            if (variations.isNotEmpty()) {
                val mStringBuilder = StringBuilder()

                for ((j, variation) in variations.withIndex()) {
                    mStringBuilder.append(variation.title)

                    // Don't add a comma after the last item
                    if (j < variations.size - 1) {
                        mStringBuilder.append(",\n")
                    }
                }

                itemVariations.text = mStringBuilder.toString()
            } else {
                // Each row is freshly inflated, so hiding this view affects only the current row.
                itemVariations.visibility = View.GONE
            }

            // The subtotal is the sum of item ratings, not of price, tax and shipping: ratings 3.5
            // and 2.0 give a subtotal of 5.5.
            amountItems += orderItem.rating
            itemTitle.text = orderItem.title
            itemQuantity.text = orderItem.count.toString()
            itemTotal.text = PriceFormatter.formatPrice(activity, orderItem.rating.toDouble(), false, false)

            // A separator goes before every item except the first, so three items produce row,
            // separator, row, separator, row.
            if (i != 0) {
                linear_layout_order_contents.addView(
                    layoutInflater.inflate(
                        R.layout.line_separator_px,
                        linear_layout_order_contents,
                        false
                    )
                )
            }

            linear_layout_order_contents.addView(itemRow)
        }

        textViewSubtotalAmount.text = PriceFormatter.formatPrice(activity, amountItems.toDouble())
    }

    private fun subscribeToOrder() {
        orderListener?.removeAllChangeListeners()
        // This runs on every resume, so the previous orderListener is passed through removeAllChangeListeners() before
        // the new query result replaces it at the end.
        val orderListener = activity.dao.invoiceDao.queryById(orderId).findFirstAsync()
        // Fires when the async query loads and again on each later change to the result.
        orderListener.addChangeListener<Purchase> { changes, _ ->
            if (changes.isValid()) {
                bindOrder(changes)
            } else {
                activity.navigator.goBack()
            }
        }

        // The local shadows the field, so "this." is needed to keep the new result for onPause and
        // the next resume.
        this.orderListener = orderListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_order, container, false) as ViewGroup
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets onCreate restore the same order when the fragment is recreated.
        outState.putLong(argOrderId, orderId)
    }

    override fun onResume() {
        super.onResume()
        subscribeToOrder()
    }

    override fun onPause() {
        // removeAllChangeListeners() runs before super.onPause, pairing with the subscription made in onResume.
        orderListener?.removeAllChangeListeners()
        super.onPause()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // disabling the title bar for this dialog fragment
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        val logTag = "OrderFragment"
        /**
         * The single bundle key shared by newInstance, onCreate and onSaveInstanceState.
         */
        private val argOrderId = "orderId"

        /**
         * The id travels in the arguments bundle, which onCreate reads if there is no saved state.
         */
        fun newInstance(orderId: Long): OrderDetailFragment {
            val f = OrderDetailFragment()

            val args = Bundle()
            args.putLong(argOrderId, orderId)
            f.arguments = args
            return f
        }
    }
}
