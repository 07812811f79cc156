/*
 * Realm model for a survey question with an active flag, a sort position, a title, a body and a
 * type string, plus two type values.
 */
package app.model

import io.realm.RealmObject
import io.realm.annotations.RealmField

/**
 * Question of a survey.
 */

open class Question(
        var id: Long = 0L,
        @RealmField("active") var active: Boolean = false,
        var sort: Int = 0,
        var title: String = "",
        var type: String = "",
        var body: String = ""
):
        RealmObject()
{
    companion object {
        val CHOOSE = "choose"
        val FREE = "free"
    }
}
