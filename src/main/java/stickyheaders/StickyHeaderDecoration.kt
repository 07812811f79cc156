/*
 * The header is drawn over the rows without being a child of the list. onDrawOver finds the header
 * position and asks bindHeader for a view, which reuses one cached holder and rebinds, measures
 * and lays it out only when the type, position or width changed. The view is then drawn at a top
 * clamped by the next header. The data observer clears the cached position on any adapter change,
 * and pinnedBottom hands the drawn area to touch interception.
 */
package stickyheaders

import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Pins the header row of the first item on screen (the last row at or above it whose view type
 * [adapter] calls textual) to the top of the list; the next header on screen pushes it up. A tap
 * on the pinned header is swallowed, so it doesn't reach the row drawn under it.
 */
class StickyHeaderDecoration(private val adapter: StickyHeaderAdapter) :
    RecyclerView.ItemDecoration(), RecyclerView.OnItemTouchListener {

    /**
     * The single holder reused for whichever header is pinned; it is replaced when the header's
     * view type changes.
     */
    private var header: RecyclerView.ViewHolder? = null
    /**
     * Adapter position the holder is bound to; NO_POSITION forces a rebind on the next draw.
     */
    private var headerPosition = RecyclerView.NO_POSITION
    private var headerWidth = 0
    /** Bottom of the pinned header as last drawn; 0 when none is drawn. */
    private var pinnedBottom = 0
    private var observedAdapter: RecyclerView.Adapter<*>? = null
    /**
     * Every change notification drops the bound position, since an edit may change what the header
     * shows even at the same position.
     */
    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() { headerPosition = RecyclerView.NO_POSITION }
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) { headerPosition = RecyclerView.NO_POSITION }
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { headerPosition = RecyclerView.NO_POSITION }
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { headerPosition = RecyclerView.NO_POSITION }
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) { headerPosition = RecyclerView.NO_POSITION }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Reset first, so a draw that returns early with no header leaves all touches to the rows.
        pinnedBottom = 0
        val listAdapter = parent.adapter ?: return
        val first = parent.getChildAt(0) ?: return
        val firstPosition = parent.getChildAdapterPosition(first)
        if (firstPosition == RecyclerView.NO_POSITION) return
        // Walks back from the first visible item: with a header at 0, rows at 1 to 4 and item 3
        // first on screen, item 0 is pinned; with no header at or above, nothing is drawn.
        val position = (firstPosition downTo 0)
            .firstOrNull { adapter.isTextualType(listAdapter.getItemViewType(it)) } ?: return
        val view = bindHeader(parent, listAdapter, position)

        var top = parent.paddingTop
        // Child 0 is the first item itself, so the scan starts at 1 and stops at the first header
        // below the pinned one.
        for (i in 1 until parent.childCount) {
            val child = parent.getChildAt(i)
            val childPosition = parent.getChildAdapterPosition(child)
            if (childPosition > position && adapter.isTextualType(listAdapter.getItemViewType(childPosition))) {
                // With padding 0, a header 40 high and the next header's top at 25, top becomes
                // -15 and the pinned header slides up by 15 pixels.
                top = minOf(top, child.top - view.height)
                break
            }
        }
        canvas.save()
        canvas.translate(parent.paddingLeft.toFloat(), top.toFloat())
        view.draw(canvas)
        canvas.restore()
        // With top -15 and height 40, only downs above y 25 are intercepted.
        pinnedBottom = top + view.height
    }

    @Suppress("UNCHECKED_CAST")
    private fun bindHeader(parent: RecyclerView, listAdapter: RecyclerView.Adapter<*>, position: Int): View {
        // Runs on the first bind and whenever the list gets another adapter, so only the current
        // adapter's changes reach the cache.
        if (observedAdapter !== listAdapter) {
            observedAdapter?.unregisterAdapterDataObserver(dataObserver)
            listAdapter.registerAdapterDataObserver(dataObserver)
            observedAdapter = listAdapter
            headerPosition = RecyclerView.NO_POSITION
        }
        val viewType = listAdapter.getItemViewType(position)
        val width = parent.width - parent.paddingLeft - parent.paddingRight
        var holder = header
        if (holder == null || holder.itemViewType != viewType) {
            holder = listAdapter.createViewHolder(parent, viewType)
            header = holder
            headerPosition = RecyclerView.NO_POSITION
        }
        // Rebinds only when the position or the inner width changed, so scrolling within one
        // section reuses the drawn view.
        if (headerPosition != position || headerWidth != width) {
            (listAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(holder, position)
            val view = holder.itemView
            val params = view.layoutParams
            view.measure(
                ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), 0,
                    params?.width ?: ViewGroup.LayoutParams.MATCH_PARENT),
                ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0,
                    params?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT)
            )
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            headerPosition = position
            headerWidth = width
        }
        return holder.itemView
    }

    /**
     * Only the down is claimed; once it is intercepted, RecyclerView sends the rest of that
     * gesture to the empty onTouchEvent, so the row underneath gets nothing.
     */
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean =
        e.action == MotionEvent.ACTION_DOWN && e.y < pinnedBottom

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }
}
