/*
 * Suspending store that lists TaldeZo messages, saves in-app messages and clears cached ones.
 */
package taldezo.data

import com.onesignal.inAppMessages.internal.InAppMessage

interface InAppMessageRepository {
    suspend fun listTaldeZo(): List<InAppMessage>
    suspend fun saveInAppMessage(message: InAppMessage)
    suspend fun cleanCachedTaldeZo()
}
