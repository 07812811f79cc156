/*
 * ViewPager whose swiping can be switched off at runtime, and which swallows
 * IllegalArgumentException thrown by ViewPager's own touch handling. Both touch overrides read the
 * pagingEnabled flag that setPagingEnabled writes.
 */
package com.mirivia.app720.common.fix

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

open class ViewPagerFixed(context: Context, attributeSet: AttributeSet): ViewPager(context, attributeSet) {
    private var pagingEnabled = true

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // If paging is off, or the superclass threw, false is returned. The pager then neither
        // intercepts nor consumes the gesture, so the gesture stays with children or parents.
        if (this.pagingEnabled) {
            try {
                return super.onInterceptTouchEvent(event)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (this.pagingEnabled) {
            try {
                return super.onTouchEvent(event)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
        return false
    }

    fun setPagingEnabled(enabled: Boolean) {
        this.pagingEnabled = enabled
    }
}
