// Stand-in for the OneSignal SDK (com.onesignal:OneSignal 5.x), which isn't served: only the members the app calls.
package com.onesignal.common.exceptions

/** Thrown when the OneSignal backend refuses a call. */
class BackendException : Exception()
