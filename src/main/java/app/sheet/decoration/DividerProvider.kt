/*
 * Supplies 1px line drawables as dividers: the same line at the start and after each group, and
 * between items. Only at position 6 is the mid divider a white-tinted copy. Before a group a line
 * is returned only when start or end is 5, otherwise null. The white copy is built lazily, on its
 * first use.
 */
package app.sheet.decoration

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import app.drawable.Size
import com.mirivia.papyrus.R

/**
 * Divider provider using line drawables as dividers
 */
class DividerProvider(context: Context): dividers.DividerProvider {
    private val dividerDecoration = Size.DrawableSize(ContextCompat.getDrawable(context, R.drawable.divider_square_1px)!!)
    /**
     * Lazy, so the tinted copy is made only when midDivider is first asked for position 6.
     */
    private val highlightDrawable = lazy {
        val drawable = ContextCompat.getDrawable(context, R.drawable.divider_square_1px)!!
        // mutate lets the tint stay on this copy instead of reaching other drawables loaded from
        // the same resource, such as dividerDecoration.
        val stateDrawable = drawable.mutate()
        stateDrawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(Color.WHITE, BlendModeCompat.SRC_ATOP)
        Size.DrawableSize(stateDrawable)
    }

    private val highlightDecoration: Size.DrawableSize
        get() = highlightDrawable.value

    override fun startDivider(position: Int): Size {
        return dividerDecoration
    }

    override fun nextGroupDivider(start: Int, end: Int): Size {
        return dividerDecoration
    }

    override fun midDivider(position: Int): Size {
       // For example, midDivider(6) returns the white line, while midDivider(5) and midDivider(7)
       // return the plain one.
       return if (position != 6) {
            dividerDecoration
        }  else {
           highlightDecoration
         }
    }

    override fun prevGroupDivider(start: Int, end: Int): Size? {
        // For example, (5, 8) and (2, 5) return the line, while (2, 4) returns null.
        if (start == 5 || end == 5) {
            return dividerDecoration
        }
        return null
    }

}
