// Stand-in for the OneSignal SDK (com.onesignal:OneSignal 5.x), which isn't served: only the members the app calls.
package com.onesignal.inAppMessages.internal

/** The obfuscated name of [InAppMessage]. */
typealias a_2 = InAppMessage
