/*
 * Turns OneSignal notification clicks into app navigation. onClick reads a link type and id from
 * the notification's additional data, and createOpenIntent turns them into an Intent. When the
 * default Realm holds an AppSettings record, that Intent targets AppActivity with the link;
 * otherwise it targets SplashActivity. The Realm is opened and closed within each call, so nothing
 * stays open between clicks. The companion getters expose the link-type and channel strings to
 * code outside this class.
 */
package notifications

import android.content.Context
import android.content.Intent
import app.attrs.PreferenceManager
import app.dao.RealmDao
import app.download2.queryAllCategories
import app.model.AppSettings
import com.mirivia.app720.app.AppActivity
import com.mirivia.app720.splash.SplashActivity
import com.onesignal.notifications.INotificationClickEvent
import com.onesignal.notifications.INotificationClickListener
import io.realm.Realm

class NotificationClickHandler(private val applicationContext: Context, private val myPreferenceManager: PreferenceManager) :
    INotificationClickListener {
    companion object {
        private const val LINK_TYPE_KEY = "link_type"
        private const val LINK_ID_KEY = "link_id"

        private const val NONE_TYPE = "none"
        private const val SHEET_TYPE = "sheet"
        private const val CATEGORY_TYPE = "category"
        private const val GALLERY_TYPE = "gallery"
        private const val SURVEY_TYPE = "survey"
        private const val MESSAGE_TYPE = "message"

        private const val DEFAULT_CHANNEL_ID = "android.group.channel.id.default"
        private const val APP_CHANNEL_ID = "android.channel.id.app360"

        /**
         * Callable without a handler instance. It returns null when anything inside the try
         * throws, because the catch leaves result unset.
         */
        fun createOpenIntent(applicationContext: Context, linkType: String?, linkId: String?): Intent? {
            var realm: Realm? = null
            var result: Intent? = null
            try {

                realm = Realm.getDefaultInstance()

                val dao = RealmDao(realm)

                val appSettings: AppSettings? = dao.realm.queryAllCategories().findFirst()

                // Open the app directly once settings are stored, otherwise start from the splash screen
                if (appSettings != null) {
                    val intent = AppActivity.createIntent(applicationContext, linkType, linkId)
                    // Intent matching compares categories but not extras. A category such as
                    // "sheet-42", for type "sheet" and id "42", keeps intents for different links
                    // from counting as equal; null values give "null-null".
                    intent.addCategory("${linkType}-${linkId}")
                    intent.setFlags(335544320)
                    result = intent
                } else {
                    val intent = Intent(applicationContext, SplashActivity::class.java)
                    intent.setFlags(335544320)
                    result = intent
                }


            } catch (e: Exception) {
            } finally {
                // Runs on success and failure alike; realm stays null if getDefaultInstance threw.
                realm?.close()
            }

            return result
        }

        fun getDefaultChannelId(): String {
            return DEFAULT_CHANNEL_ID
        }


        fun getCategoryType(): String {
            return CATEGORY_TYPE
        }

        fun getGalleryType(): String {
            return GALLERY_TYPE
        }

        fun getMessageType(): String {
            return MESSAGE_TYPE
        }

        fun getNoneType(): String {
            return NONE_TYPE
        }

        fun getSheetType(): String {
            return SHEET_TYPE
        }

        fun getSurveyType(): String {
            return SURVEY_TYPE
        }

    }

    override fun onClick(event: INotificationClickEvent) {

        val additionalData = event.notification.additionalData

        // When the notification carries no additional data, both values are null and reach
        // createOpenIntent as null.
        val linkType = additionalData?.optString(LINK_TYPE_KEY)
        val linkId = additionalData?.optString(LINK_ID_KEY)

        // No intent (the lookup failed) opens nothing.
        createOpenIntent(applicationContext, linkType, linkId)?.let { applicationContext.startActivity(it) }
    }
}
