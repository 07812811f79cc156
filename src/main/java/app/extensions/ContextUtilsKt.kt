/*
 * Context extensions for notification channels, display-based unit conversion, permission checks,
 * location and network status, toasts, and dial and email intents. The display helpers read
 * resources.displayMetrics on every call. The permission checks are used by the activity helpers
 * before they request permissions, and runWhenConnected gates a callback on isNetworkConnected.
 */
package app.extensions

import android.Manifest
import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.util.DisplayMetrics
import android.util.TypedValue
import android.widget.Toast
import androidx.core.content.ContextCompat

fun Context.createNotificationChannel(
    channelId: String,
    channelName: String,
    importance: Int,
    force: Boolean,
    channelGroupId: String?,
    channelGroupName: String?
) {

    // The channel is created only when force is set or no channel with channelId exists yet, so
    // repeated calls without force leave an existing channel untouched.
    if (force || this.getNotificationManager().getNotificationChannel(channelId) == null) {
        val notificationManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationChannel = NotificationChannel(channelId, channelName, importance)
        // A group is created and linked only when both its id and its name are given; otherwise
        // the channel has no group.
        if (channelGroupId != null && channelGroupName != null) {
            val group = NotificationChannelGroup(channelGroupId, channelGroupName)
            notificationManager.createNotificationChannelGroup(group)
            notificationChannel.group = channelGroupId
        }
        notificationManager.createNotificationChannel(notificationChannel)
    }
}

fun Context.getNotificationManager(): NotificationManager {
    return this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
}

fun Context.getScreenWidth(): Int {
    return this.resources.displayMetrics.widthPixels
}

 fun Context.dpToPx(dp: Float): Int {
    // Scales by densityDpi over 160 and truncates. For example, 10dp at 480 dpi gives 10 * 3 = 30
    // px, and 1.5dp at 240 dpi gives 2.25, truncated to 2.
    return (dp * (getResources().getDisplayMetrics().densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)).toInt()
}

fun Context.spToPx(dp: Float): Int {
    // Treats the argument as sp, so the user's font scale is applied along with density; the
    // result is truncated to Int.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dp, getResources().getDisplayMetrics()).toInt()
}

fun Context.getDpi(): Int {

    // Rebuilt from the density factor; for example, density 2.75 gives 440.
    return (this.resources.displayMetrics.density * 160f).toInt()
}

fun Context.hasFineLocationPermission(): Boolean {
    return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
}

@TargetApi(23)
fun Context.hasCameraPermission(): Boolean {
    return this.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
}

@TargetApi(Build.VERSION_CODES.Q)
fun Context.hasBackgroundLocationPermission(): Boolean {
    return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED
}

@TargetApi(23)
fun Context.hasLocationPermissions() : Boolean {
    // True only when both coarse and fine location are granted.
    return this.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
            && this.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
}

fun Context.isLocationEnabled(): Boolean {
    val locationManager : LocationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager

    var gpsEnabled = false
    var networkEnabled = false
    // A provider check that throws counts as disabled. The result is true when either the GPS or
    // the network provider is on.
    try {
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    } catch (ex: Exception) {
    }
    try {
        networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    } catch (ex: Exception) {
    }
    if (gpsEnabled || networkEnabled) {
        return true
    }
    return false
}

fun Context.isNetworkConnected(): Boolean {
    val conMgr : ConnectivityManager? = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    val netInfo : android.net.NetworkInfo? = conMgr?.activeNetworkInfo

    var isWifi = false
    var isMobile = false
    // True only when the active network is Wi-Fi or mobile. A missing connectivity service, no
    // active network or any other network type gives false.
    if (netInfo != null) {
        if (netInfo.type == ConnectivityManager.TYPE_WIFI) {
            isWifi = true
        } else if (netInfo.type == ConnectivityManager.TYPE_MOBILE) {
            isMobile = true
        }
    }
    if (isWifi || isMobile) {
        return true
    }
    return false
}

/**
 * The shown toast is returned so the caller can cancel it.
 */
fun Context.showLongToast(message: CharSequence): Toast {
    val toast = Toast.makeText(this, message, Toast.LENGTH_LONG)
    toast.show()

    return toast
}

fun Context.showShortToast(message: CharSequence): Toast {
    val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
    toast.show()

    return toast
}

fun Context.showShortToast(message: Int): Toast {
    val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
    toast.show()

    return toast
}

fun Context.dialNumber(phoneNumber: String): Boolean {
    try {
        // ACTION_DIAL opens the dialer with the number filled in and places no call. If the
        // activity cannot start, for example because no app handles it, the stack trace is printed
        // and false is returned.
        val i = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))
        this.startActivity(i)
        return true
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return false
}

/** Opens the mail app on a new message (a "mailto:" prefix on [to] is dropped); false when no app can. */
fun Context.sendEmail(to: String, subject: String, body: String): Boolean {
    val address = to.removePrefix("mailto:")
    // A bare mailto: URI with ACTION_SENDTO leaves only mail apps as handlers; the address travels
    // in EXTRA_EMAIL.
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        .putExtra(Intent.EXTRA_EMAIL, arrayOf(address))
        .putExtra(Intent.EXTRA_SUBJECT, subject)
        .putExtra(Intent.EXTRA_TEXT, body)
    return try {
        startActivity(intent)
        true
    } catch (e: Exception) {
        false
    }
}

fun Context.runWhenConnected(onConnected: () -> Unit) {
    // Runs onConnected at most once and synchronously; when offline, the callback is dropped, not
    // queued.
    if (this.isNetworkConnected()) {
        onConnected()
    }

}
