/*
 * Realm-persisted venue record, unique by id, with location, contact, branding and search fields;
 * three properties are stored under different schema names and re-exposed under those names.
 */
package app.model

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmField

/**
 * Latitude and longitude are nullable, so a venue can exist without coordinates.
 */
open class Venue(@PrimaryKey var id: Long = 0, var name: String = "", var nameSort: String = "", var keywords: String = "", var active: Boolean = false, var city: String = "", var languages: RealmList<String> = RealmList(), var latitude: Double? = null, var longitude: Double? = null, var available: Boolean = false, var phoneNumber: String = "", var countryShort: String = "", var countryLong: String = "", var code: String = "", @RealmField("codeOnly") var takeaway: Boolean = false, var appColor: String = "", var zipcode: String = "", var urlLogo: String = "", var urlImage: String = "", var imageName: String = "", @RealmField("historyTime") var ranking: Long = 0, var nameSearch: String = "", var citySearch: String = "", var keywordsSearch: String = "", @RealmField("sticky") var promoted: Boolean = false) : RealmObject() {
    // The schema names of takeaway, promoted and ranking, as the app queries name them
    val codeOnly get() = takeaway
    /**
     * These getter-only properties have no backing field, so Realm stores no extra column and each
     * value always follows its stored property.
     */
    val sticky get() = promoted
    val historyTime get() = ranking
}
