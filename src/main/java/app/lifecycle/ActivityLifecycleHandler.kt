/*
 * Callbacks taking the activity when it becomes available and when it stops.
 */
package app.lifecycle

import android.app.Activity

interface ActivityLifecycleHandler {
    fun onActivityAvailable(activity: Activity)

    fun onActivityStopped(activity: Activity)
}
