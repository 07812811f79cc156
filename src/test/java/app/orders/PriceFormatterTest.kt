/*
 * Checks price formatting in the French locale: two decimals with a comma, a unit label at the
 * end, an optional sign, and the free label at zero.
 */
package app.orders

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PriceFormatterTest {

    @Test
    fun pricesHaveTwoDecimalsAUnitAndAreFreeAtZero() {
        val saved = Locale.getDefault()
        // The French locale makes the comma the decimal separator; the original locale is put back
        // in finally.
        Locale.setDefault(Locale.FRANCE)
        try {
            val context = RuntimeEnvironment.getApplication()
            // By default a zero price shows the free string instead of a number.
            assertEquals(context.getString(com.mirivia.papyrus.R.string.free), PriceFormatter.formatPrice(context, 0.0))
            val unit = context.getString(com.mirivia.papyrus.R.string.sheet_price_label_end)
            assertEquals("0,00 $unit", PriceFormatter.formatPrice(context, 0.0, isFreeIfZero = false))
            // showPlus puts a plus before positive prices only. A negative price keeps its minus
            // and gets no extra sign.
            assertEquals("+1,50 $unit", PriceFormatter.formatPrice(context, 1.5, showPlus = true))
            assertEquals("-2,00 $unit", PriceFormatter.formatPrice(context, -2.0, showPlus = true))
            val perPiece = context.getString(com.mirivia.papyrus.R.string.sheet_piece_per_price_label_end)
            // 12.345 is shown with two decimals as 12,35, and the per-piece flag swaps in the
            // per-piece label.
            assertEquals("12,35 $perPiece", PriceFormatter.formatPrice(context, 12.345, perPiece = true))
        } finally {
            Locale.setDefault(saved)
        }
    }
}
