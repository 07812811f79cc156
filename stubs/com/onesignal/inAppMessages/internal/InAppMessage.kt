// Stand-in for the OneSignal SDK (com.onesignal:OneSignal 5.x), which isn't served: only the members the app calls.
package com.onesignal.inAppMessages.internal

/** An in-app message; no caller reads a member. */
class InAppMessage
