/*
 * Derives a banner height from the display width, for example 360 for a width of 1080. It also
 * looks up a drawable id by name, with a fallback.
 */
package app.orders

import android.app.Activity
import android.content.Context
import app.extensions.getDisplaySize
import com.mirivia.papyrus.R

/** Sizes and icons shared by the category and banner screens. */
object IconHelper {

    /** The height of a banner carousel: a strip a third as high as the screen is wide. */
    fun getScaledSize(activity: Activity): Int = activity.windowManager.getDisplaySize().x / 3

    /**
     * The drawable named by a category's icon, or the plain category image when the app has no
     * drawable of that name.
     */
    fun getCategoryIconRes(context: Context, name: String?): Int {
        // A null or blank name skips the lookup. getIdentifier returns 0 when the package has no
        // drawable of that name. Both cases fall back to the plain category image.
        val id = if (name.isNullOrBlank()) 0
        else context.resources.getIdentifier(name, "drawable", context.packageName)
        return if (id != 0) id else R.drawable.category_image_icon_background
    }
}
