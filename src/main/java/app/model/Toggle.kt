package app.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmField

/**
 * Stores the state of a toggle.
 */

open class Toggle (
        /**
         * Identification, for storing the toggle state.
         */
        @PrimaryKey var id: String = "",
        /**
         * State of the toggle.
         */
        @RealmField("seen") var seen: Boolean = false
):
        RealmObject()
