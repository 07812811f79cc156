package app.model

import io.realm.RealmObject

/**
 * Nullable minimum, maximum, step and offset let a stored slider leave them unset.
 */
open class Slider(
        var count: Int = 0,
        var enabled: Boolean = false,
        var minimum: Int? = null,
        var maximum: Int? = null,
        var step: Int? = null,
        var offset: Int? = null
): RealmObject()
