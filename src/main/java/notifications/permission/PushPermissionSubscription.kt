package notifications.permission

import com.onesignal.common.events.d_2

/**
 * Redeclares the d_2 subscription members and adds permission prompting on top.
 */
interface PushPermissionSubscription : d_2 {
    override fun subscribe(handler: Any)

    override fun unsubscribe(handler: Any)

    override val hasSubscribers: Boolean

    val canRequestPermission: Boolean

    suspend fun prompt(fallbackToSettings: Boolean): Boolean
}
