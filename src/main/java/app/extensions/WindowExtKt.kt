/*
 * Measures the window's usable size in pixels, using the window-metrics API on newer versions and
 * the older display size call on earlier ones.
 */
package app.extensions

import android.graphics.Insets
import android.graphics.Point
import android.os.Build
import android.view.WindowInsets
import android.view.WindowManager

fun WindowManager.getDisplaySize(): Point {
    // Only version R and later can read insets from the current window metrics.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val windowMetrics = currentWindowMetrics
        val windowInsets = windowMetrics.windowInsets

        // Account for navigation bars explicitly
        var insets =
            windowInsets.getInsets(WindowInsets.Type.navigationBars())

        // Account for display cutouts (notches)
        windowInsets.displayCutout?.let { cutout ->
            insets = Insets.max(
                insets,
                Insets.of(
                    cutout.safeInsetLeft,
                    cutout.safeInsetTop,
                    cutout.safeInsetRight,
                    cutout.safeInsetBottom
                )
            )
        }

        // Insets.max keeps the larger value for each side, so a side covered by both a navigation
        // bar and a cutout is subtracted only once. For example, bounds 1080 wide with insets left
        // 0 and right 126 give a width of 954.
        val insetsWidth = insets.right + insets.left
        val insetsHeight = insets.top + insets.bottom

        // Return the usable size, excluding navigation bars and cutouts
        Point(
            windowMetrics.bounds.width() - insetsWidth,
            windowMetrics.bounds.height() - insetsHeight
        )
    } else {
        // Fallback for older devices
        val point = Point()
        @Suppress("DEPRECATION")
        defaultDisplay.getSize(point)
        point
    }
}
