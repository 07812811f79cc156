/*
 * FrameLayout that refuses every touch event and holds a settable Listener and a public timing
 * value.
 */
package com.mirivia.app720.common.util

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class InterceptFrameLayoutTag @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet?
) : FrameLayout(context, attributeSet) {
    private var listener: Listener? = null
    var timeInMillisBetweenActionDownAndUp: Long = 0

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Returning false without calling super means neither this layout nor any child sees the
        // event, and the parent is told it went unhandled.
        return false
    }


    fun setListener(listener: Listener) {
        this.listener = listener
    }

    interface Listener {
    }
}
