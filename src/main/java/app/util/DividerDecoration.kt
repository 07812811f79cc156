/*
 * Spaces and draws one drawable divider between the items of a RecyclerView. getItemOffsets
 * reserves a gap on each item's leading side. onDraw paints the drawable into that same gap, so
 * both methods must work out the same size and side. They do this from the layout manager's
 * orientation and, for horizontal lists, the view's layout direction. A layout manager that is not
 * a LinearLayoutManager makes isHorizontal false, so the list is treated as vertical.
 */
package app.util

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts [divider] between neighbouring items of a list laid out by a LinearLayoutManager: its
 * intrinsic width apart in a horizontal list, its intrinsic height apart in a vertical one, and
 * draws it in that gap. Nothing goes before the first item or after the last; a null drawable adds
 * nothing.
 */
class DividerDecoration(private val divider: Drawable?) : RecyclerView.ItemDecoration() {

    private fun isHorizontal(parent: RecyclerView) =
        (parent.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL

    private fun isRtl(parent: RecyclerView) = parent.layoutDirection == View.LAYOUT_DIRECTION_RTL

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val d = divider ?: return
        // Each item but the first gets the divider on its leading side.
        if (parent.getChildAdapterPosition(view) <= 0) return
        if (isHorizontal(parent)) {
            // Drawables without an intrinsic size, such as a plain colour, report -1; that is
            // clamped to 0 so no negative offset is set.
            val width = d.intrinsicWidth.coerceAtLeast(0)
            // In a right-to-left horizontal list the leading side is the right edge, so the gap
            // goes into outRect.right.
            if (isRtl(parent)) outRect.right = width else outRect.left = width
        } else {
            outRect.top = d.intrinsicHeight.coerceAtLeast(0)
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val d = divider ?: return
        val horizontal = isHorizontal(parent)
        val rtl = isRtl(parent)
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // The first item (position 0) and views without an adapter position (NO_POSITION, -1)
            // are skipped here, just as getItemOffsets gives them no gap.
            if (parent.getChildAdapterPosition(child) <= 0) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            if (horizontal) {
                val width = d.intrinsicWidth.coerceAtLeast(0)
                // Example: a left-to-right child at left=100 with leftMargin 8 and a 2px divider
                // gets bounds 90..92, just outside its margin. In right-to-left lists the divider
                // starts right after the child's right margin.
                val left = if (rtl) child.right + params.rightMargin else child.left - params.leftMargin - width
                d.setBounds(left, child.top, left + width, child.bottom)
            } else {
                val height = d.intrinsicHeight.coerceAtLeast(0)
                // The divider sits above the child's top margin, filling the gap set by
                // outRect.top.
                val top = child.top - params.topMargin - height
                d.setBounds(child.left, top, child.right, top + height)
            }
            d.draw(canvas)
        }
    }
}
