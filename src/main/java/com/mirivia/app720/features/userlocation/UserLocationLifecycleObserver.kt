/*
 * Feeds device location into UserLocationViewModel while the activity is between ON_START and
 * ON_STOP, using the fused location provider. start sets the started flag, registers a
 * provider-change receiver and begins updates; stop clears the flag, unregisters the receiver and
 * removes updates. Both the one-shot high-accuracy fix and the periodic low-power callback go
 * through updateLocation. updateLocation ignores results unless started and skips moves under one
 * metre. A permission grant or a provider change can restart updates, but only while started and
 * with location permission.
 */
package com.mirivia.app720.features.userlocation

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.CancellationTokenSource
import app.logging.Logger
import app.extensions.hasLocationPermissions
import app.extensions.isLocationEnabled
import location.UserLocationViewModel
import app.permissions.RequestCode

/**
 * Lifecycle observer that keeps the location view model updated while started.
 */
class UserLocationLifecycleObserver(val activity: AppCompatActivity) :
    LifecycleObserver {

    companion object {
        private const val logTag = "LocationTracker"

        /**
         * Periodic requests ask for a fix every 30 seconds and accept one as often as every 10
         * seconds, at low-power priority. This object is shared by every instance.
         */
        private val locationRequest = LocationRequest.create()
            .setInterval(30000L)
            .setFastestInterval(10000L)
            .setPriority(LocationRequest.PRIORITY_LOW_POWER)
    }

    /**
     * The view model is scoped to the activity, so anything reading that activity's
     * UserLocationViewModel sees the values set here.
     */
    private val viewModel = ViewModelProvider(activity)[UserLocationViewModel::class.java]
    private val locationClient = LocationServices.getFusedLocationProviderClient(activity)
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            result.lastLocation?.let { updateLocation(it) }
        }
    }

    private var started = false
    private var locationCancellation: CancellationTokenSource? = null

    @SuppressLint("MissingPermission")
    private fun startLocationUpdates() {
        // Does nothing before start or without permission. onPermissionsResult and the provider
        // receiver call this again later.
        if (started && activity.hasLocationPermissions()) {
            Logger.tag(logTag).log("startLocationUpdates")

            // Cancels a still-pending one-shot request from an earlier call, so only the newest
            // token is kept and cancelled on stop.
            locationCancellation?.cancel()

            val cancellation = CancellationTokenSource()
            locationClient.getCurrentLocation(
                LocationRequest.PRIORITY_HIGH_ACCURACY, cancellation.token
            ).addOnSuccessListener { accurateLocation ->
                Logger.tag(logTag).log("accurate location: $accurateLocation")
                // The fix may be null, and updateLocation then clears a previously stored
                // location.
                updateLocation(accurateLocation)
            }

            locationCancellation = cancellation

            locationClient.requestLocationUpdates(locationRequest, locationCallback, null)
        }
    }

    private fun stopLocationUpdates() {
        Logger.tag(logTag).log("stopLocationUpdates")
        locationClient.removeLocationUpdates(locationCallback)
    }

    fun updateLocation(location: Location?) {
        // Results arriving after stop are dropped because started is already false.
        if (started) {
            val current = viewModel.location.value
            if (location != null) {
                // For example, a new fix 0.4 m from the stored one leaves the value untouched,
                // while one 3 m away replaces it.
                if (current != null) {
                    // if difference between current and new locations is at least 1m
                    if (current.distanceTo(location) >= 1f) {
                        viewModel.setLocation(location)
                    } // otherwise don't bother updating
                } else {
                    // no location set, set it now!
                    viewModel.setLocation(location)
                }
            } else if (current != null) {
                // clear the location if we previously had it
                viewModel.setLocation(null)
            }
        }
    }

    /**
     * Used to start location after permissions are enabled.
     */
    fun onPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == RequestCode.LOCATION_PERMISSION.code) {
            // Only the first grant result is checked, so a request for several permissions starts
            // updates when the first was granted.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationUpdates()
            }
        }
    }

    private val providerReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Runs on any provider change but restarts only when location is enabled; turning
            // location off does not stop updates here.
            if (intent.action == LocationManager.PROVIDERS_CHANGED_ACTION &&
                activity.isLocationEnabled()
            ) {
                startLocationUpdates()
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun start() {
        // Set before startLocationUpdates, which returns early while the flag is false.
        started = true
        activity.registerReceiver(
            providerReceiver,
            IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
        )
        startLocationUpdates()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stop() {
        // Clearing the flag first makes updateLocation ignore any callback or pending fix that
        // lands during teardown.
        started = false
        // Pairs with the registration in start. Unregistering a receiver that is not registered
        // throws IllegalArgumentException, so start and stop must stay balanced.
        activity.unregisterReceiver(providerReceiver)
        stopLocationUpdates()
        locationCancellation?.cancel()
    }
}
