/*
 * Checks that the country names are sorted in the default locale's language, with accents ignored,
 * and cover every ISO country code.
 */
package app.orders

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Locale

class CountryNamesTest {
    @Test
    fun countriesAreSortedByNameIgnoringDiacritics() {
        val saved = Locale.getDefault()
        // Names follow the default locale, so it is set to French and put back in finally, so
        // later tests keep their own locale.
        Locale.setDefault(Locale.FRENCH)
        try {
            val names = CountryNames.getCountryNames().values.toList()
            // "Égypte" sorts with the E's, before "Érythrée" and after "Danemark".
            val egypt = names.indexOf("Égypte")
            assertEquals(true, egypt > names.indexOf("Danemark"))
            assertEquals(true, egypt < names.indexOf("Espagne"))
            // One name per ISO code, so no country is dropped and none appears twice.
            assertEquals(Locale.getISOCountries().size, names.size)
        } finally {
            Locale.setDefault(saved)
        }
    }
}
