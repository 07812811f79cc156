/*
 * Realm-stored category keyed by a unique id, with a title, a sort value and a list of Tag2
 * objects.
 */
package app.model

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmField

open class Category2(
        @PrimaryKey var id: Long = 0L,
        var title: String = "",
        @RealmField("sort") var sort: Int = 0,
        var tags: RealmList<Tag2> = RealmList()
): RealmObject()
