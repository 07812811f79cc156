/*
 * Realm-persisted address record whose fields all have defaults, so Realm can build it with no
 * arguments and proxy the open class. Location values (accuracy, altitude, latitude, longitude,
 * distance, radius) are nullable, while text fields default to empty strings. getFullAddress joins
 * the street parts into one display line.
 */
package app.model

import io.realm.RealmObject

/**
 * The id has no primary-key annotation, so Realm does not enforce uniqueness of ids here.
 */
open class Address(var id: Long = 0,
                   var primary: Boolean = false,
                   var accuracy: Float? = null,
                   var countryShort: String = "",
                   var enabled: Boolean = false,
                   var altitude: Float? = null,
                   var instructions: String = "",
                   var label: String = "",
                   var latitude: Double? = null,
                   var longitude: Double? = null,
                   var locality: String = "",
                   var notes: String = "",
                   var street: String = "",
                   var street2: String = "",
                   var streetNumber: String = "",
                   var active: Boolean = false,
                   var archived: Boolean = false,
                   var sortOrder: Int = 0,
                   var distance: Float? = null,
                   var radius: Float? = null,
                   var zipcode: String = "",
                   var hidden: Boolean = false,
                   var pinned: Boolean = false) : RealmObject() {

    // Street followed by street2, street number and locality, each only when not blank
    fun getFullAddress(): String {
        // For example, street "Main St", street2 blank, streetNumber "12" and locality
        // "Springfield" give "Main St, 12, Springfield".
        return street +
                (if (street2.isNotBlank()) ", $street2" else "") +
                (if (streetNumber.isNotBlank()) ", $streetNumber" else "") +
                (if (locality.isNotBlank()) ", $locality" else "")
    }
}
