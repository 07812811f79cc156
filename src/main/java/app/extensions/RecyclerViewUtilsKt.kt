package app.extensions

import androidx.recyclerview.widget.RecyclerView
import stickyheader.StickyHeaderLinearItemDecoration

fun RecyclerView.addStickyHeaderDecoration(stickyHeaderLinearItemDecoration: StickyHeaderLinearItemDecoration) {
    this.k(stickyHeaderLinearItemDecoration)
    this.h(stickyHeaderLinearItemDecoration)
}

/**
 * Builds a fresh list on each read, so removing decorations while iterating does not shift the
 * indices being walked.
 */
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
            this.c1(it)
            this.a1(it)
        }
}
