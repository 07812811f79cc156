// Stand-in for the OneSignal SDK (com.onesignal:OneSignal 5.x), which isn't served: only the members the app calls.
package com.onesignal.inAppMessages.internal.prompt.impl

/** A prompt an in-app message can show; no caller reads a member. */
abstract class InAppMessagePrompt
