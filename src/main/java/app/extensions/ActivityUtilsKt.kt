/*
 * Helpers on AppCompatActivity, Fragment and FragmentManager that request camera, location and
 * background-location runtime permissions, hide the soft keyboard when non-text views are touched,
 * and pop the fragment back stack by tag. Each permission requester starts with an empty list and
 * passes it to checkPermission or checkFragmentPermission, which appends every permission not yet
 * granted. A non-empty list is then sent to requestPermissions, sometimes after a MaterialDialog.
 * The background-location path first reads the manifest and the current grant through the Context
 * helpers.
 */
package app.extensions

import android.Manifest
import android.annotation.TargetApi
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.base.LocationActivity
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import home.HomeFragment

@TargetApi(23)
private fun checkPermission(activity: AppCompatActivity, permissions: MutableList<String>, permission: String): Boolean {
    if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
        permissions.add(permission)
        if (!activity.shouldShowRequestPermissionRationale(permission)) {
            return false
        }
    }
    return true
}

@TargetApi(23)
private fun checkFragmentPermission(fragment: Fragment, permissions: MutableList<String>, permission: String): Boolean {
    val context = fragment.activity
    // Follows the same rule as checkPermission, but reads the grant from the host activity and the
    // rationale from the fragment; the !! throws when the fragment has no activity.
    if (context!!.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
        permissions.add(permission)
        if (!fragment.shouldShowRequestPermissionRationale(permission)) {
            return false
        }
    }
    return true
}

fun AppCompatActivity.hideKeyboardOnTouch(view: View) {
    // Every non-EditText view, containers included, gets a listener that replaces any earlier
    // touch listener on it. Returning false leaves the touch unconsumed, so the view still handles
    // it.
    if (view !is EditText) {
        view.setOnTouchListener { _, _ ->
            hideSoftInput()
            false
        }
    }

    if (view is ViewGroup) {
        // Recurses into the children, so calling this on a root covers the whole layout.
        for (index in 0 until view.childCount) {
            val innerView = view.getChildAt(index)
            this.hideKeyboardOnTouch(innerView)
        }
    }
}

@Suppress("UNUSED_PARAMETER")
fun FragmentManager.popBackStackByTag(tag: String, inclusive: Boolean, immediate: Boolean = false): Boolean {
        // For the home tag, every entry is popped, with one pop per entry counted when the loop
        // starts. True is returned even when the stack is empty.
        if (tag == HomeFragment.getTag()) {
            for (i in 0 until backStackEntryCount) {
                if (immediate) {
                    popBackStackImmediate()
                }
                else {
                    popBackStack()
                }
            }
            return true
        }
        if (backStackEntryCount > 0) {
            // Scans from the top entry down for a name equal to tag, ignoring case. Flag 1 also
            // pops the matching entry; 0 stops just above it.
            val found = (backStackEntryCount - 1 downTo 0).any {
                val entry = getBackStackEntryAt(it)
                entry.name != null && entry.name.equals(tag, ignoreCase = true)
            }
            if (found) {
                when (immediate) {
                    true -> popBackStackImmediate(tag, if (inclusive) 1 else 0)
                    else -> popBackStack(tag, if (inclusive) 1 else 0)
                }
            }

            return found
        }
        return false
    }

/**
 * Location permissions
 */

// True when the manifest requests ACCESS_BACKGROUND_LOCATION
private fun AppCompatActivity.declaresBackgroundLocationPermission(): Boolean {
    // requestedPermissions is null when the manifest requests none, and the safe call then falls
    // through to false.
    val info = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)
    info.requestedPermissions?.forEach {
        if (it == "android.permission.ACCESS_BACKGROUND_LOCATION") {
            return true
        }
    }
    return false
}

private fun requestBackgroundLocationPermission(activity: AppCompatActivity, dialog: MaterialDialog, action: DialogAction) {
    // The grant is checked again because it may have changed while the dialog was open.
    if (!activity.hasBackgroundLocationPermission()) {
        activity.requestPermissions(arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION), AppActivity.requestCode)
    }
}

fun AppCompatActivity.requestBackgroundLocationPermissionsIfNeeded() {
    // Below Q nothing happens. Otherwise, when the manifest declares background location and it is
    // not granted, the app asks directly. If a rationale is due, it first shows a dialog whose OK
    // button asks.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        if (declaresBackgroundLocationPermission() && !hasBackgroundLocationPermission()) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {

                MaterialDialog.Builder(this)
                    .title(getString(R.string.ask_permission_for_background_location_title))
                    .content(getString(R.string.ask_permission_for_background_location_content))
                    .positiveText(android.R.string.ok)
                    .negativeText(android.R.string.cancel)
                    .onPositive { dialog, action -> requestBackgroundLocationPermission(this, dialog, action) }
                    .show()
            } else {
                requestPermissions(arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION), AppActivity.requestCode)
            }
        }
    }
}

@TargetApi(23)
fun AppCompatActivity.requestCameraPermission(requestCode: Int) {
    val deniedList = java.util.ArrayList<String>()
    val permissions = java.util.ArrayList<String>()
    // permissions holds CAMERA only when it is not granted, so nothing is requested when it
    // already is.
    if (!checkPermission(this, permissions, Manifest.permission.CAMERA)) {
        deniedList.add("CAMERA\n")
    }
    if (permissions.size > 0) {
        if (deniedList.size > 0) {
            requestPermissions(permissions.toTypedArray(), requestCode)
        } else {
            requestPermissions(permissions.toTypedArray(), requestCode)
        }
    }
}

@TargetApi(23)
fun Fragment.requestCameraPermission(requestCode: Int) {
    val deniedList = java.util.ArrayList<String>()
    val permissions = java.util.ArrayList<String>()
    if (!checkFragmentPermission(this, permissions, Manifest.permission.CAMERA)) {
        deniedList.add("CAMERA\n")
    }
    if (permissions.size > 0) {
        if (deniedList.size > 0) {
            requestPermissions(permissions.toTypedArray(), requestCode)
        } else {
            requestPermissions(permissions.toTypedArray(), requestCode)
        }
    }
}


fun AppCompatActivity.requestLocationPermissions() {
    val deniedList = java.util.ArrayList<String>()
    val permissions = java.util.ArrayList<String>()
    // deniedList gets an entry for each missing permission for which no rationale is due. If it
    // has any entry, a dialog comes first, and its OK button requests the collected permissions
    // unless both are granted by then. Otherwise the missing ones are requested at once.
    if (!checkPermission(this, permissions, Manifest.permission.ACCESS_FINE_LOCATION)) {
        deniedList.add("GPS - fine location\n")
    }
    if (!checkPermission(this, permissions, Manifest.permission.ACCESS_COARSE_LOCATION)) {
        deniedList.add("GPS - fine coarse\n")
    }

    if (permissions.size > 0) {
        if (deniedList.size > 0) {
            val permissionsArray = permissions.toTypedArray()
            MaterialDialog.Builder(this)
                .title(getString(R.string.ask_permission_for_location_title))
                .content(getString(R.string.ask_permission_for_location_content))
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .onPositive { _, _ ->
                    if (!hasLocationPermissions()) {
                        requestPermissions(permissionsArray, LocationActivity.getDefaultCode())
                    }
                }
                .show()
        } else {
            requestPermissions(permissions.toTypedArray(), LocationActivity.getDefaultCode())
        }
    }
}

fun AppCompatActivity.hideSoftInput(): Boolean? {
    // Returns null when no view has focus; otherwise returns whether the input method manager
    // accepted the hide request.
    val view = currentFocus
    if (view != null) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        return imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
    return null
}
