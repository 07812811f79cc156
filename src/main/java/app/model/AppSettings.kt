/*
 * Holds one app's configuration as a Realm object: colours and images, address and coordinates,
 * language lists, feature switches, sign-in options and legal links. Most members below are
 * getters that return a stored field under another name, so several names read the same column;
 * for example bgColor and mainColor both return backgroundColor, and isCartHidden returns
 * paymentsCatalogMode. SortOrder turns the stored mapStyle text into a sort order, and the
 * companion holds the fixed style and connection-type strings. hasSameContent and copyFrom cover
 * the same set of fields, both skipping id, zipcode, timestamp and currentLanguage, so a row can
 * be compared with another and then updated from it field by field.
 */
package app.model

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.RealmField

/**
 * Realm needs the class open and a no-argument constructor; every constructor parameter has a
 * default, so Kotlin on the JVM also generates that constructor. Strings default to empty and
 * lists to new unmanaged RealmLists. Latitude, longitude and the footer and legal links default to
 * null, while mapStyle is nullable yet starts as an empty string.
 */
open class AppSettings(
        @RealmField("appId") var id: Long = 0,
        var colors: RealmList<String> = RealmList(),
        var backgroundColor: String = "",
        var countryShort: String = "",
        var countryLong: String = "",
        var latitude: Double? = null,
        var longitude: Double? = null,
        var locality: String = "",
        var appName: String = "",
        var phoneNumber: String = "",
        var isCartEnabled: Boolean = false,
        var street: String = "",
        var street2: String = "",
        var streetNumber: String = "",
        var zipcode: String = "",
        var imageName: String = "",
        var imageURI: String = "",
        var logoName: String = "",
        var logoURI: String = "",
        var languages: RealmList<String> = RealmList(),
        var defaultLanguage: String = "",
        var isDeliveryEnabled: Boolean = false,
        @RealmField("paymentsCatalogMode") var paymentsCatalogMode: Boolean = false,
        var paymentsCatalogModeNotice: String = "",
        var isTakeawayEnabled: Boolean = false,
        var isShippingEnabled: Boolean = false,
        var isDineInEnabled: Boolean = false,
        var isAutoLoginEnabled: Boolean = false,
        var isTablesEnabled: Boolean = false,
        var isReservationsEnabled: Boolean = false,
        var isLoyaltyEnabled: Boolean = false,
        var isPromotionsEnabled: Boolean = false,
        var isNotificationsEnabled: Boolean = false,
        var homeGradientColor: String = "",
        var maxDistance: Int = 0,
        var userConnectionType: String = "",
        var isSocialLoginEnabled: Boolean = false,
        var timestamp: Long = 0,
        var currentLanguage: String = "",
        var categoriesStyle: String = "",
        var headerStyle: String = "",
        var agendaGroup: String = "",
        @RealmField("userConnectionRequired") var userConnectionRequired: Boolean = false,
        var footerText: String? = null,
        var footerLink: String? = null,
        var termsUrl: String? = null,
        var privacyUrl: String? = null,
        var userConnectionDomains: RealmList<String> = RealmList(),
        var mapStyle: String? = ""
) : RealmObject() {

    // The settings row's id is the app's id (schema name "appId")
    val appId get() = id

    /** Whether texts are translated automatically into the app's language (schema "autoTranslation"). */
    @RealmField("autoTranslation") var showTranslatedTexts: Boolean = false

    /** The app's Hades community id (schema "hadesComId"); null when the app has no Hades content. */
    var hadesComId: String? = null

    // The same values under the names callers use
    val lang get() = currentLanguage
    // Alias of backgroundColor; mainColor further down returns the same field.
    val bgColor get() = backgroundColor
    // Same value as appId: both return the id field.
    fun readRowId() = id
    /** Whether favorites are offered (the schema's shipping flag). */
    val isFavoritesEnabled get() = isShippingEnabled
    // Plain reads of stored fields; each returns the current field value and changes nothing.
    fun readTimestamp() = timestamp
    fun readAppName() = appName
    fun readCurrentLanguage() = currentLanguage
    fun readLanguages() = languages
    fun readUserConnectionRequired() = userConnectionRequired
    fun readSocialLoginEnabled() = isSocialLoginEnabled
    fun readUserConnectionType() = userConnectionType
    fun readUserConnectionDomains() = userConnectionDomains
    // footerLink, termsUrl and privacyUrl may be null, which is their default, so callers must
    // handle a missing link.
    fun readFooterLink() = footerLink
    fun readTermsUrl() = termsUrl
    fun readPrivacyUrl() = privacyUrl
    // Shop: catalog mode (schema "paymentsCatalogMode") shows the notice instead of ordering;
    // dine-in shows the cart; the main colour is the background colour ("#RRGGBB")
    fun readPaymentsCatalogMode() = paymentsCatalogMode
    // Same flag as paymentsCatalogMode: the cart counts as hidden exactly when catalog mode is on.
    val isCartHidden get() = paymentsCatalogMode
    fun readPaymentsNotice() = paymentsCatalogModeNotice
    fun readDineInEnabled() = isDineInEnabled
    // Property form of readDineInEnabled(); both return isDineInEnabled.
    val readDineInEnabled get() = isDineInEnabled
    val mainColor get() = backgroundColor

    // Each constant carries the exact, case-sensitive text that is matched against mapStyle by
    // findByLabel.
    enum class SortOrder(val label: String) {
        SORTED_BY_ALPHA("alpha"),
        SORTED_BY_DISTANCE("distance");

        companion object {
            // Unknown or missing labels fall back to alphabetical order
            fun findByLabel(label: String?) : SortOrder {
                // Null, which includes an unset nullable mapStyle, goes straight to alphabetical
                // order.
                if (label == null) {
                    return SORTED_BY_ALPHA
                }
                // Exact string match over the two constants: "distance" gives SORTED_BY_DISTANCE,
                // while "Distance", "" or "alpha" all give SORTED_BY_ALPHA.
                return values().find { it.label == label } ?: SORTED_BY_ALPHA
            }
        }

    }


    companion object {
        
        /**
         * Kept private, so the email value is only reachable through connectionTypeEmail().
         */
        private val STYLE_MAIL = "mail"
        val STYLE_IDENTIFIER = "identifier"
        val STYLE_COMBINED = "combined"
        /**
         * Of these style strings only STYLE_PASTEL is returned by a helper here, as the default
         * categories style; the others are exposed as plain values.
         */
        val STYLE_FILLED = "filled"
        val STYLE_OUTLINED = "outlined"
        val STYLE_PASTEL = "pastel"
        val STYLE_POSITIVE = "positive"
        val STYLE_NEGATIVE = "negative"

        /** The category card style of an app that sets none. */
        fun defaultCategoriesStyle() = STYLE_PASTEL

        fun connectionTypeEmail() = STYLE_MAIL
        // Sign-in: "identifier" shows only the identifier login; "combined" shows it beside the email tabs
        fun getIdentifierConnectionType() = STYLE_IDENTIFIER
        /**
         * These four all return the same "combined" value, so changing STYLE_COMBINED changes
         * every one of them at once.
         */
        fun defaultUserConnectionType() = STYLE_COMBINED
        fun defaultConnectionType() = STYLE_COMBINED
        fun targetConnectionType() = STYLE_COMBINED
        val registerConnectionType get() = STYLE_COMBINED

    }

    // id, zipcode, timestamp and currentLanguage are not compared
    fun hasSameContent(other: AppSettings) : Boolean =
            this.appName == other.appName &&
            this.userConnectionDomains == other.userConnectionDomains.toList() &&
            this.languages == other.languages &&
            this.colors == other.colors &&
            this.backgroundColor == other.backgroundColor &&
            this.countryShort == other.countryShort &&
            this.countryLong == other.countryLong &&
            this.latitude == other.latitude &&
            this.longitude == other.longitude &&
            this.locality == other.locality &&
            this.phoneNumber == other.phoneNumber &&
            this.isCartEnabled == other.isCartEnabled &&
            this.street == other.street &&
            this.street2 == other.street2 &&
            this.streetNumber == other.streetNumber &&
            this.imageName == other.imageName &&
            this.imageURI == other.imageURI &&
            this.logoName == other.logoName &&
            this.logoURI == other.logoURI &&
            this.defaultLanguage == other.defaultLanguage &&
            this.isDeliveryEnabled == other.isDeliveryEnabled &&
            this.paymentsCatalogMode == other.paymentsCatalogMode &&
            this.paymentsCatalogModeNotice == other.paymentsCatalogModeNotice &&
            this.isTakeawayEnabled == other.isTakeawayEnabled &&
            this.isShippingEnabled == other.isShippingEnabled &&
            this.isDineInEnabled == other.isDineInEnabled &&
            this.isAutoLoginEnabled == other.isAutoLoginEnabled &&
            this.isTablesEnabled == other.isTablesEnabled &&
            this.isReservationsEnabled == other.isReservationsEnabled &&
            this.isLoyaltyEnabled == other.isLoyaltyEnabled &&
            this.isPromotionsEnabled == other.isPromotionsEnabled &&
            this.isNotificationsEnabled == other.isNotificationsEnabled &&
            this.homeGradientColor == other.homeGradientColor &&
            this.maxDistance == other.maxDistance &&
            this.userConnectionType == other.userConnectionType &&
            this.isSocialLoginEnabled == other.isSocialLoginEnabled &&
            this.categoriesStyle == other.categoriesStyle &&
            this.headerStyle == other.headerStyle &&
            this.agendaGroup == other.agendaGroup &&
            this.userConnectionRequired == other.userConnectionRequired &&
            this.footerText == other.footerText &&
            this.footerLink == other.footerLink &&
            this.termsUrl == other.termsUrl &&
            this.privacyUrl == other.privacyUrl &&
            this.mapStyle == other.mapStyle &&
            this.showTranslatedTexts == other.showTranslatedTexts &&
            this.hadesComId == other.hadesComId

    // Copies every differing value except id, zipcode, timestamp and currentLanguage
    fun copyFrom(other: AppSettings) {
        // The two string lists, colors and languages, are first emptied with deleteAllFromRealm
        // and then replaced by the other object's list. Every other field is assigned only when it
        // differs, so equal values cause no setter call. When this object is managed by Realm,
        // these assignments must run inside a write transaction.
        if (this.colors != other.colors) {
            this.colors.deleteAllFromRealm()
            this.colors = other.colors
        }
        if (this.backgroundColor != other.backgroundColor) {
            this.backgroundColor = other.backgroundColor
        }
        if (this.countryShort != other.countryShort) {
            this.countryShort = other.countryShort
        }
        if (this.countryLong != other.countryLong) {
            this.countryLong = other.countryLong
        }
        // Nullable comparison: a stored 48.8 against an incoming null counts as a difference, so a
        // cleared coordinate overwrites the stored one.
        if (this.latitude != other.latitude) {
            this.latitude = other.latitude
        }
        if (this.longitude != other.longitude) {
            this.longitude = other.longitude
        }
        if (this.locality != other.locality) {
            this.locality = other.locality
        }
        if (this.appName != other.appName) {
            this.appName = other.appName
        }
        if (this.phoneNumber != other.phoneNumber) {
            this.phoneNumber = other.phoneNumber
        }
        if (this.isCartEnabled != other.isCartEnabled) {
            this.isCartEnabled = other.isCartEnabled
        }
        if (this.street != other.street) {
            this.street = other.street
        }
        if (this.street2 != other.street2) {
            this.street2 = other.street2
        }
        if (this.streetNumber != other.streetNumber) {
            this.streetNumber = other.streetNumber
        }
        if (this.imageName != other.imageName) {
            this.imageName = other.imageName
        }
        if (this.imageURI != other.imageURI) {
            this.imageURI = other.imageURI
        }
        if (this.logoName != other.logoName) {
            this.logoName = other.logoName
        }
        if (this.logoURI != other.logoURI) {
            this.logoURI = other.logoURI
        }
        // Same handling as colors: the old list is emptied with deleteAllFromRealm before the
        // reference is replaced.
        if (this.languages != other.languages) {
            this.languages.deleteAllFromRealm()
            this.languages = other.languages
        }
        if (this.defaultLanguage != other.defaultLanguage) {
            this.defaultLanguage = other.defaultLanguage
        }
        if (this.isDeliveryEnabled != other.isDeliveryEnabled) {
            this.isDeliveryEnabled = other.isDeliveryEnabled
        }
        // Changing this flag also changes isCartHidden and readPaymentsCatalogMode(), which read
        // the same field.
        if (this.paymentsCatalogMode != other.paymentsCatalogMode) {
            this.paymentsCatalogMode = other.paymentsCatalogMode
        }
        if (this.paymentsCatalogModeNotice != other.paymentsCatalogModeNotice) {
            this.paymentsCatalogModeNotice = other.paymentsCatalogModeNotice
        }
        if (this.isTakeawayEnabled != other.isTakeawayEnabled) {
            this.isTakeawayEnabled = other.isTakeawayEnabled
        }
        // isFavoritesEnabled reads this same field, so copying the shipping flag also changes
        // whether favorites are offered.
        if (this.isShippingEnabled != other.isShippingEnabled) {
            this.isShippingEnabled = other.isShippingEnabled
        }
        if (this.isDineInEnabled != other.isDineInEnabled) {
            this.isDineInEnabled = other.isDineInEnabled
        }
        if (this.isAutoLoginEnabled != other.isAutoLoginEnabled) {
            this.isAutoLoginEnabled = other.isAutoLoginEnabled
        }
        if (this.isTablesEnabled != other.isTablesEnabled) {
            this.isTablesEnabled = other.isTablesEnabled
        }
        if (this.isReservationsEnabled != other.isReservationsEnabled) {
            this.isReservationsEnabled = other.isReservationsEnabled
        }
        if (this.isLoyaltyEnabled != other.isLoyaltyEnabled) {
            this.isLoyaltyEnabled = other.isLoyaltyEnabled
        }
        if (this.isPromotionsEnabled != other.isPromotionsEnabled) {
            this.isPromotionsEnabled = other.isPromotionsEnabled
        }
        if (this.isNotificationsEnabled != other.isNotificationsEnabled) {
            this.isNotificationsEnabled = other.isNotificationsEnabled
        }
        if (this.homeGradientColor != other.homeGradientColor) {
            this.homeGradientColor = other.homeGradientColor
        }
        if (this.maxDistance != other.maxDistance) {
            this.maxDistance = other.maxDistance
        }
        if (this.userConnectionType != other.userConnectionType) {
            this.userConnectionType = other.userConnectionType
        }
        if (this.isSocialLoginEnabled != other.isSocialLoginEnabled) {
            this.isSocialLoginEnabled = other.isSocialLoginEnabled
        }
        if (this.categoriesStyle != other.categoriesStyle) {
            this.categoriesStyle = other.categoriesStyle
        }
        if (this.headerStyle != other.headerStyle) {
            this.headerStyle = other.headerStyle
        }
        if (this.agendaGroup != other.agendaGroup) {
            this.agendaGroup = other.agendaGroup
        }
        if (this.userConnectionRequired != other.userConnectionRequired) {
            this.userConnectionRequired = other.userConnectionRequired
        }
        // footerText is nullable: null and "" count as different values, so one replaces the
        // other.
        if (this.footerText != other.footerText) {
            this.footerText = other.footerText
        }
        // Lists compare element by element in order, so the same domains in another order count as
        // a change and are copied.
        if (this.userConnectionDomains != other.userConnectionDomains) {
            this.userConnectionDomains = other.userConnectionDomains
        }
        if (this.footerLink != other.footerLink) {
            this.footerLink = other.footerLink
        }
        if (this.termsUrl != other.termsUrl) {
            this.termsUrl = other.termsUrl
        }
        if (this.privacyUrl != other.privacyUrl) {
            this.privacyUrl = other.privacyUrl
        }
        // mapStyle also drives sortOrder, so copying a new value here can switch the sort between
        // alphabetical and distance order.
        if (this.mapStyle != other.mapStyle) {
            this.mapStyle = other.mapStyle
        }
        if (this.showTranslatedTexts != other.showTranslatedTexts) {
            this.showTranslatedTexts = other.showTranslatedTexts
        }
        if (this.hadesComId != other.hadesComId) {
            this.hadesComId = other.hadesComId
        }
    }

    // Derived on each read from mapStyle, not stored. The default "" and null both give
    // SORTED_BY_ALPHA, and only "distance" gives SORTED_BY_DISTANCE.
    val sortOrder: SortOrder
        get() = SortOrder.findByLabel(mapStyle)

    // The app's own place (its coordinates and address), drawn as the home marker on the maps
    // (GpxMapFragment); a map then leaves off the sheet addresses at that spot
    // (AddressLocationFragment).
    fun showLocationMarker() = latitude != null && longitude != null
    // Same values as latitude and longitude; either can be null, so check showLocationMarker()
    // before using them.
    val homeLatitude get() = latitude
    val homeLongitude get() = longitude
    // Same condition as showLocationMarker(): both coordinates non-null. A coordinate of 0.0 still
    // counts as set.
    val isHomeFilterEnabled get() = showLocationMarker()
    // The app name doubles as the place's name. The getters below map the address fields, with
    // street2 as the complement and locality as the city; zipcode has no getter here.
    fun getLocationName() = appName
    fun getAddressNumber() = streetNumber
    fun getAddressStreet() = street
    fun getAddressComplement() = street2
    fun getAddressCity() = locality

}
