/*
 * Handles geofence events that the broadcast receiver queues for background work. onHandleWork
 * decodes the GeofencingEvent. For enter and exit transitions it first adds or removes a OneSignal
 * user tag named after each triggering geofence's request id. It then looks up the matching stored
 * group record and posts that record's entry or exit message as a notification. Dwell transitions
 * only update tags. showTransitionNotification decides whether to post by comparing a timestamp
 * stored in PreferenceManager for each geofence and direction with the record's maxCount, and it
 * stores a new timestamp after posting. Error events and unknown transition types are only logged.
 */
package com.mirivia.app720.app.features.geofence

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.core.app.JobIntentService
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import com.mirivia.app720.MyApplication
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofenceStatusCodes
import com.google.android.gms.location.GeofencingEvent
import app.orders.RealmHelper
import app.extensions.createNotificationChannel
import geofence.GeofenceHelper
import app.logging.Logger
import app.model.Condition
import app.model.Notification2
import sdk.core.OneSignal
import notifications.NotificationClickHandler
import org.json.JSONException
import app.dao.RealmDao
import app.attrs.PreferenceManager
import app.download2.queryAllCategories
import java.util.Calendar

/**
 * Listener for geofence transition changes.
 *
 *
 * Receives geofence transition events from Location Services in the form of an Intent containing
 * the transition type and geofence id(s) that triggered the transition. Creates a notification
 * as the output.
 */
class GeofenceTransitionsJobIntentService : JobIntentService() {

