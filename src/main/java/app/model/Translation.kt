/*
 * Realm-persisted translation from a source to a target language, with nullable result text and
 * nullable error text.
 */
package app.model

import io.realm.RealmObject
import io.realm.annotations.RealmField

open class Translation(var sourceLanguage: String = "", var targetLanguage: String = "", @RealmField("text") var text: String? = null, @RealmField("errorText") var errorText: String? = null) : RealmObject()
