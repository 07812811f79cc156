/*
 * Checks RoundedCornersTransform on a 400 by 300 bitmap: the output is an ARGB_8888 square whose
 * side is the shorter source side, min(400, 300) = 300, and the source is recycled by transform.
 */
package app.util

import android.app.Application
import android.graphics.Bitmap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoundedCornersTransformTest {

    @Test
    fun theImageIsCroppedToItsCentralSquareAndTheSourceRecycled() {
        val source = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)
        val output = RoundedCornersTransform(12f).transform(source)
        assertEquals(300, output.width)
        assertEquals(300, output.height)
        assertEquals(Bitmap.Config.ARGB_8888, output.config)
        // After transform the source bitmap is recycled, so callers must not use it again.
        assertEquals(true, source.isRecycled)
    }
}
