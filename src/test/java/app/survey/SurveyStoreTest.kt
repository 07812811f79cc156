/*
 * Runs the survey's store calls without any screen: it creates an active question, opens the app's
 * survey with productDao.create, saves one response with messageDao.saveResponse and closes the
 * survey with finishSurvey. Each write runs in its own transaction, in the order the screens make
 * them. The final reads check that exactly one finished survey exists under app 7 and that it
 * carries the saved answer.
 */
package app.survey

import android.app.Application
import app.dao.RealmDao
import app.model.Question
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.UUID

/** The survey's answers go through the store in the calls the survey screens make, in their order. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SurveyStoreTest {

    @Test
    fun answersOfTheAppsSurveyAreStoredAndFinishedUnderItsAppId() {
        Realm.init(RuntimeEnvironment.getApplication())
        // A random name gives every run a fresh, empty Realm file, unaffected by earlier runs.
        val realm = Realm.getInstance(RealmConfiguration.Builder().name(UUID.randomUUID().toString()).build())
        val dao = RealmDao(realm)
        val appId = 7L
        realm.executeTransaction {
            it.createObject(Question::class.java).apply { id = 1; active = true; type = Question.CHOOSE }
            // SurveyFragment: the app's open survey, made when there is none
            dao.productDao.create(appId)
        }
        // Read after the transaction commits, so the id is the one create stored.
        val surveyId = dao.productDao.queryActiveSurveysByAppId(appId).findFirst()!!.id
        // SurveyQuestionFragment: the answer, then the last question closes the survey
        realm.executeTransaction { RealmDao(it).messageDao.saveResponse(appId, surveyId, 1, "good") }
        realm.executeTransaction { RealmDao(it).productDao.finishSurvey(appId, surveyId) }

        val finished = dao.productDao.finished().findAll()
        // Exactly one finished survey exists, and it belongs to app 7.
        assertEquals(listOf(appId), finished.map { it.appId })
        assertEquals(listOf(1L to "good"), finished.single().responses.map { it.questionId to it.value })
        realm.close()
    }
}
