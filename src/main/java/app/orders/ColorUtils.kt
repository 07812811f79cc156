/*
 * Blends two ARGB colours channel by channel. Each channel is ratio times color1's value plus (1 −
 * ratio) times color2's value, truncated to an int.
 */
package app.orders

object ColorUtils {

    /**
     * A ratio of 1 gives color1 and 0 gives color2. Blending 0xFF000000 and 0xFFFFFFFF at 0.5
     * gives 0xFF7F7F7F, because 127.5 truncates to 127.
     */
    fun blendColors(color1: Int, color2: Int, ratio: Float): Int {
        val inverseRatio = 1 - ratio
        val a = ((color1 shr 24 and 0xff) * ratio + (color2 shr 24 and 0xff) * inverseRatio).toInt() and 0xff
        val r = ((color1 shr 16 and 0xff) * ratio + (color2 shr 16 and 0xff) * inverseRatio).toInt() and 0xff
        val g = ((color1 shr 8 and 0xff) * ratio + (color2 shr 8 and 0xff) * inverseRatio).toInt() and 0xff
        val b = ((color1 shr 0 and 0xff) * ratio + (color2 shr 0 and 0xff) * inverseRatio).toInt() and 0xff
        return (a shl 24) or (r shl 16) or (g shl 8) or b
    }
}
