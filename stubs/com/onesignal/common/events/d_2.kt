// Stand-in for the OneSignal SDK (com.onesignal:OneSignal 5.x), which isn't served: only the members the app calls.
package com.onesignal.common.events

/** The obfuscated, raw form of [IEventNotifier]. */
typealias d_2 = IEventNotifier<Any>
