package app.model

import io.realm.RealmObject
import io.realm.annotations.RealmField

/**
 * Nullable minimum, maximum, step and offset let a stored slider leave them unset.
 */
open class Slider(
        @RealmField("day") var count: Int = 0,
        @RealmField("open") var enabled: Boolean = false,
        @RealmField("start") var minimum: Int? = null,
        @RealmField("end") var maximum: Int? = null,
        @RealmField("start2") var step: Int? = null,
        @RealmField("end2") var offset: Int? = null
): RealmObject()
