// Stand-in for the OneSignal SDK (com.onesignal:OneSignal 5.x), which isn't served: only the members the app calls.
package com.onesignal.notifications

import org.json.JSONObject

interface INotification {
    /** The data sent with the notification, if any. */
    val additionalData: JSONObject?
}
