package app.sheet.decoration

import android.content.Context
import app.drawable.Size

/**
 * Divider provider to space out the entries
 */
class SpacingProvider(context: Context):dividers.DividerProvider {
    /**
     * A raw 2 px, not scaled by density, so it looks thinner on denser screens.
     */
    private val spacing = Size.PixelSize(2)

    /**
     * The size of the secondary divider of the associated View
     * @param position index of the item
     * @return Size info for the spacing
     */
    override fun midDivider(position: Int): Size {
        return spacing
    }

}
