/*
 * Reads the language from the properties model and falls back to the device language provider when
 * the model has none; writing stores the value in the model.
 */
package app.language

import app.localization.LanguageProvider
import com.onesignal.user.internal.properties.PropertiesModelStore

internal class LanguageStore(private val _propertiesModelStore: PropertiesModelStore) : LanguageProvider {
    private val deviceLanguageProvider = DeviceLanguageProvider()

    override var language: String
        get() = _propertiesModelStore.model.language ?: deviceLanguageProvider.language
        set(value) { _propertiesModelStore.model.language = value }
}
