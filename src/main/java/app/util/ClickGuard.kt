/*
 * Shared click throttle: one accepted click blocks every other click until a callback posted on
 * that view 60 ms later re-enables clicks.
 */
package app.util

import android.view.View

object ClickGuard {
    @Volatile
    private var clickAllowed = true

    private val resetRunnable = Runnable { allowClick() }

    fun tryClick(view: View): Boolean {
        if (!clickAllowed) return false
        clickAllowed = false
        view.postDelayed(resetRunnable, 60)
        return true
    }

    private fun allowClick() {
        clickAllowed = true
    }
}
