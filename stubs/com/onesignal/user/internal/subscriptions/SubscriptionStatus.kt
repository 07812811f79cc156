// Stand-in for the OneSignal SDK (com.onesignal:OneSignal 5.x), which isn't served: only the members the app calls.
package com.onesignal.user.internal.subscriptions

/** The state of a push subscription; named as a type only. */
enum class SubscriptionStatus
