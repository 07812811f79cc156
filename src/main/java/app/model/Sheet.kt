/*
 * Holds one persisted content sheet as a Realm object. It keeps scalar columns for text, button
 * actions, game state, dates and flags, plus RealmList links to related objects such as
 * translations, addresses, photos, tags and event occurrences. Every constructor parameter has a
 * default, so Kotlin also emits the no-argument constructor Realm needs to create instances. The
 * class is open so Realm can subclass it with its managed proxy. The companion names the sheet
 * kinds, isActive exposes the stored "active" flag, and findOccurrence resolves an Event from
 * occurrences only when isDateAvailable is set.
 */
package app.model

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.Ignore
import java.util.Date
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmField

open class Sheet(@PrimaryKey var id: String = "",
                 var source: String = AppKeys.appId,
                 @RealmField("active") var visible: Boolean = false,
                 @RealmField("originalLanguage") var originalLanguage: String? = null,
                 @RealmField("isShowingTranslatedTexts") var isShowingTranslatedTexts: Boolean = false,

                 var title: String = "",
                 var titleSearch: String = "",
                 var titleTranslations: RealmList<Translation> = RealmList(),
                 var body: String = "",
                 var bodySearch: String = "",
                 var bodyTranslations: RealmList<Translation> = RealmList(),
                 @RealmField("associated") var associated: Boolean = false,
                 var buttonActionType: String = "",
                 var buttonMail: String = "",
                 var buttonMailBody: String = "",
                 var buttonPhone: String = "",
                 var buttonTitle: String = "",
                 var buttonWebsite: String = "",
                 @RealmField("buttonWebsiteNativeBrowser") var buttonWebsiteNativeBrowser: Boolean = false,

                 @RealmField("buttonOpenDirectly") var buttonOpenDirectly: Boolean = false,
                 @RealmField("buttonMapProvider") var buttonMapProvider: String? = null,
                 @RealmField("buttonGpxColor") var buttonGpxColor: String? = null,
                 var code: String = "",
                 @RealmField("price") var price: Float? = null,
                 @RealmField("priceHiddenListings") var priceHiddenListings: Boolean = false,
                 var reference: String = "",
                 @RealmField("share") var share: Boolean = false,
                 var suggestionsTitle: String = "",
                 var type: String = "",
                 @RealmField("unlocked") var unlocked: Boolean = false,
                 @RealmField("dateStart") var startDate: Date? = null,
                 @RealmField("dateEnd") var endDate: Date? = null,
                 @RealmField("isDateAvailable") var isDateAvailable: Boolean = false,
                 var placeName: String = "",
                 var placeNameSearch: String = "",
                 var gameIntroduction: String = "",
                 @RealmField("gamePieces") var gamePieces: Int = 0,
                 var questionQuizz: String = "",
                 @RealmField("gamePoints") var points: Int = 0,
                 @RealmField("hidden") var hidden: Boolean = false,
                 @RealmField("hiddenFromAgenda") var hiddenFromAgenda: Boolean = false,

                 // Not persisted by Realm
                 @Ignore var ownerId: String? = null,
                 var groupsAllOf: RealmList<Tag> = RealmList(),
                 var groupsOneOf: RealmList<Tag> = RealmList(),

                 var audioFileUri: String = "",
                 var audioTitle: String = "",

                 @RealmField("audioDuration") var audioDuration: Int = 0,
                 @RealmField("buttonFormId") var buttonFormId: Long = 0,
                 @RealmField("created") var createdAt: Date? = null,
                 @RealmField("buttonMapShowUser") var buttonMapShowUser: Boolean = false,

                 var addresses: RealmList<Address2> = RealmList(),
                 var mails: RealmList<Location2> = RealmList(),
                 var phones: RealmList<Reference> = RealmList(),
                 var websites: RealmList<Link2> = RealmList(),
                 var photos: RealmList<ImageSheet> = RealmList(),
                 var files: RealmList<Attachment> = RealmList(),
                 var suggestions: RealmList<SheetRef> = RealmList(),
                 var tags: RealmList<Tag2> = RealmList(),
                 var sheetCategories: RealmList<CategorySelection> = RealmList(),

                 var buttonActionFiles: RealmList<NamedLink> = RealmList(),
                 var buttonQuizzAnswers: RealmList<Banner> = RealmList(),
                 var buttonGameImages: RealmList<ImageSet> = RealmList(),
                 @RealmField("buttonActionLinkId") var buttonActionLinkId: String? = null,
                 var productVariationsTypes: RealmList<Selection> = RealmList(),
                 @RealmField("ficheTechnique") var ficheTechnique: Layout? = null,

                 var ads: RealmList<ContentBanner> = RealmList(),
                 var occurrences: RealmList<Event> = RealmList(),
                 @RealmField("focus") var focus: Boolean = false,
                 @RealmField("focusSort") var focusSort: Int = 0,
                 @RealmField("gameDone") var gameDone: Boolean = false,
                 @RealmField("gameSuccess") var gameSuccess: Boolean = false,
                 @RealmField("gameMoveCount") var gameMoveCount: Int = 0,
                 var gameImageSavedPath: String = "",
                 var gameUserResponse: String = "",
                 var modified: Date = Date(),
                 var categoryImioRootId: String = "",
                 @RealmField("mapPinColor") var mapPinColor: String? = null,
                 @RealmField("addressesHidden") var addressesHidden: Boolean = false) : RealmObject() {

    // Sheet kind names are plain vals rather than const, so Java callers read them through getters
    // on Sheet.Companion. Nothing in this class compares any of them with type.
    companion object {
        val SHEET_TYPE = "sheet"
        val ABOUT_TYPE = "about"
        val PRODUCT_TYPE = "product"
        val GALLERY_TYPE = "gallery"
        val NONE_TYPE = "none"
        val BASKET_TYPE = "basket"
        val CALL_TYPE = "call"
        val MESSAGE_TYPE = "message"
        val WEB_TYPE = "web"
        val QUIZZ_TYPE = "quizz"
        val FREE_QUIZZ_TYPE = "freequizz"
        val MEMORY_TYPE = "memory"
        val PUZZLE_TYPE = "puzzle"
        val GPX_TYPE = "gpx"
        val FORM_TYPE = "form"
        val CATEGORY_TYPE = "category"
        val SELFIE_TYPE = "selfie"
    }

    // The schema's "active" flag
    fun isActive() = visible

    // Only sheets with isDateAvailable have occurrences; falls back to the single occurrence when no match is found
    fun findOccurrence(occurrenceId: String?) = if (isDateAvailable) {
        // The Elvis fallback covers both a null id and an id with no match, and in either case
        // returns singleOrNull: the only element, or null when the list is empty or has two or
        // more entries. With occurrences [a, b] and id "c" the result is null. With [a] alone and
        // id "c" the result is a, even though its id differs. If two occurrences share the
        // requested id, find returns the first in list order.
        occurrenceId?.let { occurrences.find { o -> o.id == it } } ?: occurrences.singleOrNull()
    } else {
        // For a sheet without isDateAvailable the id is never looked at, so this is null even when
        // occurrences is non-empty.
        null
    }

}
