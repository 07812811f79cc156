/*
 * Answers the survey through its screens from the home message and checks the stored answers and
 * the closed screen. The first test accepts the finished survey from either Realm or the request
 * recorded by BackendStandIn, because the host's cron may already have sent it and removed it.
 * Both sources are turned into the same pair of app id and (question id, value) pairs, so one
 * equality covers both. The second test checks that skipping a question still records it.
 */
package app.survey

import android.view.View
import android.widget.EditText
import app.dao.RealmDao
import app.model.Evaluation
import backend.BackendStandIn
import com.mirivia.papyrus.R
import io.realm.Realm
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import support.Content
import support.Host

/** The survey job: the survey message opens the questions; the answers are stored and the survey closed. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class SurveyJobTest {
    /**
     * A getter, so each read takes the current default Realm instance.
     */
    private val realm get() = Realm.getDefaultInstance()

    @Before
    fun setUp() = Host.reset()

    @Test
    fun surveyIsAnsweredAndItsAnswersStored() {
        val host = Content.openHome()
        // the survey's message on home: its button
        assertTrue(Content.tap(Content.screen(host), "Répondre"))
        assertTrue(Host.shownFragment(host) is SurveyFragment)
        assertTrue(Host.visibleTexts(host).contains("Comment avez-vous trouvé la visite ?"))

        // Choosing the satisfied face is what stores "good" for question 1, as the final assertion
        // expects.
        host.findViewById<View>(R.id.imageViewSatisfied)!!.performClick()
        host.findViewById<View>(R.id.buttonContinue)!!.performClick()
        assertTrue(Host.settle { Host.visibleTexts(host).contains("Une remarque ?") })
        host.findViewById<EditText>(R.id.userAnswer)!!.setText("Plus de bancs")
        host.findViewById<View>(R.id.buttonContinue)!!.performClick()

        // the finished survey as stored, or as sent when a pass of the host's cron came first (it sends and forgets it)
        var stored: Pair<Long, List<Pair<Long, String>>>? = null
        assertTrue(Host.settle {
            stored = RealmDao(realm).productDao.finished().findFirst()?.let { it.appId to it.responses.map { r -> r.questionId to r.value } }
                ?: BackendStandIn.received["/api/surveys/results"]?.lastOrNull()?.let { sent ->
                    val items = JSONArray(sent["items"])
                    // The sent form carries app_id and an items JSON array string; each item's id
                    // and value become the same pairs as the stored responses.
                    sent["app_id"]!!.toLong() to (0 until items.length()).map { items.getJSONObject(it).let { r -> r.getLong("id") to r.getString("value") } }
                }
            stored != null
        })
        assertEquals(1L to listOf(1L to "good", 2L to "Plus de bancs"), stored)
        Host.settle(300)
        // After the last question the survey screen has closed.
        assertTrue(Host.shownFragment(host) !is SurveyFragment)
    }

    @Test
    fun aSkippedQuestionIsStoredWithoutAnswer() {
        val host = Content.openHome()
        // the survey's message on home: its button
        assertTrue(Content.tap(Content.screen(host), "Répondre"))
        // Continue with no face chosen skips the first question.
        host.findViewById<View>(R.id.buttonContinue)!!.performClick()
        assertTrue(Host.settle { Host.visibleTexts(host).contains("Une remarque ?") })
        val survey = RealmDao(realm).productDao.queryActiveSurveysByAppId(1).findFirst()!!
        // The skipped question is stored with Evaluation.withoutLabel in the survey still active
        // for app 1, since the survey is not finished.
        assertEquals(listOf(1L to Evaluation.withoutLabel), survey.responses.map { it.questionId to it.value })
    }
}
