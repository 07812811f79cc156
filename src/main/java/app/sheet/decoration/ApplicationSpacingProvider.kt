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

    /**
     * The same between-grid spacing is used for every start/end pair, and this never returns null.
     */
    override fun prevGroupDivider(start: Int, end: Int): Size? {
        return secondary
    }
}
