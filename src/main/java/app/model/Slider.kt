package app.model

import io.realm.RealmObject
import io.realm.annotations.RealmField

/**
 * Nullable start, end, start2 and end2 let a stored slider leave them unset.
 */
open class Slider(
        @RealmField("day") var day: Int = 0,
        @RealmField("open") var open: Boolean = false,
        @RealmField("start") var start: Int? = null,
        @RealmField("end") var end: Int? = null,
        @RealmField("start2") var start2: Int? = null,
        @RealmField("end2") var end2: Int? = null
): RealmObject()
