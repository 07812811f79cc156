/*
 * Gives empty bodies for both activity callbacks, so open subclasses override only the ones they
 * need.
 */
package app.lifecycle

import android.app.Activity

open class DefaultActivityLifecycleHandler : ActivityLifecycleHandler {
    override fun onActivityAvailable(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {
    }
}
