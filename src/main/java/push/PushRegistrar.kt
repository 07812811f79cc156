package push

import com.onesignal.user.internal.subscriptions.SubscriptionStatus

/**
 * Registers the device for push.
 */
interface PushRegistrar {
    /**
     * Result of a push registration.
     *
     * @param id The registration id as a string, or null when unavailable.
     * @param status The subscription status to apply.
     */
    class RegistrationResult(
        val id: String?,
        val status: SubscriptionStatus
    )

    /**
     * Attempts to register with the push transport.
     */
    suspend fun registerForPush(): RegistrationResult?
}
