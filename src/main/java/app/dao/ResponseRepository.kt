/*
 * Stores survey answers as Evaluation records, one per survey and question pair, and builds Realm
 * queries that find them. saveResponse checks that the survey is unfinished and the question
 * exists, then reuses or creates the matching Evaluation, overwrites it and links it into the
 * survey's responses. Realm's createObject only works inside a write transaction, so callers must
 * open one first.
 */
package app.dao

import app.model.Evaluation
import io.realm.Realm
import io.realm.RealmQuery
import java.util.Date

class ResponseRepository(private val dao: RealmDao) {

    private fun Realm.queryAllResponses(): RealmQuery<Evaluation> =
        where(Evaluation::class.java)

    private fun RealmQuery<Evaluation>.filterBySurveyId(surveyId: Long): RealmQuery<Evaluation> =
        equalTo("surveyId", surveyId)

    private fun RealmQuery<Evaluation>.filterByQuestionId(questionId: Long): RealmQuery<Evaluation> =
        equalTo("questionId", questionId)

    /**
     * Both filters are chained as AND conditions, so only records matching the survey id and the
     * question id are returned.
     */
    fun queryResponsesBySurveyAndQuestion(
        surveyId: Long, questionId: Long
    ): RealmQuery<Evaluation> =
        dao.realm.queryAllResponses()
            .filterBySurveyId(surveyId)
            .filterByQuestionId(questionId)


    fun saveResponse(appId: Long, mSurveyQ: Long, id: Long, response: String) {

        val survey = dao.getSurveyDao().queryActiveSurvey(appId, mSurveyQ).findFirst()
        val question = dao.surveyQuestionDao.queryById(id).findFirst()

        // If either lookup finds nothing, the call returns without writing anything or raising an
        // error.
        if (survey != null && question != null) {
            // Reusing the record already stored for this pair means saving twice updates value and
            // date instead of adding a second Evaluation.
            val resp =
                dao.messageDao.queryResponsesBySurveyAndQuestion(mSurveyQ, id)
                    .findFirst() ?: dao.realm.createObject(Evaluation::class.java)

            resp.apply {
                surveyId = mSurveyQ
                questionId = id
                value = response
                date = Date()
            }
            // The contains check stops a reused record from being linked into the survey's list a
            // second time.
            if (!survey.responses.contains(resp)) {
                survey.responses.add(resp)
            }
        }
    }

    // The same members under the other names callers use
    fun queryBySurveyAndQuestion(surveyId: Long, questionId: Long) = queryResponsesBySurveyAndQuestion(surveyId, questionId)
}
