/*
 * Realm-persisted customer record, unique by id, holding contact and address fields plus a list of
 * Tag groups.
 */
package app.model

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmField

/**
 * isConnected returns Realm's isValid, so it turns false once this managed object is deleted,
 * while an unmanaged instance reports true.
 */
open class CustomerProfile(@PrimaryKey var id: Long = 0, @RealmField("appId") var appId: Long = 0, var email: String = "", var firstName: String = "", var lastName: String = "", var street: String = "", var street2: String = "", var postalCode: String = "", var locality: String = "", var country: String = "", var phoneNumber: String = "", var groups: RealmList<Tag> = RealmList()) : RealmObject() {
    /** A stored profile is the logged-in user: logging out deletes it. */
    fun isConnected() = isValid
}
