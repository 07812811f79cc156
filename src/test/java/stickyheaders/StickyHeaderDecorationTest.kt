/*
 * Checks StickyHeaderDecoration on a 900 × 1000 px list of twenty 100 px rows with headers at 0
 * and 10. The test scrolls step by step and draws into a bitmap canvas. The adapter records each
 * bind, which shows the header the decoration binds to draw pinned. Taps are tested through
 * onInterceptTouchEvent at points inside and just below the pinned header.
 */
package stickyheaders

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.extensions.addStickyHeaderDecoration
import app.extensions.removeStickyHeaderDecorations
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StickyHeaderDecorationTest {

    /** Rows 100 px high; rows 0 and 10 are headers. Records the rows it binds. */
    private class Rows : RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickyHeaderAdapter {
        val binds = mutableListOf<Int>()
        override fun isTextualType(viewType: Int) = viewType == 1
        override fun getItemCount() = 20
        override fun getItemViewType(position: Int) = if (position % 10 == 0) 1 else 0
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            View(parent.context).apply { layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100) }
        ) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            binds.add(position)
        }
    }

    /**
     * A down event at x 10 and the given y, all the decoration's hit test reads here.
     */
    private fun down(y: Float) = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, y, 0)

    @Test
    fun pinsTheCurrentHeaderPushedUpByTheNextAndSwallowsTapsOnIt() {
        val rows = Rows()
        val decoration = StickyHeaderDecoration(rows)
        val list = RecyclerView(RuntimeEnvironment.getApplication()).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = rows
            addStickyHeaderDecoration(decoration)
            measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 900, 1000)
        }
        val canvas = Canvas(Bitmap.createBitmap(900, 1000, Bitmap.Config.ARGB_8888))

        // After 250 px, row 2 is at the top with part of it cut off, so the current header is row
        // 0, and drawing binds it once to paint it pinned from 0 to 100.
        list.scrollBy(0, 250)
        rows.binds.clear()
        list.draw(canvas)
        assertEquals(listOf(0), rows.binds)
        // A tap at 50 lands on the pinned header and is swallowed; a tap at 150 goes to the list.
        assertEquals(true, decoration.onInterceptTouchEvent(list, down(50f)))
        assertEquals(false, decoration.onInterceptTouchEvent(list, down(150f)))

        // Row 10 (the next header) now sits at y 50, so the pinned header is drawn from -50 to 50.
        list.scrollBy(0, 700)
        list.draw(canvas)
        assertEquals(true, decoration.onInterceptTouchEvent(list, down(40f)))
        assertEquals(false, decoration.onInterceptTouchEvent(list, down(60f)))

        // At 1050 px, row 10 has passed the top, so it becomes the pinned header and is bound.
        list.scrollBy(0, 100)
        rows.binds.clear()
        list.draw(canvas)
        assertEquals(listOf(10), rows.binds)

        // After removal through the extension, nothing that addStickyHeaderDecoration added
        // remains among the list's decorations.
        list.removeStickyHeaderDecorations()
        assertEquals(0, list.itemDecorationCount)
    }
}
