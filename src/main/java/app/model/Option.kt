package app.model

import io.realm.RealmObject

open class Option :
        RealmObject()
{
    /**
     * A new option starts with a count of zero.
     */
    var count: Long = 0L

    /** Label text for the option. */
    var label: String = ""

    var description: String = ""
}
