/*
 * Lets the decoration ask which view types count as headers.
 */
package stickyheaders

/**
 * An adapter whose header rows (the view types it calls textual) [StickyHeaderDecoration] pins.
 */
interface StickyHeaderAdapter {
    fun isTextualType(viewType: Int): Boolean
}
