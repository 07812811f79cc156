/*
 * Realm-persisted address record that derives an optional map point from its coordinates and a
 * multi-line display text from its text fields. Blank fields are left out of the text.
 */
package app.model

import app.sheet.model.GeoPoint
import io.realm.RealmObject
import java.util.Locale

open class Address2(
        var title: String = "",
        var city: String = "",
        var country: String = "",
        var latitude: Double? = null,
        var longitude: Double? = null,
        var street: String = "",
        var street2: String = "",
        var streetNumber: String = "",
        var zipcode: String = "",
        var floor: Int = 0
) : RealmObject() {

    val location: GeoPoint?
        get() {
            var location: GeoPoint? = null

            // The point is built only when both coordinates are non-null; if either is missing,
            // location stays null.
            latitude?.let { lat ->
                longitude?.let { lon ->
                    location = GeoPoint(lat, lon)
                }
            }

            return location
        }

    // Returns null when there is no street.
    fun getFullAddress(showCountry: Boolean = false): String? {
        if (street.isBlank()) {
            return null
        }

        var address = street

        if (streetNumber.isNotBlank()) {
            address += ", $streetNumber"
        }

        if (street2.isNotBlank()) {
            address = "$address\n$street2"
        }

        // Example: street "Main", number "5", zipcode "1000", city "Town" gives "Main, 5\n1000,
        // Town"; with no zipcode, the city follows the newline with no comma.
        if (zipcode.isNotBlank() || city.isNotBlank()) {
            address += "\n"

            if (zipcode.isNotBlank()) {
                address += zipcode
            }

            if (city.isNotBlank()) {
                address = if (zipcode.isNotBlank()) {
                    "$address, $city"
                } else {
                    address + city
                }
            }
        }

        if (showCountry && country.isNotBlank()) {
            // The country field is used as the region code, and displayCountry turns it into the
            // country name on the last line.
            val locale = Locale(Locale.getDefault().displayLanguage, country)
            address = "$address\n${locale.displayCountry}"
        }

        return address
    }
}
