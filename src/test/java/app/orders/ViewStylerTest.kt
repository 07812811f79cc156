/*
 * Checks ViewStyler's corner radii for the layout direction and its blending of two colours.
 */
package app.orders

import android.app.Application
import android.graphics.Color
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ViewStylerTest {

    @Test
    fun startCornersAreOnTheLeftInLtrAndOnTheRightInRtl() {
        val saved = Locale.getDefault()
        try {
            Locale.setDefault(Locale.FRANCE)
            // The array holds x,y radius pairs for the top-left, top-right, bottom-right and
            // bottom-left corners. In left-to-right French, the start corners are on the left:
            // indices 0-1 and 6-7.
            assertArrayEquals(floatArrayOf(8f, 8f, 0f, 0f, 0f, 0f, 8f, 8f), ViewStyler.cornerRadiiForLayoutDirection(true, false, 8f), 0f)
            // Arabic is a right-to-left locale, so the start corners move to the top-right and
            // bottom-right.
            Locale.setDefault(Locale("ar"))
            assertArrayEquals(floatArrayOf(0f, 0f, 8f, 8f, 8f, 8f, 0f, 0f), ViewStyler.cornerRadiiForLayoutDirection(true, false, 8f), 0f)
        } finally {
            Locale.setDefault(saved)
        }
    }

    @Test
    fun blendingWeighsTheFirstColourAndDropsAlpha() {
        val blended = ViewStyler.blendColors(Color.argb(128, 200, 0, 100), Color.WHITE, 0.5f)
        // Each channel is 0.5 × first + 0.5 × white, with the fraction dropped: red (200 + 255) /
        // 2 = 227, green 127, blue 177. The alpha of 128 plays no part, and the result is opaque.
        assertEquals(Color.rgb(227, 127, 177), blended)
    }
}
