/*
 * Reads the default locale on every call, so a locale change shows up on the next call.
 */
package app.orders

import java.util.Locale

/** The device locale in the form the order endpoints take it ("fr_BE"). */
object LocaleHelper {
    fun getLocaleCode(): String = Locale.getDefault().toString()
}
