/*
 * Three tracking calls; the opened and received events carry a notification id and a campaign.
 */
package tracking

/** Records notification events for analytics. */
interface NotificationTracker {
    fun trackInfluenceOpenEvent()

    fun trackOpenedEvent(notificationId: String, campaign: String)

    fun trackReceivedEvent(notificationId: String, campaign: String)
}
