/*
 * Location source started from coroutines that notifies registered listeners and gives the last
 * location, which may be null.
 */
package app.location2

import android.location.Location
import com.onesignal.common.events.IEventNotifier

interface LocationProvider : IEventNotifier<LocationUpdateListener> {
    fun getLastLocation(): Location?
    suspend fun start(): Boolean
    suspend fun stop()
}
