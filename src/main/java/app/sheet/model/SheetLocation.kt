/*
 * Describes a location whose equality and hash use only the title and the postal fields.
 * Coordinates and position are ignored, so the same address at two positions counts as one.
 */
package app.sheet.model

import java.util.Objects

class SheetLocation(
    val title: String,
    val city: String,
    val country: String,
    val latitude: Double?,
    val longitude: Double?,
    val street: String,
    val street2: String,
    val streetNumber: String,
    val zipcode: String,
    val position: Int,
) {

    override fun equals(other: Any?): Boolean {
        if (other is SheetLocation) {
            if (other.title == title && other.city == city && other.country == country && other.street == street  && other.street2 == street2 && other.streetNumber == streetNumber && other.zipcode == zipcode) {
                return true

            }
        }
        return false
    }

    override fun hashCode(): Int {
        return Objects.hash(title, city, country, street, street2, streetNumber, zipcode)
    }


}
