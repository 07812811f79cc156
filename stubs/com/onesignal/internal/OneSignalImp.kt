// Stand-in for the OneSignal SDK (com.onesignal:OneSignal 5.x), which isn't served: only the members the app calls.
package com.onesignal.internal

import android.content.Context
import app.log.DebugManager
import app.log.LogLevel
import app.user.UserManager
import com.onesignal.common.services.IServiceProvider
import com.onesignal.notifications.INotificationsManager
import sdk.core.OneSignalCore

/**
 * The SDK's core behind sdk.core.OneSignal. No push service runs here: it keeps the app id,
 * the log level, the click listeners and the user's tags in memory.
 */
class OneSignalImp : OneSignalCore, IServiceProvider {
    override val debug: DebugManager = Debug()
    override val notifications: INotificationsManager = INotificationsManager()
    override val user: UserManager = User()

    private var appId: String? = null
    private var externalId: String? = null

    override val isInitialized: Boolean
        get() = appId != null

    /** Without an app id, only an earlier one lets the SDK start. */
    override fun initWithContext(context: Context, appId: String?): Boolean {
        if (appId != null) this.appId = appId
        notifications.context = context.applicationContext
        return isInitialized
    }

    /**
     * This stub only records the id and ignores the token, while the SDK's login also switches the
     * current user to the one with that external id.
     */
    override fun login(externalId: String, token: String?) {
        this.externalId = externalId
    }

    class Debug : DebugManager {
        override var logLevel: LogLevel = LogLevel.WARN
    }

    class User : UserManager {
        private val _tags = LinkedHashMap<String, String>()

        /** The tags set so far. */
        val tags: Map<String, String>
            get() = synchronized(_tags) { LinkedHashMap(_tags) }

        override fun addTag(key: String, value: String) {
            synchronized(_tags) { _tags[key] = value }
        }

        override fun removeTag(key: String) {
            synchronized(_tags) { _tags.remove(key) }
        }

        override fun addTags(tags: Map<String, String>) {
            synchronized(_tags) { _tags.putAll(tags) }
        }
    }
}
