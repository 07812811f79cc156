/*
 * Drives swipe-to-delete and long-press drag on a RecyclerView, and hands both gestures to an
 * ItemTouchAdapter by adapter position. Rows drag up or down and swipe toward the end edge only.
 * While a row is swiped, a red band with a delete icon is painted on the side it has uncovered.
 * While a row is dragged, it is moved by translation and raised by an elevation, and clearView
 * resets both.
 */
package app.favorites

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.extensions.dpToPx
import com.mirivia.papyrus.R

class SwipeDeleteCallback(context: Context, private val mItemTouchHelperAdapter: ItemTouchAdapter)
    : ItemTouchHelper.Callback() {

    /**
     * Decoded once per callback and reused on every frame.
     */
    private val deleteIcon =
        BitmapFactory.decodeResource(context.resources, R.drawable.ic_delete_white_24dp)
    /**
     * Used only as the elevation of a row while it is being dragged.
     */
    private val iconMargin = context.dpToPx(4f)
    private val textMargin = context.dpToPx(12f)

    /**
     * Drags set translation and elevation by hand, so they are reset here when the gesture ends.
     * Otherwise a recycled view would keep its offset and shadow.
     */
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        val itemView = viewHolder.itemView
        itemView.translationX = 0f
        itemView.translationY = 0f
        ViewCompat.setElevation(itemView, 0f)
    }

    override fun onChildDraw(
        c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
        dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
    ) {
        // The default drawing runs first. The code below paints behind the row and, for drags,
        // sets the translation again.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        val itemView = viewHolder.itemView
        when (actionState) {
            ItemTouchHelper.ACTION_STATE_SWIPE -> {
                val paint = Paint()
                // The red background and icon follow the row on the side it leaves (left to right: dX > 0).
                if (dX > 0) {
                    paint.color = ContextCompat.getColor(itemView.context, R.color.beauty_red)
                    c.drawRect(
                        itemView.left.toFloat(), itemView.top.toFloat(), dX,
                        itemView.bottom.toFloat(), paint
                    )

                    // Set the image icon for Right swipe
                    val bitmapTop = itemView.top + (itemView.bottom.toFloat() - itemView.top -
                            deleteIcon.height) / 2
                    // The icon is centred vertically. For top 100, bottom 164 and a 40-pixel-high
                    // icon, bitmapTop is 100 + (164 - 100 - 40) / 2 = 112. It sits textMargin in
                    // from the left edge.
                    c.drawBitmap(
                        deleteIcon, (itemView.left + textMargin).toFloat(), bitmapTop, paint
                    )
                } else if (dX < 0) {
                    // Right to left, the end edge is the left one: the row slides left over the
                    // background drawn from the right edge.
                    paint.color = ContextCompat.getColor(itemView.context, R.color.beauty_red)
                    c.drawRect(
                        itemView.right + dX, itemView.top.toFloat(), itemView.right.toFloat(),
                        itemView.bottom.toFloat(), paint
                    )
                    val bitmapTop = itemView.top + (itemView.bottom.toFloat() - itemView.top -
                            deleteIcon.height) / 2
                    // Mirrors the other side: the icon's right edge sits textMargin in from the
                    // row's right edge.
                    c.drawBitmap(
                        deleteIcon, (itemView.right - textMargin - deleteIcon.width).toFloat(), bitmapTop, paint
                    )
                }
            }

            ItemTouchHelper.ACTION_STATE_DRAG -> {
                itemView.translationX = dX
                itemView.translationY = dY
                if (isCurrentlyActive) {// being dragged
                    // The elevation is set only while the finger is down. A settling row keeps its
                    // translation until clearView runs.
                    ViewCompat.setElevation(itemView, iconMargin.toFloat())
                }
            }
        }
    }

    override fun onMove(
        recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // The value onItemMove returns tells the helper whether the rows were swapped.
        return mItemTouchHelperAdapter.onItemMove(viewHolder.adapterPosition, target.adapterPosition)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // The helper has already animated the row away. The handler then either removes the
        // favorite or restores the row.
        mItemTouchHelperAdapter.onItemSwiped(viewHolder.adapterPosition)
    }

    override fun getMovementFlags(
        recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder
    ): Int = makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, ItemTouchHelper.END)

    /**
     * A drag starts from a long press anywhere on a row.
     */
    override fun isLongPressDragEnabled(): Boolean = true

    override fun isItemViewSwipeEnabled(): Boolean = true

}
