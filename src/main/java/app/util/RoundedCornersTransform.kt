/*
 * Picasso transformation that center-crops a bitmap to a square and paints it through a shader as
 * a rounded rectangle of the given radius, recycling intermediate bitmaps so only the new output
 * is returned.
 */
package app.util

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.squareup.picasso.Transformation
import kotlin.math.min

class RoundedCornersTransform(private val radius: Float) : Transformation {
    override fun transform(source: Bitmap): Bitmap {
        // Crop central square
        val size = min(source.width, source.height)
        // This centers the crop: a 200x100 source gives size 100, x 50 and y 0.
        val x = (source.width - size) / 2
        val y = (source.height - size) / 2
        val cropped = Bitmap.createBitmap(source, x, y, size, size)
        // Picasso expects the source to be recycled when a different bitmap is returned, and
        // createBitmap may hand back the source itself for a full-size crop.
        if (cropped != source) source.recycle()

        // Create bitmap with rounded corners
        val output = Bitmap.createBitmap(size, size, source.config)
        val canvas = Canvas(output)
        val paint = Paint().apply {
            shader = BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            isAntiAlias = true
        }
        val rect = RectF(0f, 0f, size.toFloat(), size.toFloat())
        canvas.drawRoundRect(rect, radius, radius, paint)
        cropped.recycle()
        return output
    }

    override fun key() = "rounded_corners"
}
