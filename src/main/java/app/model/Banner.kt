/*
 * Realm-persisted banner record with an id, title, visibility and pinned flag.
 */
package app.model

import io.realm.RealmObject

open class Banner(var idValue: Long = 0L, var title: String = "", var visibleValue: Boolean = false, var pinnedValue: Boolean = false) : RealmObject()
