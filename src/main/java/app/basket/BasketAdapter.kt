/*
 * Shows each cart entry as a row with its picture, title, chosen options, quantity and prices, and
 * lets the user change the quantity in place. The list is replaced as a whole through setItems,
 * and every bind reads one CartItem and rebuilds all row content and click listeners from it. Plus
 * and minus clicks do not touch the list themselves: they pass a +1 or -1 quantity change, with
 * the entry's option ids, to CartHelper.updateOptions on the activity's dao. The adapter also
 * implements DividerProvider and returns the same 1px divider size for middle and start positions.
 */
package app.basket

import android.graphics.Typeface
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.attrs.ResourceIds
import app.clicks.OnClickManager
import com.afollestad.materialdialogs.MaterialDialog
import app.drawable.Size
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import app.model.CartItem
import app.orders.CartHelper
import app.orders.ImageLoader
import app.orders.PriceFormatter
import app.util.AppColors
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import com.facebook.drawee.view.SimpleDraweeView
import dividers.DividerProvider

class BasketAdapter(val activity: AppActivity) : RecyclerView.Adapter<BasketAdapter.BasketItemHolder>(), DividerProvider {

    /**
     * Stays null until setItems is first called; while null, the adapter reports zero items and
     * binds nothing.
     */
    private var items: List<CartItem>? = null

    /**
     * Measured once from the 1px divider drawable; the !! throws at construction if that drawable
     * cannot be loaded.
     */
    private val dividerSize = Size.DrawableSize(ContextCompat.getDrawable(activity, R.drawable.divider_square_1px)!!)

    /**
     * Read once when the adapter is created, so a later change to the stored color only shows up
     * in a new adapter.
     */
    val accentColor = AppColors.getColor(activity.appPreferences)

    override fun onBindViewHolder(holder: BasketItemHolder, position: Int) {
        // Local copy so the smart cast to non-null holds for the indexed read below.
        val items = items

        if (items != null) {
            holder.bind(items[position])
        }
    }

    override fun onViewRecycled(holder: BasketItemHolder) {
        super.onViewRecycled(holder)

        // Only the info row's listener is cleared here; plus and minus keep theirs until the next
        // bind overwrites them.
        holder.infoLayout.setOnClickListener(null)
    }

    fun setItems(items: List<CartItem>) {
        this.items = items

        // Full refresh with no per-row diff, since the new list may differ at any position.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasketItemHolder {
        val holderView = LayoutInflater.from(parent.context).inflate(R.layout.holder_basket_item, parent, false)

        return BasketItemHolder(holderView)
    }

    override fun midDivider(viewType: Int): Size = dividerSize

    override fun startDivider(viewType: Int): Size = dividerSize

    override fun getItemCount(): Int = items?.size ?: 0

