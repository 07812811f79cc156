/*
 * Restores location geofences and favorite notifications after the device boots, since registered
 * geofences do not survive a reboot. It acts only on the standard and the quick-boot power-on
 * actions, and only when the application object is MyApplication.
 */
package com.mirivia.app720.app.features.bootup

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import app.orders.FavoriteNotifier
import app.orders.RealmHelper

import com.mirivia.app720.MyApplication

import com.google.android.gms.location.LocationServices

import geofence.GeofenceHelper

class App360BootUpBroadcastReceiver : BroadcastReceiver() {
    companion object {
        /**
         * QUICKBOOT_POWERON is sent by some devices on a fast power-on in place of BOOT_COMPLETED.
         */
        private val bootCompletedAction = "android.intent.action.BOOT_COMPLETED"
        private val quickBootAction = "android.intent.action.QUICKBOOT_POWERON"
    }

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent != null && (intent.action == bootCompletedAction || intent.action == quickBootAction)) {
            val myApplication = context.applicationContext
            if (myApplication is MyApplication) {
                val preferenceManager = myApplication.getPreferenceManager()
                // The reschedule flag is set on the preferences before registration receives that
                // same preference manager.
                preferenceManager.rescheduleGeofences = true
                GeofenceHelper.registerGeofences(context.applicationContext, LocationServices.getGeofencingClient(context.applicationContext), preferenceManager)
                // executeAndClose supplies a dao to the block, and the favorites sync runs against
                // it.
                RealmHelper.executeAndClose { dao -> FavoriteNotifier.syncFavorites(context.applicationContext,dao) }
            }
        }
    }
}
