/*
 * Turns amounts into display strings with exactly two decimals in the default locale, followed by
 * a unit label. Amounts of zero can be shown as "free", and non-negative amounts can be given a
 * plus sign.
 */
package app.orders

import android.content.Context
import com.mirivia.papyrus.R
import java.text.DecimalFormat

object PriceFormatter {

    fun formatPrice(
        context: Context,
        price: Double,
        isFreeIfZero: Boolean = true,
        showPlus: Boolean = false,
        perPiece: Boolean = false
    ): String {
        // A negative zero also matches here, because -0.0 == 0.0.
        if (price == 0.0 && isFreeIfZero) {
            return context.getString(R.string.free)
        }
        val priceWithDecimals = formatNumber(price, min = 2, max = 2)
        val unit = context.getString(
            if (!perPiece) R.string.sheet_price_label_end else R.string.sheet_piece_per_price_label_end
        )
        val toPrint = "$priceWithDecimals $unit"
        // Zero counts as non-negative, so with isFreeIfZero false and showPlus true it prints with
        // a plus.
        return if (showPlus && !(price < 0.0)) {
            "+$toPrint"
        } else {
            toPrint
        }
    }

    /** The same for Float amounts (cart totals, shipping costs, orders). */
    fun formatPrice(
        context: Context,
        price: Float,
        isFreeIfZero: Boolean = true,
        showPlus: Boolean = false,
        perPiece: Boolean = false
    ): String = formatPrice(context, price.toDouble(), isFreeIfZero, showPlus, perPiece)

    /**
     * Uses the default locale's grouping and decimal separator, and DecimalFormat rounds HALF_EVEN
     * by default. Example: 0.125 with max 2 gives "0.12".
     */
    fun formatNumber(number: Double, min: Int, max: Int): String {
        return DecimalFormat.getNumberInstance().apply {
            minimumFractionDigits = min
            maximumFractionDigits = max
        }.format(number)
    }
}
