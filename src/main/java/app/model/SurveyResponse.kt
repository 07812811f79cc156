package app.model

import io.realm.RealmList
import io.realm.RealmObject
import java.util.Date

/**
 * Result of a survey.
 */

open class SurveyResponse(
        var id: Long = 0L,
        var timestamp: Long = 0L,
        /** Specifies if the questionnaire was completed. */
        var completed: Boolean = false,
        var date: Date = Date(),
        var responses: RealmList<Answer> = RealmList()):
        RealmObject()
