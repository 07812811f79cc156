/*
 * Checks how DividerItemDecoration turns the sizes a DividerProvider returns into item offsets. It
 * lays out a real RecyclerView at 900 × 2000 px with a small test adapter and reads each child's
 * decoration sizes back from the layout manager. The list case covers the boundaries between
 * groups of view types. The grid case covers how the mid divider is shared between columns and
 * rows.
 */
package dividers

import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import app.drawable.Size
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DividerItemDecorationTest {

    /**
     * Every row is a plain 100 px view, so only the view types given per position drive which
     * dividers apply.
     */
    private class Rows(private val types: List<Int>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = types.size
        override fun getItemViewType(position: Int) = types[position]
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            View(parent.context).apply { layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100) }
        ) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
    }

    private fun laidOut(layoutManager: LinearLayoutManager, types: List<Int>, provider: DividerProvider): RecyclerView {
        val context = RuntimeEnvironment.getApplication()
        return RecyclerView(context).apply {
            this.layoutManager = layoutManager
            adapter = Rows(types)
            addItemDecoration(DividerItemDecoration(provider))
            // An exact measure and layout creates the children and computes their decorations
            // before the tests read them.
            measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 900, 2000)
        }
    }

    @Test
    fun listItemsGetStartMidGroupAndEndDividers() {
        val provider = object : DividerProvider {
            override fun startDivider(viewType: Int) = Size.PixelSize(1)
            override fun midDivider(viewType: Int) = Size.PixelSize(2)
            override fun nextGroupDivider(viewType: Int, nextViewType: Int) = Size.PixelSize(3)
            override fun prevGroupDivider(viewType: Int, previousViewType: Int) = Size.PixelSize(4)
            override fun endDivider(viewType: Int) = Size.PixelSize(5)
        }
        val context = RuntimeEnvironment.getApplication()
        val list = laidOut(LinearLayoutManager(context), listOf(7, 7, 8, 8, 8), provider)
        val lm = list.layoutManager!!

        val tops = (0 until 5).map { lm.getTopDecorationHeight(list.getChildAt(it)) }
        val bottoms = (0 until 5).map { lm.getBottomDecorationHeight(list.getChildAt(it)) }
        // Types 7,7,8,8,8 on top: row 0 gets the start divider (1), and row 2, which opens group
        // 8, gets the previous-group divider (4). On the bottom, rows inside a group get mid (2),
        // row 1, the last of group 7, gets next-group (3), and row 4 gets end (5).
        assertEquals(listOf(1, 0, 4, 0, 0), tops)
        assertEquals(listOf(2, 3, 2, 2, 5), bottoms)
    }

    @Test
    fun gridCellsShareTheMidDividerBetweenColumnsAndRows() {
        val provider = object : DividerProvider {
            // Only midDivider is overridden, so every other size comes from the interface's
            // defaults, and the zeros asserted below show they add nothing.
            override fun midDivider(viewType: Int) = Size.PixelSize(10)
        }
        val context = RuntimeEnvironment.getApplication()
        val grid = laidOut(GridLayoutManager(context, 3), List(6) { 7 }, provider)
        val lm = grid.layoutManager!!

        val cells = (0 until 6).map {
            val child = grid.getChildAt(it)
            listOf(lm.getLeftDecorationWidth(child), lm.getRightDecorationWidth(child), lm.getBottomDecorationHeight(child))
        }
        // In three columns of the 10 px mid divider, each gap between columns is split 5 + 5 px
        // over its two cells, with nothing on the outer edges. Only the first row gets 10 px below
        // it, because the second row is the last.
        assertEquals(
            listOf(listOf(0, 5, 10), listOf(5, 5, 10), listOf(5, 0, 10), listOf(0, 5, 0), listOf(5, 5, 0), listOf(5, 0, 0)),
            cells
        )
    }
}
