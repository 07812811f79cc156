/*
 * Binds a category row without a picture: a tinted icon, a title and a rounded card background
 * drawn in one of three styles. The color is looked up in the app preferences map by the
 * category's position, the style string picks the look, and taps report the category's record id.
 */
package app.categories

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.AppSettings
import app.model.Category
import app.orders.ColorUtils
import app.orders.IconHelper
import app.util.setSafeClickListener
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import com.squareup.picasso.Picasso

class CategoryNoImageHolder(v: View, private val activity: AppActivity, val clickListener: CategoryClickListener) : RecyclerView.ViewHolder(v) {

    private var titleView: TextView = itemView.findViewById(R.id.textViewCategory)
    private var imageView: ImageView = itemView.findViewById(R.id.imageViewCategory)

    fun bind(category: Category, categoriesStyle: String) {
        itemView.visibility = View.VISIBLE
        val colors = activity.appPreferences.colors
        // The map must hold an entry for this position; a missing one throws here.
        val s = colors[category.position]!!
        // Color without the leading '#', so an alpha prefix can be added
        val color = s.substring(1, s.length)

        Picasso.get().load(IconHelper.getCategoryIconRes(activity, category.icon)).into(imageView)
        titleView.text = category.title

        val dimension = activity.resources.getDimension(R.dimen.wall_card_background_radius)

        // Filled style gives white text on a solid card in the palette color.
        if (categoriesStyle == AppSettings.STYLE_FILLED) {
            titleView.setTextColor(Color.WHITE)
            imageView.setColorFilter(ColorUtils.blendColors(Color.parseColor(s), Color.WHITE, 0.8f), PorterDuff.Mode.SRC_ATOP)
            itemView.background = GradientDrawable().apply {
                setColor(Color.parseColor(s))
                // All eight values, an x/y radius pair per corner, are equal, so every corner
                // rounds the same.
                cornerRadii = floatArrayOf(dimension, dimension, dimension, dimension, dimension, dimension, dimension, dimension)
            }
        } else if (categoriesStyle == AppSettings.STYLE_OUTLINED) {
            titleView.setTextColor(Color.BLACK)
            // Outlined style puts two hex digits in front of the bare color, which
            // Color.parseColor reads as #AARRGGBB, so a stored "#3366CC" yields "#243366CC" here,
            // assuming the stored color has six digits.
            imageView.setColorFilter(Color.parseColor("#24$color"), PorterDuff.Mode.SRC_ATOP)
            itemView.background = GradientDrawable().apply {
                setStroke(activity.resources.getDimension(R.dimen.wall_card_rounding_border_width).toInt(), Color.parseColor("#AA$color"))
                setColor(Color.WHITE)
                cornerRadii = floatArrayOf(dimension, dimension, dimension, dimension, dimension, dimension, dimension, dimension)
            }
        } else {
            titleView.setTextColor(Color.BLACK)
            imageView.setColorFilter(Color.parseColor("#64$color"), PorterDuff.Mode.SRC_ATOP)
            itemView.background = GradientDrawable().apply {
                setStroke(activity.resources.getDimension(R.dimen.wall_card_rounding_border_width).toInt(), Color.parseColor("#64$color"))
                setColor(Color.parseColor("#24$color"))
                cornerRadii = floatArrayOf(dimension, dimension, dimension, dimension, dimension, dimension, dimension, dimension)
            }
        }

        val recordId = category.recordId
        itemView.setSafeClickListener {
            clickListener.onCategoryClick(recordId)
        }
    }

}
