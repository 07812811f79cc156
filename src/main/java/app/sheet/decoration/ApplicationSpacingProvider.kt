package app.sheet.decoration

import app.attrs.AppApplication
import app.drawable.Size

/**
 * Divider provider using the application's common spacings
 */
class ApplicationSpacingProvider(application: AppApplication): dividers.DividerProvider {

    /**
     * Read once at construction. Header and primary share the start spacing.
     */
    private val primary = application.getCommonSpaceStart()
    private val secondary = application.getCommonSpaceBetweenGrid()

    /**
     * The size of the divider to add to the start or above an item View
     * @param position index of the item
     * @return Size info for the divider
     */
    override fun getHeaderSize(position: Int): Size = primary

    override fun getSecondarySize(position: Int): Size = secondary

    override fun getPrimarySize(position: Int): Size = primary

    /**
     * The same between-grid spacing is used for every start/end pair, and this never returns null.
     */
    override fun getGridSize(start: Int, end: Int): Size? {
        return secondary
    }
}
