// Stand-in for the OneSignal SDK (com.onesignal:OneSignal 5.x), which isn't served: only the members the app calls.
package com.onesignal.user.internal.properties

/** Keeps the user's properties in memory. */
class PropertiesModelStore {
    val model = PropertiesModel()
}

class PropertiesModel {
    var language: String? = null
}
