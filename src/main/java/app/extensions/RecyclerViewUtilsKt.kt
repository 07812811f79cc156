/*
 * Attaches a sticky header decoration both as an item decoration and as a touch listener. The
 * remove helper detaches every attached decoration of that type from both roles.
 */
package app.extensions

import androidx.recyclerview.widget.RecyclerView
import stickyheaders.StickyHeaderDecoration as StickyHeaderLinearItemDecoration

fun RecyclerView.addStickyHeaderDecoration(stickyHeaderLinearItemDecoration: StickyHeaderLinearItemDecoration) {
    this.addItemDecoration(stickyHeaderLinearItemDecoration)
    this.addOnItemTouchListener(stickyHeaderLinearItemDecoration)
}

private val RecyclerView.itemDecorations: Iterable<RecyclerView.ItemDecoration>
    get() = ArrayList<RecyclerView.ItemDecoration>().apply {
        (0 until itemDecorationCount).forEach { index ->
            add(getItemDecorationAt(index))
        }
    }

fun RecyclerView.removeStickyHeaderDecorations() {
    itemDecorations
        .filterIsInstance(StickyHeaderLinearItemDecoration::class.java)
        .forEach {
            this.removeItemDecoration(it)
            this.removeOnItemTouchListener(it)
        }
}
