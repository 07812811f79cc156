/*
 * Realm-persisted tag identified only by a string id.
 */
package app.model

import io.realm.RealmObject

open class Tag(
	var id: String = ""
): RealmObject()
