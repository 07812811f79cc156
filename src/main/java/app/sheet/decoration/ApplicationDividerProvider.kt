package app.sheet.decoration

import app.attrs.AppApplication
import app.drawable.Size

/**
 * Divider provider using the application's common spacings
 */
class ApplicationDividerProvider(application: AppApplication): dividers.DividerProvider {

    /**
     * Read once at construction. Header, primary and footer all share the start spacing, while
     * secondary uses the grid spacing.
     */
    private val primary = application.commonSpaceStart
    private val secondary = application.commonSpaceBetweenGrid

    /**
     * The size of the divider to add to the start or above an item View
     * @param position index of the item
     * @return Size info for the divider
     */
    override fun startDivider(position: Int): Size = primary

    override fun midDivider(position: Int): Size = secondary

    override fun spanDivider(position: Int): Size = primary

    override fun endDivider(position: Int): Size = primary

}
