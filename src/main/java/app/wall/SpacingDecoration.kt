/*
 * Adds horizontal gaps around RecyclerView items. The first and last items get an outer edge gap,
 * and each pair of neighbours shares spaceBetween split in half. Sides are swapped for
 * right-to-left layouts. The edge gap is computed once at construction, from the display width on
 * tablets or from the common start spacing otherwise.
 */
package app.wall

import android.graphics.Rect
import android.view.View
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.attrs.AppApplication
import app.extensions.getDisplaySize
import com.mirivia.papyrus.R

class SpacingDecoration(application: AppApplication, windowManager: WindowManager) : RecyclerView.ItemDecoration() {
    private val spaceBetween: Int = application.commonSpaceBetweenGrid.getPixels()

    val edgeSpacing: Int

    init {
        // On tablets the items span three quarters of the screen width, centered
        edgeSpacing = if (application.applicationContext.resources.getBoolean(R.bool.isTablet)) {
            val displaySize = windowManager.getDisplaySize()
            (displaySize.x - displaySize.x * 3 / 4) / 2
        } else {
            application.commonSpaceStart.getPixels()
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        // Views without an adapter position (-1) keep the offsets already set by super.
        val position = parent.getChildAdapterPosition(view)

        if (position != -1) {
            val itemCount = parent.adapter!!.itemCount
            val lastIndex = itemCount - 1

            // Branches are tried in order, so with a single item, where 0 is also lastIndex, the
            // first-item branch applies.
            when (position) {
                0 -> if (parent.layoutDirection == ViewCompat.LAYOUT_DIRECTION_LTR) {
                    outRect.left = edgeSpacing
                    // Each neighbour adds half, so two adjacent items are spaceBetween apart. With
                    // an odd value such as 15, each half is 7, giving 14.
                    outRect.right = spaceBetween / 2
                } else {
                    outRect.right = edgeSpacing
                    outRect.left = spaceBetween / 2
                }
                lastIndex -> if (parent.layoutDirection == ViewCompat.LAYOUT_DIRECTION_LTR) {
                    outRect.left = spaceBetween / 2
                    outRect.right = edgeSpacing
                } else {
                    outRect.right = spaceBetween / 2
                    outRect.left = edgeSpacing
                }
                else -> if (parent.layoutDirection == ViewCompat.LAYOUT_DIRECTION_LTR) {
                    outRect.left = spaceBetween / 2
                    outRect.right = spaceBetween / 2
                } else {
                    outRect.right = spaceBetween / 2
                    outRect.left = spaceBetween / 2
                }
            }
        }
    }
}
