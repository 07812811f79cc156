/*
 * Scroller that multiplies every duration passed to startScroll by a settable factor, 1.0 by
 * default.
 */
package app.util

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller

/** A Scroller whose scroll durations are multiplied by a factor (ViewPagerCustomDuration). */
class ScrollerCustomDuration(context: Context, interpolator: Interpolator?) : Scroller(context, interpolator) {
    private var durationFactor = 1.0

    fun setDurationFactor(factor: Double) {
        durationFactor = factor
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        // Example: factor 2.5 turns 250 ms into 625; fractions are truncated toward zero.
        super.startScroll(startX, startY, dx, dy, (duration * durationFactor).toInt())
    }
}
