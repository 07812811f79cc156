/*
 * Pushes user tags to OneSignal. updateTags sends a fixed set of app id, language and platform
 * tags. addTags2 turns a flat list into key-value tags.
 */
package app.orders

import app.logging.Logger
import sdk.core.OneSignal

object OneSignalTags {

    private val TAG = "OneSignalHelper"

    private fun sendAppTags(
        appId: Long,
        currentLanguage: String,
        platform: String
    ) {
        OneSignal.user.addTags(
            mapOf(
                "appId" to appId.toString(),
                "language" to currentLanguage,
                "platform" to platform
            )
        )
        Logger.tag(TAG).log("updateAppData")
    }

    fun addTags2(newGroupsSorted: List<String>) {
        // An odd-length list only prints a message, and no tags are sent.
        if (newGroupsSorted.size % 2 != 0) {
            println("Error: List should contain an even number of elements to form key-value pairs.")
            return
        }

        val map = mutableMapOf<String, String>()
        // Pairs are taken by position. Example: ["a", "1", "b", "2"] gives {a=1, b=2}; a repeated
        // key keeps its last value.
        for (i in 0 until newGroupsSorted.size step 2) {
            val key = newGroupsSorted[i]
            val value = newGroupsSorted[i + 1]
            map[key] = value
        }
        OneSignal.user.addTags(map)
    }

    fun updateTags(
        appId: Long,
        currentLanguage: String,
        platform: String
    ) {
        sendAppTags(appId, currentLanguage, platform)
    }

    fun reset() {
    }
}
