/*
 * Callback that a location provider notifies with a changed location.
 */
package app.location2

import android.location.Location

interface LocationUpdateListener {
    fun onLocationChanged(location: Location)
}
