/*
 * Contract that records notification and in-app message events and reports the influences they
 * produce.
 */
package app.influence

interface InfluenceTracker {
    fun getInfluences(): List<Influence>

    fun onInAppMessageDismissed()
    fun onInAppMessageDisplayed(notificationId: String)
    fun onNotificationReceived(notificationId: String)
    fun onDirectInfluenceFromIAM(messageId: String)
    fun onDirectInfluenceFromNotification(notificationId: String)
}
