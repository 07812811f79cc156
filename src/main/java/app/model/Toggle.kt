package app.model

import io.realm.RealmObject

/**
 * Stores the state of a toggle.
 */

open class Toggle (
        /**
         * Identification, for storing the toggle state.
         */
        var id: String = "",
        /**
         * State of the toggle.
         */
        var enabled: Boolean = false
):
        RealmObject()
