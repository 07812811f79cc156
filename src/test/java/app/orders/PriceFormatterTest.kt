package app.orders

import android.content.Context
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PriceFormatterTest {
    private val context: Context = org.robolectric.RuntimeEnvironment.getApplication()
    private val savedLocale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(savedLocale)

    @Test
    fun zeroIsFreeUnlessAsked() {
        assertEquals("Free", PriceFormatter.formatPrice(context, 0.0))
        Locale.setDefault(Locale.US)
        assertEquals("+0.00 €", PriceFormatter.formatPrice(context, 0.0, isFreeIfZero = false, showPlus = true))
    }

    @Test
    fun pricesHaveTwoDecimalsAndTheirUnit() {
        Locale.setDefault(Locale.FRANCE)
        assertEquals("2,50 €", PriceFormatter.formatPrice(context, 2.5))
        assertEquals("-1,00 € / piece", PriceFormatter.formatPrice(context, -1.0, showPlus = true, perPiece = true))
    }
}