    /**
     * Runs on the job's worker thread once for each enqueued intent. Any exception thrown here
     * that is not caught ends the handling of that event, so every tag call is wrapped in its own
     * try block.
     */
    override fun onHandleWork(intent: Intent) {
        // If the intent carries no geofencing data, fromIntent yields null and the intent is
        // ignored.
        val geofencingEvent = GeofencingEvent.fromIntent(intent) ?: return
        if (geofencingEvent.hasError()) {
            val errorMessage = getErrorMessage(this, geofencingEvent.errorCode)
            Logger.forTag(logTag)
                .info(errorMessage)
            return
        }
        // This is the set of request ids currently treated as valid. Triggering ids that are not
        // in it get their tag removed instead of added.
        val geofenceIds = GeofenceHelper.getGeofenceIds()
        val geofenceTransition = geofencingEvent.geofenceTransition

        // triggeringGeofences can be null, so orEmpty turns that case into a loop that does
        // nothing.
        val triggeringGeofences = geofencingEvent.triggeringGeofences.orEmpty()
        if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER
            || geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {
            // The first pass only syncs tags, so tag updates happen for every geofence before any
            // database or notification work starts.
            for (g in triggeringGeofences) {
                val gId = g.requestId
                // Only request ids carrying GeofenceHelper.idPrefix belong to this feature; any
                // other id is skipped in every branch.
                if (gId.startsWith(GeofenceHelper.idPrefix)) {
                    if (geofenceIds.contains(gId)) {
                        Logger.forTag(logTag)
                            .info("Geofence ($gId) valid")
                        if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {
                            // Add Geofence TAG
                            try {
                                Logger.forTag(logTag)
                                    .info("Geofence ($gId) GEOFENCE_TRANSITION_ENTER")
                                val userManager = OneSignal.user
                                // The tag key is the full request id with the value "true". EXIT
                                // removes the same key, so the tags mirror which valid geofences
                                // the user is inside.
                                userManager.addTag(gId, "true")
                            } catch (exception: Exception) {
                            }
                        } else {
                            // Remove Geofence TAG
                            try {
                                Logger.forTag(logTag)
                                    .info("Geofence ($gId) GEOFENCE_TRANSITION_EXIT")
                                val userManager = OneSignal.user
                                userManager.removeTag(gId)
                            } catch (exception: Exception) {
                            }
                        }
                    } else {
                        // Remove tags of geofences that are not in the current list
                        try {
                            Logger.forTag(logTag)
                                .info("Geofence ($gId) GEOFENCE_TRANSITION_EXIT")
                            val userManager = OneSignal.user
                            // A stale id has its tag removed whether the transition was enter or
                            // exit, so it can never be left marked as inside.
                            userManager.removeTag(gId)
                        } catch (exception: Exception) {
                        }
                    }
                }
            }
            // Get notification data for the triggering geofences
            for (g in triggeringGeofences) {
                val gId = g.requestId
                if (gId.startsWith(GeofenceHelper.idPrefix)) {
                    var geofenceId: Long? = null
                    try {
                        // The text after the prefix must be a plain Long. For example, prefix +
                        // "42" gives 42. A non-numeric suffix throws, the exception is swallowed,
                        // and geofenceId stays null, which skips the geofence.
                        val tempVal = gId.substring(GeofenceHelper.idPrefix.length, gId.length)
                        geofenceId = tempVal.toLong()
                    } catch (e: Exception) {
                    }

                    if (geofenceId != null) {
                        // All lookups, and the notification that depends on them, happen inside
                        // this block, because the dao handed to showTransitionNotification is only
                        // used within it.
                        RealmHelper.executeAndClose { dao ->
                            val geofence = dao.groupDao.findById(geofenceId)
                            if (geofence != null) {
                                if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {
                                    // operandA holds the entry notification and operandB holds the
                                    // exit notification. A missing notification or a null or empty
                                    // message means nothing is posted for that direction.
                                    val entryNotification = geofence.operandA
                                    if (entryNotification != null) {
                                        val msg = entryNotification.message
                                        if (msg != null && msg.isNotEmpty()) {
                                            // The preference manager comes from the application
                                            // object, so application must be MyApplication or this
                                            // cast throws.
                                            val preferenceManager = (application as MyApplication).preferenceManager
                                            // Passing true selects the "_in" preference key, so
                                            // entry and exit are throttled separately for the same
                                            // geofence.
                                            showTransitionNotification(
                                                applicationContext,
                                                preferenceManager,
                                                dao,
                                                entryNotification,
                                                geofence.maxCount,
                                                true,
                                                gId
                                            )
                                        }
                                    }
                                } else if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {
                                    val exitNotification = geofence.operandB
                                    if (exitNotification != null) {
                                        val msg = exitNotification.message
                                        if (msg != null && msg.isNotEmpty()) {
                                            val preferenceManager = (application as MyApplication).preferenceManager
                                            // Passing false selects the "_out" preference key for
                                            // the exit throttle.
                                            showTransitionNotification(
                                                applicationContext,
                                                preferenceManager,
                                                dao,
                                                exitNotification,
                                                geofence.maxCount,
                                                false,
                                                gId
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_DWELL) {
            // Dwell only toggles tags and never posts a notification. Unlike enter and exit, it
            // also requires the suffix to parse as a Long before the tag is touched.
            for (g in triggeringGeofences) {
                val gId = g.requestId
                if (gId.startsWith(GeofenceHelper.idPrefix)) {
                    var geofenceId: Long? = null
                    try {
                        val tempVal = gId.substring(GeofenceHelper.idPrefix.length, gId.length)
                        geofenceId = tempVal.toLong()
                    } catch (e: Exception) {
                    }

                    if (geofenceId != null) {
                        if (geofenceIds.contains(gId)) {
                            // Add Geofence TAG
                            Logger.forTag(logTag)
                                .info("Geofence Valid ($gId) GEOFENCE_TRANSITION_DWELL")
                            // Only JSONException is caught in the dwell branch, so any other
                            // exception from the tag call leaves onHandleWork.
                            try {
                                val userManager = OneSignal.user
                                userManager.addTag(gId, "true")
                            } catch (exception: JSONException) {
                            }
                        } else {
                            // Remove Geofence TAG
                            Logger.forTag(logTag)
                                .info("Geofence Invalid ($gId) GEOFENCE_TRANSITION_DWELL")
                            try {
                                val userManager = OneSignal.user
                                userManager.removeTag(gId)
                            } catch (exception: JSONException) {
                            }

                        }
                    }
                }
            }
        } else {
            // Any transition type other than enter, exit or dwell is logged as an error with its
            // numeric value and ignored.
            Logger.forTag(logTag)
                .error(getString(R.string.geofence_transition_invalid_type,
                    geofenceTransition))
        }

    }

    /**
     * Holds the queue entry point and helpers that need no service instance, so the receiver can
     * call enqueueWork without creating the service.
     */
    companion object {

        private val logTag = "GeofenceTrans"
        /**
         * JobIntentService needs the same job id every time work is enqueued for this class, so
         * this constant must not differ between calls.
         */
        private val jobId = 573

        /**
         * Called from GeofenceBroadcastReceiver.onReceive. The intent is passed through unchanged
         * so that onHandleWork can rebuild the GeofencingEvent from it.
         */
        fun enqueueWork(context: Context, intent: Intent) {
            JobIntentService.enqueueWork(
                context,
                GeofenceTransitionsJobIntentService::class.java,
                GeofenceTransitionsJobIntentService.jobId,
                intent)
        }

        /**
         * Returns the error message for a geofencing error code.
         *
         * @param context               The app context.
         * @param errorCode             The error code of the geofencing event. Can be
         * [GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE],
         * [GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES],
         * [GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS].
         * @return A String indicating the type of error that has occurred.
         */
        fun getErrorMessage(context: Context, errorCode: Int): String {
            val resources = context.resources
            return when (errorCode) {
                // Each known status code maps to its own string resource. Any other code falls
                // through to the generic unknown-error text.
                GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE -> resources.getString(R.string.geofence_not_available)
                GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES -> resources.getString(R.string.geofence_too_many_geofences)
                GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS -> resources.getString(R.string.geofence_too_many_pending_intents)
                else -> resources.getString(R.string.unknown_geofence_error)
            }
        }


        /**
         * Posts one geofence notification if throttling allows it, using the first settings
         * record's id and background colour. The throttle key is "<requestId>_in" or
         * "<requestId>_out". maxCount equal to Condition.DEFAULT_INDEX always posts.
         * Condition.NONE_INDEX posts only while no timestamp is stored. A positive maxCount is a
         * cooldown in hours. Any other value never posts. The timestamp is written only after a
         * notification is actually posted.
         */
        @SuppressLint("Range")
        fun showTransitionNotification(
            applicationContext: Context,
            myPreferenceManager: PreferenceManager,
            dao: RealmDao,
            notification: Notification2,
            maxCount: Int,
            inTransition: Boolean,
            requestId: String) {
            // With no settings record, or with an id of 0, the method returns without posting
            // anything.
            val settings = dao.realm.queryAllCategories().findFirst()
            if (settings != null) {
                val appId = settings.id
                val today = Calendar.getInstance().timeInMillis
                val preferenceKey = "${requestId}_" + if (inTransition) {
                    "in"
                } else {
                    "out"
                }
                // A stored value of 0 is read as "never posted", which is the only case in which
                // NONE_INDEX allows a notification.
                val lastActiveCount = myPreferenceManager.getLong(preferenceKey)
                val linkId = notification.linkId
                val linkType = notification.linkType

                val title = notification.title
                val message = notification.message

                if (appId != 0L) {
                    var displayNotification = false

                    // && binds tighter than ||, so this is (NONE_INDEX and never posted) or
                    // DEFAULT_INDEX.
                    if (maxCount == Condition.NONE_INDEX && lastActiveCount == 0L
                        || maxCount == Condition.DEFAULT_INDEX) {
                        displayNotification = true
                    } else if (maxCount > 0) {
                        // The cooldown is maxCount hours in milliseconds added to the last post
                        // time. For example, maxCount 2 with a last post at time t gives t +
                        // 7,200,000, and the notification is posted only once the current time is
                        // past that.
                        val runCountTime: Long = lastActiveCount + (maxCount * 60 * 60 * 1000L)
                        if (runCountTime < today) {
                            displayNotification = true
                        }
                    }
                    if(displayNotification) {
                        // A null open intent for this link type and id means nothing is posted and
                        // no timestamp is stored, so the next transition tries again.
                        val resultIntent = NotificationClickHandler.createOpenIntent(applicationContext, linkType, linkId)

                        if (resultIntent != null) {
                            // The stack builder object will contain an artificial back stack for
                            // the started Activity.
                            // This ensures that navigating backward from the Activity leads out of
                            // your application to the Home screen.
                            val stackBuilder = TaskStackBuilder.create(applicationContext)
                            // Adds the back stack for the Intent (but not the Intent itself)
                            stackBuilder.addParentStack(AppActivity::class.java)
                            // Adds the Intent that starts the Activity to the top of the stack
                            stackBuilder.addNextIntent(resultIntent)
                            // Request code 0 with FLAG_CANCEL_CURRENT means each new notification
                            // cancels the previous PendingIntent. Only the latest target stays
                            // valid. Android S and later require a mutability flag.
                            val resultPendingIntent = stackBuilder.getPendingIntent(
                                0, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)

                            // The channel is created with the id "Geotification". The builder
                            // below must use the same id or the notification is not attached to
                            // this channel.
                            applicationContext.createNotificationChannel(
                                "Geotification",
                                "Geofencing",
                                NotificationManager.IMPORTANCE_DEFAULT,
                                true,
                                NotificationClickHandler.getDefaultChannelId(),
                                applicationContext.getString(R.string.text_default))

                            val mBuilder =
                                NotificationCompat.Builder(applicationContext, "Geotification")
                            mBuilder.setDefaults(NotificationCompat.DEFAULT_ALL)
                                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                                .setWhen(System.currentTimeMillis())
                                .setStyle(NotificationCompat.BigTextStyle())
                                .setContentTitle(title)
                                .setContentText(message)
                                .setContentIntent(resultPendingIntent)
                                .setSmallIcon(R.drawable.ic_stat_onesignal_default)
                                .setColor(Color.parseColor(settings.backgroundColor))
                                .setAutoCancel(true)
                            val notifyManager =
                                applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                            // Notification id 0 is fixed, so each new geofence notification
                            // replaces the one currently shown instead of stacking.
                            notifyManager.notify(0, mBuilder.build())
                            // Recording the post time here, after notify, is what lets the next
                            // call apply the once-only or hourly cooldown rule for this key.
                            myPreferenceManager.putLong(preferenceKey, Calendar.getInstance().timeInMillis)
                        }
                    }
                }
            }
        }
    }
}
