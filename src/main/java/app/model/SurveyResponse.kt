package app.model

import io.realm.RealmList
import io.realm.RealmObject
import java.util.Date
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmField

/**
 * Result of a survey.
 */

open class SurveyResponse(
        @PrimaryKey var id: Long = 0L,
        @RealmField("appId") var appId: Long = 0L,
        /** Specifies if the questionnaire was completed. */
        @RealmField("isFinished") var completed: Boolean = false,
        var date: Date = Date(),
        var responses: RealmList<Evaluation> = RealmList()):
        RealmObject()
