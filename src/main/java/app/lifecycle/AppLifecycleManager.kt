/*
 * Declares a contract for tracking the current activity and foreground state, for suspending until
 * an activity or system conditions are ready, and for adding and removing activity and application
 * lifecycle handlers.
 */
package app.lifecycle

import android.app.Activity
import android.content.Context

interface AppLifecycleManager {
    val current: Activity?
    val isInForeground: Boolean
    var entryState: EntryState

    suspend fun waitUntilActivityReady(): Boolean
    suspend fun waitUntilSystemConditionsAvailable(): Boolean

    fun addActivityLifecycleHandler(handler: ActivityLifecycleHandler)
    fun removeActivityLifecycleHandler(handler: ActivityLifecycleHandler)

    fun addApplicationLifecycleHandler(handler: ApplicationLifecycleHandler)
    fun removeApplicationLifecycleHandler(handler: ApplicationLifecycleHandler)

    val appContext: Context
}
