/*
 * Implements NotificationTracker with empty bodies, so every open, influence and received event
 * passed to it is dropped.
 */
package analytics

import tracking.NotificationTracker

public class NoOpTracker : NotificationTracker {
    override fun trackInfluenceOpenEvent() {
        // Intentionally empty
    }

    override fun trackOpenedEvent(
        notificationId: String,
        campaign: String,
    ) {
        // Intentionally empty
    }

    override fun trackReceivedEvent(
        notificationId: String,
        campaign: String,
    ) {
        // Intentionally empty
    }
}
