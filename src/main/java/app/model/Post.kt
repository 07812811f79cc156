/*
 * Realm-stored post model holding text with title and body translations, button settings, image
 * URIs and two tag lists. @RealmField fixes stored field names, so the enabled property is stored
 * as "active". The companion lists string values, and formatCreated turns the creation date into a
 * localized display string.
 */
package app.model

import android.content.Context
import com.mirivia.papyrus.R
import io.realm.RealmList
import io.realm.RealmObject
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import io.realm.annotations.RealmField

/**
 * A post with an optional button, images, translations and target groups.
 */
open class Post(
        var id: String = "",
        @RealmField("originalLanguage") var originalLanguage: String? = null,
        @RealmField("isShowingTranslatedTexts") var isShowingTranslatedTexts: Boolean = false,
        var timestamp: Long = 0L,
        @RealmField("active") var enabled: Boolean = false,
        var body: String = "",
        var bodyTranslations: RealmList<Translation> = RealmList(),
        var buttonActionType: String = "",
        var buttonLinkId: String = "",
        var buttonTitle: String = "",
        var buttonWebsite: String = "",
        var created: Date = Date(),
        var title: String = "",
        var titleTranslations: RealmList<Translation> = RealmList(),
        var type: String = "",
        var logType: String = "",
        var imageName: String = "",
        var imageUri: String = "",
        var imageUriHi: String = "",
        @RealmField("seen") var seen: Boolean = false,
        var groupsAllOf: RealmList<Tag> = RealmList(),
        var groupsOneOf: RealmList<Tag> = RealmList()):
        RealmObject()
{
    companion object {
        val NORMAL = "normal"
        val LOG = "log"
        val NONE = "none"
        val GALLERY = "gallery"
        val SHEET = "sheet"
        val CATEGORY = "category"
        val WEBSITE = "website"
        val EXTERNAL = "external"
        val SURVEY = "survey"
    }

    /** Formats the creation date as a full date plus the time of day. */
    fun formatCreated(context: Context):String {
        // FULL style uses the device's default locale at call time, so day and month names follow
        // the current language.
        val format = SimpleDateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault())
        // "HH:mm" is 24-hour and zero-padded, so 9:05 PM shows as 21:05.
        val hourFormat = SimpleDateFormat("HH:mm")
        // The date and time fill the two arguments of the date_and_time resource in that order.
        // capitalize() uppercases only the first character, which helps locales whose full dates
        // start in lowercase.
        return (context.getString(R.string.date_and_time, format.format(created), hourFormat.format(created))).capitalize()
    }
}
