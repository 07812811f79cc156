package app.drawable

import android.graphics.drawable.Drawable

/**
 * A size is either a square of fixed pixels or a drawable's intrinsic bounds.
 */
sealed class Size() {

    class PixelSize constructor(private val pixels: Int) : Size() {

        override fun getHeight(): Int {
            return pixels
        }

        override fun getWidth(): Int {
            return pixels
        }
        fun getPixels() = pixels

    }

    class DrawableSize constructor(private val drawable: Drawable) : Size() {

        /**
         * Intrinsic dimensions are -1 when the drawable has none, such as a plain colour.
         */
        override fun getHeight(): Int {
            return drawable.intrinsicHeight
        }

        override fun getWidth(): Int {
            return drawable.intrinsicWidth
        }
        fun getDrawable() = drawable

    }

    abstract fun getHeight(): Int
    abstract fun getWidth(): Int

}
