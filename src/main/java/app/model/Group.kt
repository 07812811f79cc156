/*
 * Realm-persisted group with a unique primary-key id, a total and a list of Option entries.
 */
package app.model

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Group : RealmObject() {
		@PrimaryKey var id: Long = 0
		var total: Long = 0
		var entries: RealmList<Option>? = RealmList<Option>()
}
