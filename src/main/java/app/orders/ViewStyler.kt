/*
 * Builds and applies backgrounds, tints and ripple colors for plain views, floating action buttons
 * and menus, and Fresco image views. Every ripple color comes from blendColors, which mixes the
 * given color with white at RIPPLE_BLEND. The ripple drawables take a mask from roundedDrawable,
 * so the ripple is clipped to the same corner radii as the shape. cornerRadiiForLayoutDirection
 * produces the eight-value radius array that applyRippleBackground accepts, mapping start and end
 * corners to left or right for the current locale.
 */
package app.orders

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.Button
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.facebook.drawee.view.SimpleDraweeView
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.facebook.drawee.generic.RoundingParams
import java.util.Locale

/**
 * Utility for view styling operations
 */
object ViewStyler {
    
    /**
     * Weight of the original color in a ripple blend. The remaining 0.4 goes to white, which
     * lightens the ripple.
     */
    private const val RIPPLE_BLEND = 0.6f
    private const val HOVER_BLEND = 0.2f
    
    fun createRippleDrawable(backgroundColor: Int): Drawable {
        // Ripple color is slightly lighter than the background
        val lightRipple = blendColors(backgroundColor, Color.WHITE, RIPPLE_BLEND)
        
        // The content layer is always opaque white, whatever backgroundColor is. The background
        // color only tints the ripple.
        val content = ColorDrawable(Color.WHITE)
        // The mask is a RoundRectShape with no radii, so the ripple fills the whole rectangular
        // bounds.
        return RippleDrawable(
            ColorStateList.valueOf(lightRipple),
            content,
            roundedDrawable(lightRipple),
        )
    }
    
    fun applyRippleBackground(
        view: View, 
        color: Int, 
        isCroppedCorners: Boolean,
        cornerRadii: FloatArray? = null, 
        borderWidth: Int? = null,
    ) {
        if (view is Button) {
            // Clearing the state list animator removes the button's default press elevation
            // animation, so only the ripple shows on touch.
            view.stateListAnimator = null
        }
        
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        if (cornerRadii != null) {
            shape.cornerRadii = cornerRadii
            // A stroke is drawn only when corner radii are also given and the width is positive.
            // Without radii, borderWidth has no effect.
            if (borderWidth != null && borderWidth > 0) {
                shape.setStroke(borderWidth, color)
            }
        }
        // With cropped corners the fill is white and color only tints the ripple and the stroke.
        // Otherwise the fill is color itself.
        shape.setColor(if (isCroppedCorners) Color.WHITE else color)
        
        val lightRipple = blendColors(color, Color.WHITE, RIPPLE_BLEND)
        val rippleDrawable = RippleDrawable(
            ColorStateList.valueOf(lightRipple),
            shape,
            roundedDrawable(lightRipple, cornerRadii)
        )
        view.background = rippleDrawable
    }
    
    private fun roundedDrawable(color: Int, cropCorners: FloatArray? = null): Drawable {
        // Null radii give plain square corners. Given radii must follow RoundRectShape's
        // eight-value outer array.
        val rect = RoundRectShape(cropCorners, null, null)
        val drawable = ShapeDrawable(rect)
        drawable.paint.color = color
        return drawable
    }

    /**
     * Returns GradientDrawable order: x and y pairs for top-left, top-right, bottom-right and
     * bottom-left. In a left-to-right locale, start is the left side. For example, isStart true,
     * isEnd false and radius 8 give [8,8,0,0,0,0,8,8]. In a right-to-left locale the same call
     * gives [0,0,8,8,8,8,0,0]. The direction comes from the default locale, not from any view's
     * layout direction.
     */
    fun cornerRadiiForLayoutDirection(
        isStart: Boolean,
        isEnd: Boolean,
        radius: Float,
    ): FloatArray {
        val locale = Locale.getDefault()
        val isLtr = TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_LTR
        
        return if (isLtr) floatArrayOf(
            if (isStart) radius else 0f, if (isStart) radius else 0f,
            if (isEnd) radius else 0f, if (isEnd) radius else 0f,
            if (isEnd) radius else 0f, if (isEnd) radius else 0f,
            if (isStart) radius else 0f, if (isStart) radius else 0f
        ) else floatArrayOf(
            if (isEnd) radius else 0f, if (isEnd) radius else 0f,
            if (isStart) radius else 0f, if (isStart) radius else 0f,
            if (isStart) radius else 0f, if (isStart) radius else 0f,
            if (isEnd) radius else 0f, if (isEnd) radius else 0f
        )
    }
    
    fun styleFab(
        context: Context, 
        floatingActionButton: FloatingActionButton, 
        @DrawableRes iconRes: Int, 
        color: Int, 
        iconColor: Int
    ) {
        // The !! throws if iconRes does not resolve to a drawable. SRC_ATOP recolors only the
        // icon's non-transparent pixels with iconColor.
        val drawable = ContextCompat.getDrawable(context, iconRes)!!
        drawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(iconColor, BlendModeCompat.SRC_ATOP)
        floatingActionButton.setImageDrawable(drawable)
        floatingActionButton.colorNormal = color
        
        // A white button keeps its existing ripple color, because no ripple is computed for it.
        if (color != Color.WHITE) {
            val lightRipple = blendColors(color, Color.WHITE, RIPPLE_BLEND)
            floatingActionButton.colorRipple = lightRipple
        }
    }
    
    fun styleFabMenu(
        context: Context, 
        floatingActionMenu: FloatingActionMenu, 
        @DrawableRes iconRes: Int, 
        color: Int, 
        iconColor: Int
    ) {
        val drawable = ContextCompat.getDrawable(context, iconRes)!!
        drawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(iconColor, BlendModeCompat.SRC_ATOP)
        floatingActionMenu.menuIconView.setImageDrawable(drawable)
        floatingActionMenu.menuButtonColorNormal = color
        
        if (color != Color.WHITE) {
            val lightRipple = blendColors(color, Color.WHITE, RIPPLE_BLEND)
            floatingActionMenu.menuButtonColorRipple = lightRipple
        }
    }

    fun styleImage(
        simpleDraweeView: SimpleDraweeView,
        @DrawableRes iconRes: Int,
        color: Int,
        iconColor: Int
    ) {
        // Load the image from resources
        val uri = Uri.Builder()
            .scheme("res")
            .path(iconRes.toString())
            .build()
        
        simpleDraweeView.setImageURI(uri)
        
        // Apply color filter to tint the image
        simpleDraweeView.setColorFilter(iconColor)
        
        // Set background color
        simpleDraweeView.setBackgroundColor(color)
        
        simpleDraweeView.hierarchy.setRoundingParams(RoundingParams())
    }
    
    /**
     * Each channel is firstColor times ratio plus secondColor times one minus ratio, truncated to
     * an int. Alpha is dropped, so the result is always opaque. For example, pure red (255,0,0)
     * blended with white at 0.6 gives (255,102,102).
     */
    fun blendColors(firstColor: Int, secondColor: Int, ratio: Float): Int {
        return Color.rgb(
            (Color.red(firstColor) * ratio + Color.red(secondColor) * (1 - ratio)).toInt(),
            (Color.green(firstColor) * ratio + Color.green(secondColor) * (1 - ratio)).toInt(),
            (Color.blue(firstColor) * ratio + Color.blue(secondColor) * (1 - ratio)).toInt(),
        )
    }
}
