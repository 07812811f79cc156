package dividers

import app.drawable.Size

/**
 * Says which divider [DividerItemDecoration] puts around an item. Every argument is an adapter
 * view type; a null answer means no divider there.
 */
interface DividerProvider {
    /** Before the first item (the first row in a grid). */
    fun startDivider(viewType: Int): Size? = null

    /** After the last item (the last row in a grid). */
    fun endDivider(viewType: Int): Size? = null

    /** Between two items of the same view type. */
    fun midDivider(viewType: Int): Size? = null

    /** On both sides across the scroll axis. */
    fun spanDivider(viewType: Int): Size? = null

    /** Before an item whose previous item has another view type. */
    fun prevGroupDivider(viewType: Int, previousViewType: Int): Size? = null

    /** After an item whose next item has another view type. */
    fun nextGroupDivider(viewType: Int, nextViewType: Int): Size? = null
}
