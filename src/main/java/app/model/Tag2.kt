/*
 * Realm tag keyed by a unique id and pointing to a taxonomy id, with a title, search title, color
 * int and sort value; Category2.tags holds these objects.
 */
package app.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmField

open class Tag2 (
        @PrimaryKey var id: Long = 0,
        @RealmField("taxonomyId") var taxonomyId: Long = 0,
        var title: String = "",
        var titleSearch: String = "",
        @RealmField("color") var color: Int = 0,
        @RealmField("sort") var sort: Int = 0
): RealmObject()
