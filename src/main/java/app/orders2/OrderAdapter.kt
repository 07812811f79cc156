/*
 * Binds a list of purchases to RecyclerView rows, each showing the date, the order number in the
 * activity's accent color, and a total made of price plus tax plus shipping. Assigning orders
 * redraws the whole list, and a null list shows no rows. Tapping a row opens the detail for that
 * order's id. The adapter is also the divider provider, returning the same drawable size for
 * middle and start dividers.
 */
package app.orders2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.clicks.OnClickManager
import app.drawable.Size
import app.extensions.setTextOrHide
import app.model.Purchase
import app.orders.PriceFormatter
import app.orders.ViewStyler
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import dividers.DividerProvider

class OrderAdapter(val activity: AppActivity) : RecyclerView.Adapter<OrderAdapter.OrderViewHolder>(), DividerProvider {
    private val accentColor = activity.appColor

    /**
     * Each assignment redraws every row, with no item-level diff.
     */
    var orders: List<Purchase>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        // getItemCount reports 0 while orders is null, so this is only reached with a non-null
        // list.
        holder.bind(orders!![position])
    }

    /**
     * Loaded once per adapter and shared by both divider callbacks below.
     */
    private val divider = Size.DrawableSize(ContextCompat.getDrawable(activity, R.drawable.divider_square_1px)!!)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.holder_order, parent, false)
        return OrderViewHolder(view)
    }

    override fun midDivider(viewType: Int): Size {
        return divider
    }

    override fun startDivider(viewType: Int): Size {
        return divider
    }

    override fun getItemCount(): Int {
        return orders?.size ?: 0
    }

    inner class OrderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val dateView: TextView = itemView.findViewById(R.id.textViewDate)
        private val totalView: TextView = itemView.findViewById(R.id.textViewTotal)
        private val numOrderView: TextView = itemView.findViewById(R.id.textViewNumOrder)

        init {
            // Built once per holder, so the ripple uses the accent color read when the adapter was
            // created.
            view.background = ViewStyler.createRippleDrawable(accentColor)
        }

        fun bind(order: Purchase) {
            // Re-set on every bind so that a recycled holder opens the order it now shows, not an
            // earlier one.
            itemView.setOnClickListener { OnClickManager.openNoteDetail(activity, order.id) }

            dateView.setTextOrHide(order.date?.let { activity.dateFormatMedium.format(it) })
            // For example, price 10.0, tax 0.8 and shipping 2.0 are formatted as a total of 12.8.
            totalView.text = PriceFormatter.formatPrice(activity, order.price + order.tax + order.shipping)
            numOrderView.text = activity.getString(R.string.command_x, order.id)
            numOrderView.setTextColor(accentColor)
        }
    }
}
