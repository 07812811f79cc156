/*
 * Maps every ISO country code to its display name in the default locale. The map is ordered by
 * that name, compared with diacritics removed.
 */
package app.orders

import java.util.Locale
import java.util.TreeMap
import text.DiacriticsRemover

object CountryNames {

    fun getCountryNames(): Map<String, String> {
        val map = HashMap<String, String>()
        val isoCountries = Locale.getISOCountries()
        for (countryCode in isoCountries) {
            val locale = Locale("", countryCode)
            val countryName = locale.displayCountry
            map[countryCode] = countryName
        }
        // The comparator looks up each key's name in map, so iteration runs alphabetically by
        // name, not by code.
        val value = TreeMap<String, String>(CountryNameComparator(map))
        value.putAll(map)

        return value
    }

    class CountryNameComparator(map: HashMap<String, String>) : Comparator<String> {
        private var map = HashMap<String, String>()

        init {
            this.map = map
        }

        /**
         * Never returns 0, so two codes whose names compare equal are still stored as separate
         * entries. Every key compared must exist in map, or the !! throws.
         */
        override fun compare(s1: String, s2: String) = if (DiacriticsRemover.removeDiacritics(map[s1]!!).toString().compareTo(DiacriticsRemover.removeDiacritics(map[s2]!!).toString()) <=0 ) -1 else 1
    }
}
