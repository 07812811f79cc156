/*
 * Realm-persisted pairing of a category id with an integer sort position.
 */
package app.model

import io.realm.RealmObject

open class CategorySelection(var categoryId: String = "", var sortOrder: Int = 0) : RealmObject()
