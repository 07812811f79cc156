package notifications.permission

import com.onesignal.common.events.IEventNotifier

/**
 * Redeclares the IEventNotifier subscription members and adds permission prompting on top.
 */
interface PushPermissionSubscription : IEventNotifier<Any> {
    override fun subscribe(handler: Any)

    override fun unsubscribe(handler: Any)

    override val hasSubscribers: Boolean

    val canRequestPermission: Boolean

    suspend fun prompt(fallbackToSettings: Boolean): Boolean
}
