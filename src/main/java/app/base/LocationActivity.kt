/*
 * Base activity that ties user-location tracking to the activity lifecycle. onCreate gets a
 * UserLocationViewModel scoped to this activity and registers a UserLocationLifecycleObserver. It
 * then posts a location-permission check to the main thread. Permission results are passed on to
 * the same observer.
 */
package app.base

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.mirivia.app720.app.AppActivity
import app.extensions.hasLocationPermissions
import app.extensions.requestBackgroundLocationPermissionsIfNeeded
import app.extensions.requestLocationPermissions
import com.mirivia.app720.features.userlocation.UserLocationLifecycleObserver
import location.UserLocationViewModel

abstract class LocationActivity : BaseActivity() {

    /**
     * Public lateinit, so reading it before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mUserLocationViewModel: UserLocationViewModel
    private lateinit var mUserLocationLifecycleObserver: UserLocationLifecycleObserver

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both fields are assigned before super.onCreate, so they are already set while
        // BaseActivity's onCreate runs.
        mUserLocationViewModel = ViewModelProvider(this).get(UserLocationViewModel::class.java)
        mUserLocationLifecycleObserver = UserLocationLifecycleObserver(this).also {
            lifecycle.addObserver(it)
        }

        super.onCreate(savedInstanceState)

        // Posting defers the check until the current main-thread message finishes, so the rest of
        // a subclass's onCreate runs before any permission request.
        Handler(Looper.getMainLooper()).post {
            checkLocationSetting(this)
        }
    }

    private fun checkLocationSetting(activity: LocationActivity) {
        if (!activity.hasLocationPermissions()) {
            //request permission
            if ("papyrus" != "papyrus") {
                activity.requestLocationPermissions()
            } else if (activity is AppActivity) {
                activity.requestLocationPermissions()
            }
        } else {
            // permissions already granted: ask for background location where needed
            if (activity is AppActivity) {
                activity.requestBackgroundLocationPermissionsIfNeeded()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The base handling runs first, then the observer gets the same arguments; this needs
        // onCreate to have assigned the observer.
        mUserLocationLifecycleObserver.onPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        private val DEFAULT_CODE = 124
        /**
         * Exposes the private constant, 124, to callers; this class does not use it itself.
         */
        fun getDefaultCode() = DEFAULT_CODE
    }

}
