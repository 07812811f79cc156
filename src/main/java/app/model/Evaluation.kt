/*
 * Realm record of one string value for a question within a survey, stamped with a Date.
 */
package app.model

import io.realm.RealmObject
import java.util.Date
import io.realm.annotations.RealmField

open class Evaluation(
        @RealmField("surveyId") var surveyId: Long = 0L,
        @RealmField("questionId") var questionId: Long = 0L,
        var date: Date = Date(),
        var value: String = ""
): RealmObject() {
    /**
     * These are plain String constants; value is an unrestricted String, so nothing here ties it
     * to them.
     */
    companion object {
        val withoutLabel = "without"
        val goodLabel = "good"
        val middleLabel = "middle"
        val badLabel = "bad"
    }
}
