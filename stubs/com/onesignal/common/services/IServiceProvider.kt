// Stand-in for the OneSignal SDK (com.onesignal:OneSignal 5.x), which isn't served: only the members the app calls.
package com.onesignal.common.services

/** The SDK core seen as a provider of its services; no caller asks it for one. */
interface IServiceProvider
