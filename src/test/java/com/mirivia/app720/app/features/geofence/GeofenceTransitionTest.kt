/*
 * Sends geofence transitions straight to GeofenceTransitionsJobIntentService and checks the
 * notifications it posts and the OneSignal tags it sets. transition builds the intent the location
 * library delivers: it parcels a Geofence whose request id is GeofenceHelper.idPrefix plus the
 * condition id, and puts the bytes and the transition type under the extras that library reads.
 * handle runs onHandleWork on a created service, bypassing the job queue, and then settles. Each
 * enter sets the condition's tag and is checked against a cool-down kept in preferences; an exit
 * posts its own message and removes the tag.
 */
package com.mirivia.app720.app.features.geofence

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import androidx.core.app.JobIntentService
import com.google.android.gms.location.Geofence
import com.mirivia.app720.MyApplication
import com.onesignal.internal.OneSignalImp
import geofence.GeofenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sdk.core.OneSignal
import support.Host
import support.Musee

/** Geofence transitions: entering a stored condition's zone notifies once per cool-down. */
@RunWith(RobolectricTestRunner::class)
class GeofenceTransitionTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val notificationManager get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val notifications get() = shadowOf(notificationManager)

    @Before
    fun setUp() = Host.reset()

    /** The intent Play services sends the geofence receiver for a transition of the condition's geofence. */
    private fun transition(type: Int, conditionId: Long): Intent {
        // An expiration of -1 is Geofence.NEVER_EXPIRE; the region is a 150 m circle.
        val geofence = Geofence.Builder().setRequestId(GeofenceHelper.idPrefix + conditionId)
            .setCircularRegion(50.6412, 5.5718, 150f).setExpirationDuration(-1L)
            .setTransitionTypes(type).build()
        val parcel = Parcel.obtain()
        (geofence as Parcelable).writeToParcel(parcel, 0)
        val bytes = parcel.marshall()
        // The parcel is recycled only after marshall has copied out its bytes.
        parcel.recycle()
        return Intent(app, GeofenceBroadcastReceiver::class.java)
            .putExtra("com.google.android.location.intent.extra.transition", type)
            .putExtra("com.google.android.location.intent.extra.geofence_list", arrayListOf(bytes))
    }

    /** Runs the work the receiver enqueues, as the job service's worker does. */
    private fun handle(intent: Intent) {
        val service = Robolectric.buildService(GeofenceTransitionsJobIntentService::class.java).create().get()
        // onHandleWork is protected in JobIntentService, so reflection makes it accessible and
        // calls it on the service instance.
        JobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }.invoke(service, intent)
        Host.settle(200)
    }

    @Test
    fun enteringTheZoneNotifiesOnceWithinTheCoolDown() {
        Musee.install()
        handle(transition(Geofence.GEOFENCE_TRANSITION_ENTER, 7))

        // single() requires exactly one notification after the first enter.
        val shown = notifications.allNotifications.single()
        assertEquals("Bienvenue au musée", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        // Entering sets the condition's tag to "true" on the OneSignal user.
        assertEquals("true", (OneSignal.user as OneSignalImp.User).tags["Geotification_7"])

        // Notifications are cleared so that the next count covers only the second enter.
        notificationManager.cancelAll()
        handle(transition(Geofence.GEOFENCE_TRANSITION_ENTER, 7))
        // A second enter within the cool-down posts nothing.
        assertEquals(0, notifications.allNotifications.size)
    }

    @Test
    fun enteringAgainAfterTheCoolDownNotifiesAgain() {
        Musee.install()
        handle(transition(Geofence.GEOFENCE_TRANSITION_ENTER, 7))
        notificationManager.cancelAll()
        // the last notice three hours ago; the condition's cool-down is two hours
        (app as MyApplication).preferenceManager.putLong("Geotification_7_in", System.currentTimeMillis() - 3 * 3_600_000L)
        handle(transition(Geofence.GEOFENCE_TRANSITION_ENTER, 7))

        // The enter after the cool-down posts exactly one new notification.
        assertEquals(1, notifications.allNotifications.size)
    }

    @Test
    fun leavingTheZoneShowsTheExitMessageAndDropsTheTag() {
        Musee.install()
        handle(transition(Geofence.GEOFENCE_TRANSITION_ENTER, 7))
        notificationManager.cancelAll()
        // The exit runs after the enter, so there is a tag to remove.
        handle(transition(Geofence.GEOFENCE_TRANSITION_EXIT, 7))

        val shown = notifications.allNotifications.single()
        assertEquals("À bientôt", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        // Leaving removes the condition's tag from the OneSignal user.
        assertFalse((OneSignal.user as OneSignalImp.User).tags.containsKey("Geotification_7"))
    }
}
