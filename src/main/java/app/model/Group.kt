package app.model

import io.realm.RealmList
import io.realm.RealmObject

open class Group : RealmObject() {
		var id: Long = 0
		var total: Long = 0
		/**
		 * This starts as an empty list but is nullable, so readers must handle null.
		 */
		var entries: RealmList<Option>? = RealmList<Option>()
}
