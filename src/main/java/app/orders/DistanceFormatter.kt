/*
 * Measures with Location.distanceBetween and formats the truncated metre count by its size.
 */
package app.orders

import android.content.Context
import android.location.Location
import java.util.Locale

/** Distances between two coordinates: in metres for sorting, as "850 m" or "1.2 km" for display. */
object DistanceFormatter {
    fun distanceInMeters(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Int {
        val result = FloatArray(1)
        Location.distanceBetween(lat1, lon1, lat2, lon2, result)
        // toInt drops the fraction, so 999.9 m becomes 999.
        return result[0].toInt()
    }

    fun formatDistance(context: Context, lat1: Double, lon1: Double, lat2: Double, lon2: Double): String {
        val meters = distanceInMeters(lat1, lon1, lat2, lon2)
        // Example: 850 gives 850 m and 1234 gives 1.2 km. The decimal separator follows the
        // default locale.
        return if (meters < 1000) "$meters m" else String.format(Locale.getDefault(), "%.1f km", meters / 1000.0)
    }
}
