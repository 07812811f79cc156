/*
 * Gives a width and height in pixels, either as one square pixel value or read live from a
 * Drawable's intrinsic size.
 */
package app.drawable

import android.graphics.drawable.Drawable

sealed class Size() {

    class PixelSize constructor(private val pixels: Int) : Size() {

        override val height: Int
            get() = pixels

        override val width: Int
            get() = pixels
        fun getPixels() = pixels

    }

    class DrawableSize constructor(val drawable: Drawable) : Size() {

        /**
         * Read on each access, so it follows the drawable; Android returns -1 when a drawable has
         * no intrinsic size.
         */
        override val height: Int
            get() = drawable.intrinsicHeight

        override val width: Int
            get() = drawable.intrinsicWidth

    }

    abstract val height: Int
    abstract val width: Int

}
