/*
 * Describes one postal address with an optional company, street number and coordinates, plus a
 * position. equals and hashCode cover every field, the nullable ones included, so addresses that
 * differ only in position or coordinates are distinct. SheetLocation differs here, since it
 * ignores those fields.
 */
package app.sheet.model

class SheetAddress(
    val title: String,
    val societe: String?,
    val city: String,
    val countryIsoCode: String,
    val street: String,
    val streetNumber: String?,
    val zipCode: String,
    val position: Int,
    val latitude: Double?,
    val longitude: Double?,
) {


    // function to check two object equality with each other
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SheetAddress) return false

        if (title != other.title) return false
        if (societe != other.societe) return false
        if (city != other.city) return false
        if (countryIsoCode != other.countryIsoCode) return false
        if (street != other.street) return false
        if (streetNumber != other.streetNumber) return false
        if (zipCode != other.zipCode) return false
        if (position != other.position) return false
        // A null latitude or longitude equals only another null.
        if (latitude != other.latitude) return false
        if (longitude != other.longitude) return false


        return true
    }

    // function to generate hashcode
    override fun hashCode(): Int {
        var result = title.hashCode()
        // A null optional field adds 0 instead of its hashCode, so the hash stays defined when the
        // field is absent.
        result = 31 * result + (societe?.hashCode() ?: 0)
        result = 31 * result + city.hashCode()
        result = 31 * result + countryIsoCode.hashCode()
        result = 31 * result + street.hashCode()
        result = 31 * result + (streetNumber?.hashCode() ?: 0)
        result = 31 * result + zipCode.hashCode()
        result = 31 * result + position.hashCode()
        result = 31 * result + (latitude?.hashCode() ?: 0)
        result = 31 * result + (longitude?.hashCode() ?: 0)


        return result
    }

    override fun toString(): String {
        // The printed class name is "SheetAddressHades".
        return "SheetAddressHades(title=$title, societe=$societe, city=$city, countryIsoCode=$countryIsoCode, street=$street, streetNumber=$streetNumber, zipCode=$zipCode, position=$position, latitude=$latitude, longitude=$longitude)"
    }

}
