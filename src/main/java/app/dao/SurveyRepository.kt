/*
 * Creates, finds, completes and deletes SurveyResponse records in Realm. Each query starts from
 * all SurveyResponse objects and chains private filter extensions, each adding one AND condition.
 * markSent and the alias members forward to these methods, and every write needs an open Realm
 * write transaction.
 */
package app.dao

import app.download2.clearNestedRelations
import app.download2.nextPrimaryKey
import app.model.SurveyResponse
import io.realm.Realm
import io.realm.RealmQuery
import java.util.Date

class SurveyRepository(private val dao: RealmDao) {

    private fun Realm.querySurveys(): RealmQuery<SurveyResponse> =
        where(SurveyResponse::class.java)

    private fun RealmQuery<SurveyResponse>.filterByAppId(app: Long): RealmQuery<SurveyResponse> =
        equalTo("appId", app)

    private fun RealmQuery<SurveyResponse>.filterByFinished(finished: Boolean): RealmQuery<SurveyResponse> =
        equalTo("isFinished", finished)

    private fun RealmQuery<SurveyResponse>.filterById(eventId: Long): RealmQuery<SurveyResponse> =
        equalTo("id", eventId)

    private fun RealmQuery<SurveyResponse>.filterBeforeDate(date: Date): RealmQuery<SurveyResponse> =
        lessThan("date", date)

    /**
     * The new id comes from nextPrimaryKey on the id field; only appId is set, so all other fields
     * keep their defaults.
     */
    fun createSurvey(id: Long) {
        val key = dao.realm.nextPrimaryKey(SurveyResponse::class.java, "id")
        dao.realm.createObject(SurveyResponse::class.java, key).apply {
            this.appId = id
        }


    }

    /**
     * Only records whose isFinished field is false match, so a survey that fails this filter is
     * skipped by saveResponse and finishSurvey.
     */
    fun queryActiveSurvey(appId: Long, surveyId: Long): RealmQuery<SurveyResponse> =
        dao.realm.querySurveys()
            .filterByFinished(false)
            .filterByAppId(appId)
            .filterById(surveyId)

    /**
     * When no unfinished survey matches, the safe call skips the assignment and nothing changes.
     */
    fun finishSurvey(appId: Long, eventId: Long) {
        val mSurveyResponse = dao.getSurveyDao().queryActiveSurvey(appId, eventId).findFirst()
        mSurveyResponse?.completed = true

    }

    fun queryFinishedSurveys(): RealmQuery<SurveyResponse> =
        dao.realm.querySurveys()
            .filterByFinished(true)

    fun queryActiveSurveysByAppId(appId: Long): RealmQuery<SurveyResponse> =
        dao.realm.querySurveys()
            .filterByFinished(false)
            .filterByAppId(appId)

    /**
     * lessThan is strict: with date.time 1000, a survey dated exactly 1000 is not matched, which
     * is why markSent passes one millisecond more, 1001, to include it.
     */
    fun queryFinishedSurveysBefore(appId: Long, date: Date): RealmQuery<SurveyResponse> =
        dao.realm.querySurveys()
            .filterByFinished(true)
            .filterByAppId(appId)
            .filterBeforeDate(date)

    /**
     * Each record's nested relations are cleared before the record itself is deleted; an empty
     * result deletes nothing.
     */
    fun deleteFinishedSurveysBefore(appId: Long, date: Date) {
        var surveys = dao.getSurveyDao().queryFinishedSurveysBefore(appId, date).findAll()
        surveys.forEach {
            it.clearNestedRelations()
            it.deleteFromRealm()
        }

    }

    // The same members under the other names callers use
    fun create(id: Long) = createSurvey(id)
    fun finished() = queryFinishedSurveys()

    /** A sent batch: the app's finished surveys up to and including the batch's newest date. */
    fun markSent(appId: Long, date: Date) = deleteFinishedSurveysBefore(appId, Date(date.time + 1))
}
