/*
 * Sets item offsets and paints divider drawables for a RecyclerView with a LinearLayoutManager or
 * GridLayoutManager. It treats runs of items with the same view type as groups, and runs of
 * partial-span grid cells as row blocks. Both getItemOffsets and onDraw first call prepareState to
 * load the adapter, layout manager, orientation, direction and span count into fields. Each item
 * then goes through updateCurrentItem and dispatchEdges, which decides which edges apply and calls
 * per-pass lambdas that ask the DividerProvider for a Size. All of this lives in mutable fields
 * shared by every method, so the calls must run in this order without interleaving, and clearCache
 * drops the references at the end of each pass.
 */
package dividers

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import androidx.core.view.MarginLayoutParamsCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.drawable.Size

/**
 * Every provider lookup below goes through ?.let, so a null Size leaves that edge with no offset
 * and no drawing.
 */
public class DividerItemDecoration(val mLinearDividersListener: DividerProvider) :
    RecyclerView.ItemDecoration() {

    // -- cached state --
    private var adapter: RecyclerView.Adapter<*>? = null
    /**
     * Typed as LinearLayoutManager so GridLayoutManager, its subclass, is accepted too; spans are
     * read only when the instance is a grid.
     */
    private var layoutManager: LinearLayoutManager? = null

    /**
     * The item being measured or drawn; drawRow and drawColumn read its edges and margins.
     */
    private var currentView: View? = null
    /**
     * Set inside the onInner and onDone lambdas so requireCurrentDivider can read it;
     * updateCurrentItem resets it for each item.
     */
    private var currentDivider: Size? = null
    /**
     * Adapter position of the current item, never NO_POSITION once updateCurrentItem has returned
     * true.
     */
    private var position: Int = 0
    /**
     * View type of the current item, used as its group key and passed to every provider call.
     */
    private var spanGroup: Int = 0
    /**
     * View type on the far side of a group boundary, set just before onPrevGroup (or onNextGroup
     * for the next field) and handed to the provider.
     */
    private var prevGroupIndex: Int = 0
    private var nextGroupIndex: Int = 0

    /**
     * Equals spanCount for full-width grid items and for every item of a plain linear list, which
     * selects the group logic over the row-block logic.
     */
    private var currentSpanSize: Int = 0

    /**
     * Stays 1 for non-grid layout managers, which sends dispatchEdges down its linear branch.
     */
    private var spanCount: Int = 0
    private var isVertical: Boolean = false
    private var isLtr: Boolean = true
    /**
     * Filled lazily by cachedGroupStart and cachedGroupEnd; null means not yet computed for the
     * current item, so each scan runs at most once per item.
     */
    private var cachedSpanGroupStart: Int? = null
    private var cachedSpanGroupEnd: Int? = null
    /**
     * Scratch values for the grid branches of getItemOffsets; each is assigned before it is read
     * and clearCache does not reset them.
     */
    private var indexInGroup = 0
    private var groupLength = 0
    private var column = 0
    private var row = 0

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        // The base implementation zeroes outRect, so any side not written below stays 0. Lambdas
        // run in dispatchEdges order, so a later callback replaces an earlier one on the same
        // side, e.g. onNextGroup's bottom after onInner's.
        super.getItemOffsets(outRect, view, parent, state)
        // No offsets are applied when there is no adapter, the layout manager is not linear, or
        // the view has no adapter position.
        if (prepareState(parent) && updateCurrentItem(parent, view)) {
            dispatchEdges(
                onFirst = { mLinearDividersListener.startDivider(spanGroup)?.let { applyDividerOffset(it, outRect, true) } },
                onPrevGroup = { mLinearDividersListener.prevGroupDivider(spanGroup, prevGroupIndex)?.let { applyDividerOffset(it, outRect, true) } },
                onLast = { mLinearDividersListener.endDivider(spanGroup)?.let { applyDividerOffset(it, outRect, false) } },
                onNextGroup = { mLinearDividersListener.nextGroupDivider(spanGroup, nextGroupIndex)?.let { applyDividerOffset(it, outRect, false) } },
                onInner = {
                    if (spanCount != 1 && currentSpanSize != spanCount) {
                        // Items sharing a row split the divider between neighbouring cells
                        mLinearDividersListener.midDivider(spanGroup)?.let {
                            currentDivider = it
                            // End minus start, so one less than the block's item count; a block at
                            // 4..10 gives 6.
                            groupLength = cachedGroupEnd() - cachedGroupStart()
                            // The modulo and division below count each cell of the block as one
                            // span.
                            indexInGroup = position - cachedGroupStart()
                            if (isVertical) {
                                // Vertical grid: cells fill across, so the column is the
                                // remainder. Inner sides get half the divider width each, so two
                                // neighbours add up to one full width; outer sides are left to
                                // onDone.
                                column = indexInGroup % spanCount
                                if (column > 0) {
                                    if (isLtr) outRect.left = requireCurrentDivider().width / 2
                                    else outRect.right = requireCurrentDivider().width / 2
                                }
                                if (column < spanCount - 1) {
                                    if (isLtr) outRect.right = requireCurrentDivider().width / 2
                                    else outRect.left = requireCurrentDivider().width / 2
                                }
                                // Every row but the block's last gets a bottom gap: with spanCount
                                // 3 and groupLength 6, rows 0 and 1 get it, and row 2 (index 6) is
                                // left to onNextGroup or onLast.
                                row = indexInGroup / spanCount
                                if (row < groupLength / spanCount) {
                                    outRect.bottom = requireCurrentDivider().height
                                }
                            } else {
                                // Horizontal grid: cells fill down each column, so division and
                                // remainder swap roles and the half widths go between columns.
                                column = indexInGroup / spanCount
                                if (column < groupLength / spanCount) {
                                    if (isLtr) outRect.right = requireCurrentDivider().width / 2
                                    else outRect.left = requireCurrentDivider().width / 2
                                }
                                if (column > 0) {
                                    if (isLtr) outRect.left = requireCurrentDivider().width / 2
                                    else outRect.right = requireCurrentDivider().width / 2
                                }
                                // Within a column, every cell except the lowest gets the full
                                // divider height below it.
                                row = indexInGroup % spanCount
                                if (row < spanCount - 1) {
                                    outRect.bottom = requireCurrentDivider().height
                                }
                            }
                        }
                    } else {
                        // Single-column lists and full-span items take the whole mid divider on
                        // their trailing side through applyDividerOffset.
                        mLinearDividersListener.midDivider(spanGroup)?.let { applyDividerOffset(it, outRect, false) }
                    }
                },
                onDone = {
                    mLinearDividersListener.spanDivider(spanGroup)?.let {
                        // spanDivider pads the outer cross-axis sides; it runs after every other
                        // edge callback, so it can replace a side they set.
                        currentDivider = it
                        // For partial-span cells, only the first and last cell of a row get outer
                        // padding, judged by indexInGroup modulo spanCount; middle cells get none
                        // from here.
                        if (spanCount > 1 && currentSpanSize != spanCount) {
                            indexInGroup = position - cachedGroupStart()
                            if (isVertical) {
                                if (indexInGroup % spanCount == 0) {
                                    if (isLtr) outRect.left = requireCurrentDivider().width
                                    else outRect.right = requireCurrentDivider().width
                                } else if (indexInGroup % spanCount == spanCount - 1) {
                                    if (isLtr) outRect.right = requireCurrentDivider().width
                                    else outRect.left = requireCurrentDivider().width
                                }
                            } else if (indexInGroup % spanCount == 0) {
                                // Horizontal grids put the outer padding on top and bottom
                                // instead, swapping the two when the layout direction is not LTR.
                                if (isLtr) outRect.top = requireCurrentDivider().height
                                else outRect.bottom = requireCurrentDivider().height
                            } else if (indexInGroup % spanCount == spanCount - 1) {
                                if (isLtr) outRect.bottom = requireCurrentDivider().height
                                else outRect.top = requireCurrentDivider().height
                            }
                        } else if (isVertical) {
                            // Full-span items and linear lists get the padding on both cross-axis
                            // sides.
                            outRect.left = requireCurrentDivider().width
                            outRect.right = requireCurrentDivider().width
                        } else {
                            outRect.top = requireCurrentDivider().height
                            outRect.bottom = requireCurrentDivider().height
                        }
                    }
                }
            )
            // Drops the adapter, layout manager, view and divider references so none outlive this
            // call; any require* call fails until prepareState runs again.
            clearCache()
        } else {
            // Also needed on the early exit, since prepareState may already have set the adapter
            // before failing.
            clearCache()
        }
    }


    /**
     * Draws under the item views; prepareState runs once for the whole pass and updateCurrentItem
     * once per child.
     */
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {

        if (!prepareState(parent)) {
            clearCache()
            return
        }

        // save and restore keep the clip from affecting later drawing on the same canvas.
        canvas.save()
        // The clip runs from paddingStart and paddingTop to the parent's full width and height, so
        // dividers drawn before the first item are cut at that padding.
        canvas.clipRect(parent.paddingStart, parent.paddingTop, parent.width, parent.height)
        drawDividers(canvas, parent)
        canvas.restore()
        clearCache()
    }

    /**
     * Returns false when the adapter is missing or the layout manager is not a
     * LinearLayoutManager; the adapter may already be set then, so callers clear the cache.
     */
    private fun prepareState(recyclerView: RecyclerView): Boolean {
        adapter = recyclerView.adapter ?: return false
        layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return false
        isVertical = requireLayoutManager().orientation == RecyclerView.VERTICAL
        isLtr = recyclerView.layoutDirection == View.LAYOUT_DIRECTION_LTR
        spanCount = if (requireLayoutManager() is GridLayoutManager) {
            (requireLayoutManager() as GridLayoutManager).spanCount
        } else 1

        return true
    }

    /**
     * Resets the per-item caches so group bounds and the divider from the previous item are never
     * reused. Returns false for views with no adapter position; position keeps its old value in
     * that case.
     */
    private fun updateCurrentItem(recyclerView: RecyclerView, view: View): Boolean {
        currentView = view
        position = recyclerView.getChildAdapterPosition(view).takeIf { it != RecyclerView.NO_POSITION }
            ?: return false
        currentSpanSize = getSpanSizeOf(requireLayoutManager(), position)
        spanGroup = requireAdapter().getItemViewType(position)
        cachedSpanGroupStart = null
        cachedSpanGroupEnd = null
        currentDivider = null
        return true
    }

    /** Single source of truth for all edge detection — used by both getItemOffsets and drawDividers. */
    private inline fun dispatchEdges(
        onFirst: () -> Unit,
        onPrevGroup: () -> Unit,
        onInner: () -> Unit,
        onNextGroup: () -> Unit,
        onLast: () -> Unit,
        onDone: (groupType:Int) -> Unit,
    ) {
        // Linear branch: onFirst at position 0, or onPrevGroup when the view type differs from the
        // one before; then onNextGroup or onInner against the next item. Only the final item gets
        // onLast, and it never gets onInner.
        if (spanCount == 1) {
            if (position == 0) onFirst()
            else {
                prevGroupIndex = requireAdapter().getItemViewType(position - 1)
                if (spanGroup != prevGroupIndex) onPrevGroup()
            }
            if (position <  requireAdapter().itemCount-1) {
                if (spanGroup != requireAdapter().getItemViewType(position + 1).also { nextGroupIndex = it }) {
                    onNextGroup()
                } else {
                    onInner()
                }
            }
            if ( position ==  requireAdapter().itemCount-1) onLast()
        } else {
            // onFirst
            if (position < spanCount) {
                // Only the first spanCount positions can be in the first row. The span sizes of
                // 0..position must fit in one row: with spanCount 3 and sizes 1,1,1, position 2
                // sums to 3 and qualifies; with sizes 2,2, position 1 sums to 4 and does not.
                if (position == 0) onFirst()
                else {
                    var prevSpan = 0
                    for (index in 0..position) {
                        prevSpan += getSpanSizeOf(requireLayoutManager(), index)
                    }
                    if (prevSpan <= spanCount) onFirst()
                }
            }
            // prev
            if (position > 0) {
                // Full-span items compare with the previous item's type. Partial cells report a
                // group change when they sit in the first spanCount cells of a row block that does
                // not start at 0, passing the type of the item just before the block.
                if (currentSpanSize == spanCount) {
                    if (spanGroup != requireAdapter().getItemViewType(position - 1).also { prevGroupIndex = it }) onPrevGroup()
                } else {
                    if (position - cachedGroupStart() < spanCount && cachedGroupStart() > 0) {
                        prevGroupIndex = requireAdapter().getItemViewType(cachedGroupStart() - 1)
                        onPrevGroup()
                    }
                }
            }
            // onNext
            if (position < requireAdapter().itemCount -1) {
                // Full-span items behave as in the linear branch. Partial cells always get
                // onInner, plus onNextGroup when they are in the block's last row and items
                // follow: with block 4..10 at spanCount 3, only position 10 shares row (10-4)/3 =
                // 2 with the end.
                if (currentSpanSize == spanCount) {
                    if (spanGroup != requireAdapter().getItemViewType(position + 1).also { nextGroupIndex = it }) onNextGroup()
                    else {
                        onInner()
                    }
                } else {
                    onInner()
                    if(cachedGroupEnd() < requireAdapter().itemCount - 1 &&
                        (position - cachedGroupStart()) /spanCount == (cachedGroupEnd() - cachedGroupStart()) / spanCount) {
                        nextGroupIndex = requireAdapter().getItemViewType(cachedGroupEnd() + 1)
                        onNextGroup()
                    }
                }
            } else {
                // The final item takes onInner only when it is a partial cell, giving it the same
                // column halves as other cells; a full-span final item relies on onLast alone.
                if (currentSpanSize < spanCount) {
                    onInner()
                }
            }
            // onLast
            if (position >= requireAdapter().itemCount - spanCount) {
                // The very last item always gets onLast. Other items in the final spanCount
                // positions need the spans from them to the end to fit in one row, and must lie in
                // their block's last row.
                if (position == requireAdapter().itemCount - 1) {
                    onLast()
                } else {
                    var nextSpan = 0
                    for (index in position until requireAdapter().itemCount) {
                        nextSpan += getSpanSizeOf(requireLayoutManager(), index)
                    }
                    if (nextSpan <= spanCount &&
                        (position - cachedGroupStart()) /spanCount == (cachedGroupEnd() - cachedGroupStart()) / spanCount) {
                        onLast()
                    }
                }
            }
        }
        // Runs for every item after all edge callbacks, whichever branch was taken.
        onDone(spanGroup)
    }

    /**
     * Start and group-change dividers go before the item via drawColumn; inner, group-end and end
     * dividers go after it via drawRow. spanDivider is never drawn.
     */
    private inline fun drawDividers(canvas: Canvas, parent: RecyclerView) {
        for (index in 0 until parent.childCount) {
            val child = parent.getChildAt(index)
            if (updateCurrentItem(parent, child)) {
                dispatchEdges(
                    onFirst = { mLinearDividersListener.startDivider(spanGroup)?.let { drawColumn(it,parent,canvas) } },
                    onPrevGroup = { mLinearDividersListener.prevGroupDivider(spanGroup, prevGroupIndex)?.let { drawColumn(it,parent,canvas) } },
                    onLast = { mLinearDividersListener.endDivider(spanGroup)?.let { drawRow(it,parent,canvas) } },
                    onNextGroup = { mLinearDividersListener.nextGroupDivider(spanGroup, nextGroupIndex)?.let { drawRow(it,parent,canvas) } },
                    onInner = { mLinearDividersListener.midDivider(spanGroup)?.let { drawRow(it,parent,canvas) } },
                    onDone = { }
                )
            }
        }
    }

    /**
     * Sets one side only. reverse picks the leading side (top, or left in LTR and right in RTL),
     * otherwise the trailing side; vertical lists use height and horizontal ones width.
     */
    private inline fun applyDividerOffset(size: Size, rect: Rect,reverse: Boolean = false) {
        if (isVertical) {
            if(reverse)rect.top = size.height
            else rect.bottom = size.height
        } else {
            if (isLtr) {
                if (reverse) rect.left = size.width
                else rect.right = size.width
            } else {
                if(reverse)rect.right = size.width
                else rect.left = size.width
            }
        }
    }

    /**
     * A Size that is not a DrawableSize affects offsets only. Drawn size comes from the drawable's
     * intrinsic height or width, not from the Size's dimensions.
     */
    private fun drawRow(size: Size,parent: RecyclerView, canvas: Canvas) {
        if (size is Size.DrawableSize) {
            // Passing the parent's direction lets drawables that mirror in RTL match the list.
            size.drawable.layoutDirection = parent.layoutDirection
            // Vertical: a band intrinsicHeight tall, just below the bottom margin, from x 0 to the
            // view's right plus its end margin.
            if (isVertical) {
                size.drawable.setBounds(
                    0,
                    requireCurrentView().bottom + ((requireCurrentView().layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0),
                    requireCurrentView().right + ((requireCurrentView().layoutParams as? MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginEnd(it) } ?: 0),
                    requireCurrentView().bottom + ((requireCurrentView().layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0) + size.drawable.intrinsicHeight
                )
                size.drawable.draw(canvas)
            } else {
                // Horizontal: a strip intrinsicWidth wide, just past the end margin, from y 0 down
                // to the view's bottom plus its bottom margin.
                size.drawable.setBounds(
                    requireCurrentView().right + ((requireCurrentView().layoutParams as? MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginEnd(it) } ?: 0),
                    0,
                    requireCurrentView().right + ((requireCurrentView().layoutParams as? MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginEnd(it) } ?: 0) + size.drawable.intrinsicWidth,
                    requireCurrentView().bottom  + ((requireCurrentView().layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0)
                )
                size.drawable.draw(canvas)
            }
        }
    }

    /**
     * Counterpart of drawRow for the leading side: the band ends at the top minus the top margin
     * (vertical) or at the left minus the start margin (horizontal), and extends back by the
     * intrinsic size.
     */
    private fun drawColumn(size: Size, parent: RecyclerView, canvas: Canvas) {
        if (size is Size.DrawableSize) {
            size.drawable.layoutDirection = parent.layoutDirection
            if (isVertical) {
                size.drawable.setBounds(
                    0,
                    requireCurrentView().top - ((requireCurrentView().layoutParams as? MarginLayoutParams)?.topMargin ?: 0) - size.drawable.intrinsicHeight,
                    requireCurrentView().right + ((requireCurrentView().layoutParams as? MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginEnd(it) } ?: 0),
                    requireCurrentView().top - ((requireCurrentView().layoutParams as? MarginLayoutParams)?.topMargin ?: 0)
                )
                size.drawable.draw(canvas)
            } else {
                size.drawable.setBounds(
                    requireCurrentView().left - ((requireCurrentView().layoutParams as? MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginStart(it) } ?: 0) - size.drawable.intrinsicWidth,
                    0,
                    requireCurrentView().left - ((requireCurrentView().layoutParams as? MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginStart(it) } ?: 0),
                    requireCurrentView().bottom + ((requireCurrentView().layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0)
                )
                size.drawable.draw(canvas)
            }
        }
    }

    /**
     * Only references and the group caches are cleared; position, spanGroup, spanCount and the
     * other scalars keep their values.
     */
    private fun clearCache() {
        layoutManager = null
        adapter = null
        currentView = null
        currentDivider = null
        cachedSpanGroupStart = null
        cachedSpanGroupEnd = null
    }

    /** Start index of the current view-type group (full-span items) or row block (partial-span items), cached per item. */
    private fun cachedGroupStart(): Int = cachedSpanGroupStart ?: (
        if (currentSpanSize == spanCount) findGroupStart() else findRowStart()
    ).also { cachedSpanGroupStart = it }

    /** End index of the current view-type group (full-span items) or row block (partial-span items), cached per item. */
    private fun cachedGroupEnd(): Int = cachedSpanGroupEnd ?: (
        if (currentSpanSize == spanCount) findGroupEnd() else findRowEnd()
    ).also { cachedSpanGroupEnd = it }

    /**
     * Scans back to the nearest item of another view type and returns the index after it, or 0:
     * types A A B B B at position 4 give 2.
     */
    private fun findGroupStart(): Int {
        return (position downTo 0).firstOrNull { requireAdapter().getItemViewType(it) != spanGroup }?.plus(1) ?: 0
    }

    /**
     * Same backward scan, stopping at the nearest full-span item, so a row block is the run of
     * partial cells between full-span items, whatever their view types.
     */
    private fun findRowStart(): Int {
        return (position downTo 0).firstOrNull { getSpanSizeOf(requireLayoutManager(), it) == spanCount }?.plus(1) ?: 0
    }

    /**
     * Returns the index before the first later item of another view type, or itemCount - 1 when
     * the group runs to the end.
     */
    private fun findGroupEnd(): Int {
        return ((position until requireAdapter().itemCount).firstOrNull { requireAdapter().getItemViewType(it) != spanGroup } ?: requireAdapter().itemCount) - 1
    }

    /**
     * Forward counterpart of findRowStart, ending just before the next full-span item.
     */
    private fun findRowEnd(): Int {
        return ((position until requireAdapter().itemCount).firstOrNull { getSpanSizeOf(requireLayoutManager(), it) == spanCount } ?: requireAdapter().itemCount) - 1
    }

    /**
     * Outside a grid every item counts as one span, which makes currentSpanSize equal spanCount
     * there.
     */
    private fun getSpanSizeOf(layoutManager: LinearLayoutManager, position: Int): Int =
        if (layoutManager is GridLayoutManager) layoutManager.spanSizeLookup.getSpanSize(position) else 1


    /**
     * These throw NullPointerException after clearCache or before the field is set, so they may
     * only run inside a prepared pass.
     */
    private fun requireAdapter(): RecyclerView.Adapter<*> = adapter!!
    private fun requireLayoutManager(): LinearLayoutManager = layoutManager!!
    private fun requireCurrentDivider(): Size = currentDivider!!
    private fun requireCurrentView(): View = currentView!!
}
