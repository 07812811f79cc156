/*
 * Checks when geofences get registered and what the boot receiver re-arms. geofenceIntent asks for
 * the receiver's broadcast PendingIntent with FLAG_NO_CREATE, which returns null unless a matching
 * one already exists, so null means nothing is registered yet. Alarms are read from the shadow
 * AlarmManager; cancelling all of them plays the part of a reboot before the receiver runs.
 * Location permission is granted before the step that is expected to register geofences.
 */
package com.mirivia.app720.app.features.bootup

import android.Manifest
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import app.login.LoginFragment
import app.model.CatalogItem
import app.orders.FavoriteHelper
import app.user.UserFragment
import com.mirivia.papyrus.R
import com.mirivia.app720.MyApplication
import com.mirivia.app720.app.AppActivity
import com.mirivia.app720.splash.SplashActivity
import com.mirivia.app720.app.features.geofence.GeofenceBroadcastReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import support.Host
import support.Musee

/** Geofences registered on sign-in; boot: the receiver re-arms the favourites' alarms and the geofences. */
@RunWith(RobolectricTestRunner::class)
class BootUpTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val alarmManager get() = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    /** The PendingIntent geofences are registered with, if one was made. */
    private fun geofenceIntent() = PendingIntent.getBroadcast(app, 0, Intent(app, GeofenceBroadcastReceiver::class.java),
        PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE)

    @Before
    fun setUp() = Host.reset()

    @Test
    fun signingInHandsTheStoredConditionsToTheClientAndOpeningTheAppAgainDoesToo() {
        // The location permission is granted before the install, so signing in may register
        // geofences.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val host = Musee.install()
        Host.settle(500)
        // Installing alone registers nothing.
        assertNull(geofenceIntent())
        // The login form is a child fragment of the shown UserFragment; single() fails unless
        // there is exactly one.
        val login = (Host.shownFragment(host) as UserFragment).childFragmentManager.fragments.filterIsInstance<LoginFragment>().single().requireView()
        login.findViewById<EditText>(R.id.editTextEmail).setText("claire.dubois@example.org")
        login.findViewById<EditText>(R.id.editTextPassword).setText("musee2024")
        login.findViewById<View>(R.id.buttonSubmit).performClick()
        // The test waits until the sign-in is stored in preferences.
        assertTrue(Host.settle { (app as MyApplication).preferenceManager.isLoggedIn() })
        // handed over with the app still open
        assertTrue(Host.settle { geofenceIntent() != null })
        // The PendingIntent is cancelled so that the check after relaunching shows a new
        // registration.
        geofenceIntent()!!.cancel()
        // and again when the app is opened again from the launcher: no reboot
        Host.launch(SplashActivity::class.java)
        assertNotNull(Host.awaitActivity(AppActivity::class.java))
        assertTrue(Host.settle { geofenceIntent() != null })
    }

    @Test
    fun bootReArmsTheAlarmsAndGeofences() {
        val host = Musee.install()
        // Adding the sheet as a favourite schedules its alarms.
        FavoriteHelper.applyAction(FavoriteHelper.FavoriteAction.ACTION_ADD, host.dao, host.applicationContext,
            CatalogItem.getSheetKey(), "9901", "9901-visit")
        // Trigger times are sorted so that the comparison does not depend on scheduling order.
        val armed = shadowOf(alarmManager).scheduledAlarms.map { it.triggerAtTime }.sorted()
        // a reboot drops every alarm
        shadowOf(alarmManager).scheduledAlarms.forEach { alarmManager.cancel(it.operation) }
        // The permission is granted only after the install, so no geofence exists before the boot.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        assertNull(geofenceIntent())

        // The receiver is called directly with BOOT_COMPLETED; the 1 s settle lets its background
        // work finish.
        App360BootUpBroadcastReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        Host.settle(1_000)

        // The favourite armed two alarms, and the receiver must bring back the same trigger times.
        assertEquals(2, armed.size)
        assertEquals(armed, shadowOf(alarmManager).scheduledAlarms.map { it.triggerAtTime }.sorted())
        // The receiver also sets the preference that asks for geofences to be scheduled again.
        assertTrue((app as MyApplication).preferenceManager.rescheduleGeofences)
        // the stored condition's geofence handed to Play services with the receiver's PendingIntent
        assertNotNull(geofenceIntent())
    }
}
