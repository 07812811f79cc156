/*
 * Converts an Address2 that has both coordinates into a Google Maps LatLng or a two-line localized
 * text; a missing coordinate yields null.
 */
package app.extensions

import android.content.Context
import app.model.Address2
import com.mirivia.papyrus.R
import java.text.NumberFormat

fun Address2.toAddressString(context: Context) : String? {
    return this.toLatLng()?.let {
        // Formatting follows the locale and rounds to five decimals, so 12.3456789 shows as
        // 12.34568.
        val fmt = NumberFormat.getInstance()
        fmt.setMaximumFractionDigits(5); //set decimal point count
        context.getString(R.string.latitude) + " : " + fmt.format(it.latitude) + "\n" + context.getString(R.string.longitude) +  " : " + fmt.format(it.longitude)
    }
}

fun Address2.toLatLng(): com.google.android.gms.maps.model.LatLng? {
    val latitude = this.latitude
    val longitude = this.longitude
    return when {
        latitude != null && longitude != null -> com.google.android.gms.maps.model.LatLng(latitude, longitude)
        else -> null
    }
}
