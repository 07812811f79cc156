/*
 * Forwards every geofence broadcast intent unchanged to GeofenceTransitionsJobIntentService, which
 * does the work off the main thread.
 */
package com.mirivia.app720.app.features.geofence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class GeofenceBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // The receiver does no work itself; enqueueWork hands the intent to the job queue so the
        // geofence handling runs in the background.
        GeofenceTransitionsJobIntentService.enqueueWork(context, intent)
    }
}
