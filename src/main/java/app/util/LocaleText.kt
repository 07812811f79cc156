/*
 * Pairs a text string with a Locale as one value.
 */
package app.util

import java.util.Locale

data class LocaleText(val text: String, val locale: Locale)
