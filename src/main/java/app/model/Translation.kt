package app.model

import io.realm.RealmObject

/**
 * Both scripts may be null while the languages default to empty strings.
 */
open class Translation(var sourceLanguage: String = "", var targetLanguage: String = "", var sourceScript: String? = null, var targetScript: String? = null) : RealmObject()
