/*
 * Reads the default locale's language code on every access; nothing is cached.
 */
package app.language

import java.util.Locale

/** The device's language. */
class DeviceLanguageProvider {
    val language: String
        get() = Locale.getDefault().language
}
