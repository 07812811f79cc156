/*
 * ViewPager that uses reflection at construction to swap the superclass's private Scroller for a
 * ScrollerCustomDuration. setScrollDurationFactor then adjusts page animation timing through that
 * scroller. Paging toggles and touch-exception handling come from ViewPagerFixed.
 */
package com.mirivia.app720.common.util

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Interpolator
import androidx.viewpager.widget.ViewPager
import app.util.ScrollerCustomDuration
import com.mirivia.app720.common.fix.ViewPagerFixed

class ViewPagerCustomDuration @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet
) : ViewPagerFixed(context, attributeSet) {
    private var scroller: ScrollerCustomDuration? = null

    init {
        replaceScroller()
    }

    /**
     * Override the Scroller instance with our own class so we can change the
     * duration
     */
    private fun replaceScroller() {
        try {
            // The local scroller is the reflected field, while this.scroller is the property that
            // setScrollDurationFactor later uses.
            val scroller = ViewPager::class.java.getDeclaredField("mScroller")
            scroller.isAccessible = true
            val interpolator = ViewPager::class.java.getDeclaredField("sInterpolator")
            interpolator.isAccessible = true

            this.scroller = ScrollerCustomDuration(
            context,
            interpolator[null] as Interpolator
            )
            scroller.set(this, this.scroller)
        } catch (ignored: Exception) {
        }

    }

    /**
     * Set the factor by which the duration will change
     */
    fun setScrollDurationFactor(scrollFactor: Double) {
        // Requires replaceScroller to have assigned the property. If reflection threw before that,
        // it stays null and the !! throws NullPointerException.
        scroller!!.setDurationFactor(scrollFactor)
    }
}
