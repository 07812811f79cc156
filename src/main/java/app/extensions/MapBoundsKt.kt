/*
 * Moves or animates a GoogleMap to fit the given bounds, using the full screen size rather than
 * the map view's size.
 */
package app.extensions

import android.content.Context
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLngBounds

private fun Context.newBoundsCameraUpdate(bounds : LatLngBounds) : CameraUpdate {
    val width = this.resources.displayMetrics.widthPixels
    val height = this.resources.displayMetrics.heightPixels
    // Padding is 12% of the shorter side; for example, 1080x1920 gives 129 px.
    val padding = (kotlin.math.min(width, height) * 0.12).toInt() // offset from edges of the map 12% of screen

    return CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding)
}

fun GoogleMap.moveCameraToBounds(context: Context, bounds: LatLngBounds) {
    this.moveCamera(context.newBoundsCameraUpdate(bounds))
}

fun GoogleMap.animateCameraToBounds(context: Context, bounds: LatLngBounds) {
    this.animateCamera(context.newBoundsCameraUpdate(bounds))
}