    inner class BasketItemHolder(v: View) : RecyclerView.ViewHolder(v) {

        private val imageView = itemView.findViewById<SimpleDraweeView>(ResourceIds.imageViewItem)
        val infoLayout = itemView.findViewById<LinearLayout>(ResourceIds.lineartLayoutCartItemInfo)
        private val nameView = itemView.findViewById<TextView>(ResourceIds.textViewName)
        private val pricePerPieceView = itemView.findViewById<TextView>(ResourceIds.textViewPriceByPiece)
        private val totalPriceView = itemView.findViewById<TextView>(ResourceIds.textViewPriceTotal)
        private val quantityView = itemView.findViewById<TextView>(ResourceIds.textViewQuantity)
        private val plusButton = itemView.findViewById<ImageView>(ResourceIds.imageViewPlus)
        private val minusButton = itemView.findViewById<ImageView>(ResourceIds.imageViewMin)
        private val optionsView = itemView.findViewById<TextView>(ResourceIds.textViewDeclisaisons)

        init {
            // Tinting happens once per holder, not per bind, because the accent color is the same
            // for every row.
            totalPriceView.setTextColor(accentColor)

            plusButton.drawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(accentColor, BlendModeCompat.SRC_ATOP)
            minusButton.drawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(accentColor, BlendModeCompat.SRC_ATOP)
        }

        fun bind(cartItem: CartItem) {
            quantityView.text = cartItem.quantity.toString()

            // Throws if the cart entry has no sheet; every later view update depends on it.
            val item = cartItem.sheet!!

            // Forces the row visible on every bind, whatever state the recycled view was in.
            itemView.visibility = View.VISIBLE

            val id = item.id

            infoLayout.setOnClickListener { v ->
                onSheetClick(id, v)
            }

            // Computed once per bind and captured by both the plus and the minus listener, so both
            // send the same option ids for this entry.
            val variationOptionIds = cartItem.cartItemVariationOptions.mapTo(ArrayList()) { it.productVariationOptionId }

            minusButton.setOnClickListener { v ->
                onMinusClick(cartItem, id, variationOptionIds, v)
            }

            plusButton.setOnClickListener { v ->
                onPlusClick(id, variationOptionIds, v)
            }

            val options = cartItem.cartItemVariationOptions

            if (options.isEmpty()) {
                optionsView.visibility = View.GONE
            } else {
                // Keeps the builder's length up to date so each span lands on the value just
                // appended; 3 is the length of " : ". For example, "Size : L" then "Color : Red"
                // bolds 7..8, and after the newline len is 9, so the second span covers 17..20.
                var len = 0
                val builder = SpannableStringBuilder()

                // One "title : value" line per option, with the value in bold
                for (i in 0 until options.size) {
                    val typeItem = options[i]
                    // Options whose title or value cannot be reached through this null-safe chain
                    // are left out of the text.
                    val title = typeItem?.owner?.history?.firstOrNull()?.variationType?.title
                    val name = typeItem?.owner?.sourceValue?.title
                    if (title != null && name != null) {
                        if (i > 0) {
                            builder.append("\n")
                            len += 1
                        }
                        builder.append(title)
                        builder.append(" : ")
                        builder.append(name)
                        builder.setSpan(StyleSpan(Typeface.BOLD), (len + title.length + 3), (len + title.length + 3 + name.length), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        len += title.length + 3 + name.length
                    }
                }

                // SPANNABLE keeps the bold spans attached to the text the view stores.
                optionsView.setText(builder, TextView.BufferType.SPANNABLE)

                optionsView.visibility = View.VISIBLE
            }

            nameView.text = item.title

            ImageLoader.loadBannerImage(activity.dao.realm(), activity.appPreferences, item.photos.firstOrNull { it.isEnabled }, imageView)

            // Without a price both prices are hidden. With a price, the total is always shown,
            // even when it is 0, and the per-piece price is hidden when it is 0.
            if (item.price == null) {
                pricePerPieceView.visibility = View.GONE
                totalPriceView.visibility = View.GONE
            } else {
                // Used as the per-piece amount, so the total is this value times the quantity,
                // e.g. 2.5 × 3 = 7.5.
                val rating = CartHelper.getItemTotal(cartItem)

                if (rating == 0f) {
                    pricePerPieceView.visibility = View.GONE
                } else {
                    pricePerPieceView.text = PriceFormatter.formatPrice(activity, rating.toDouble(), perPiece = true)
                    pricePerPieceView.visibility = View.VISIBLE
                }

                val totalItemPrice = rating * cartItem.quantity

                totalPriceView.text = PriceFormatter.formatPrice(activity, totalItemPrice.toDouble())
                totalPriceView.visibility = View.VISIBLE
            }
        }

        /**
         * The clicked view is not used; the sheet is opened by id alone.
         */
        private fun onSheetClick(sheetId: String, v: View) {
            OnClickManager.openSheet(activity, sheetId, null)
        }

        /**
         * At quantity 1 a -1 change is only sent after the user confirms a dialog whose text is
         * the delete_basket_item string. Higher quantities change at once.
         */
        private fun onMinusClick(cartItem: CartItem, id: String, variationOptionIds: ArrayList<Long>, v: View) {
            if (cartItem.quantity == 1) {
                MaterialDialog.Builder(activity)
                        .title(activity.getString(R.string.confirmation))
                        .content(activity.getString(R.string.delete_basket_item))
                        .cancelable(true)
                        .positiveText(activity.resources.getString(android.R.string.ok))
                        .negativeText(activity.resources.getString(android.R.string.cancel))
                        .onPositive { _, _ ->
                            CartHelper.updateOptions(activity.dao, id, -1, variationOptionIds, null, null)
                        }
                        .show()
            } else {
                CartHelper.updateOptions(activity.dao, id, -1, variationOptionIds, null, null)
            }
        }

        /**
         * Raises the count by one for the same sheet id and option ids the row was bound with.
         */
        private fun onPlusClick(id: String, variationOptionIds: ArrayList<Long>, v: View) {
            CartHelper.updateOptions(activity.dao, id, +1, variationOptionIds, null, null)
        }
    }
}
