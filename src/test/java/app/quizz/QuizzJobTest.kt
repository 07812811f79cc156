/*
 * Drives the two quiz screens from home under Robolectric and checks two things for each answer:
 * the label the validate button takes, and the sheet record saved in Realm. openQuizz reaches a
 * quiz row by tapping visible texts. answerFreeQuizz adds typing, validating and a settle, so the
 * stored result exists before it is read. Each assertion reads the sheet again through RealmDao,
 * so it checks what the screen persisted rather than view state. Host.reset runs before every
 * test, so each one starts with unplayed sheets.
 */
package app.quizz

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.dao.RealmDao
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import support.Content
import support.Host

/** The quizzes: a free quiz checks the typed answer; a multiple-choice quiz scores the chosen answers. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class QuizzJobTest {
    /**
     * A getter, not a stored field: every access asks Realm for the default instance, so reads
     * after Host.reset never reuse an instance opened before it.
     */
    private val realm get() = Realm.getDefaultInstance()

    @Before
    fun setUp() = Host.reset()

    /** Home's "Jeux et formulaires", then the quiz's row. */
    private fun openQuizz(title: String): AppActivity {
        val host = Content.openHome()
        assertTrue(Content.tap(Content.screen(host), "Jeux et formulaires"))
        assertTrue(Content.tap(Content.screen(host), title))
        return host
    }

    /**
     * The non-null assertion makes a sheet id missing from the store fail at once, instead of
     * surfacing later as a confusing assertion.
     */
    private fun sheet(id: String) = RealmDao(realm).sheetDao.getSheet(id)!!

    private fun answerFreeQuizz(answer: String): AppActivity {
        val host = openQuizz("Quiz : le fleuve")
        assertTrue(Host.shownFragment(host) is FreeQuizzFragment)
        assertTrue(Host.visibleTexts(host).contains("Quel fleuve traverse Liège ?"))
        host.findViewById<EditText>(R.id.editTextQuizzResponse)!!.setText(answer)
        host.findViewById<View>(R.id.buttonValid)!!.performClick()
        // The 300 ms settle lets the validation finish before the button label and the stored
        // sheet are read.
        Host.settle(300)
        return host
    }

    @Test
    fun freeQuizzAcceptsTheRightAnswer() {
        val host = answerFreeQuizz("La Meuse")
        assertEquals(host.getString(R.string.correct_answer), host.findViewById<Button>(R.id.buttonValid)!!.text.toString())
        assertTrue(sheet("9003").gameDone && sheet("9003").gameSuccess)
        assertEquals("La Meuse", sheet("9003").gameUserResponse)
    }

    @Test
    fun freeQuizzRefusesAWrongAnswerAndShowsTheRightOne() {
        val host = answerFreeQuizz("L'Escaut")
        assertEquals(host.getString(R.string.bad_answer), host.findViewById<Button>(R.id.buttonValid)!!.text.toString())
        // The correction view shows "Meuse", which differs from the typed "L'Escaut" and from the
        // accepted "La Meuse", so it is not an echo of the input.
        assertEquals("Meuse", host.findViewById<TextView>(R.id.textViewQuizzCorrection)!!.text.toString())
        assertTrue(sheet("9003").gameDone)
        assertFalse(sheet("9003").gameSuccess)
    }

    @Test
    fun multipleChoiceQuizzScoresTheChosenAnswers() {
        val host = openQuizz("Quiz : la ville")
        assertTrue(Host.shownFragment(host) is MultipleTextChoicesQuizzFragment)
        val rows = host.findViewById<ViewGroup>(R.id.linearLayoutResponses)!!
        // The rows keep this order, so the child indices clicked below choose Liège and Namur by
        // position.
        assertEquals(listOf("Liège", "Namur", "Gand"), (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.textViewResponse)!!.text.toString() })
        rows.getChildAt(0).performClick()
        rows.getChildAt(1).performClick()
        host.findViewById<View>(R.id.buttonValid)!!.performClick()
        Host.settle(300)
        assertEquals(host.getString(R.string.correct_answers), host.findViewById<Button>(R.id.buttonValid)!!.text.toString())
        val played = sheet("9002")
        assertTrue(played.gameDone && played.gameSuccess)
        // pinnedValue follows the answers in order and records whether each one was chosen: the
        // two clicked rows are true and Gand is false.
        assertEquals(listOf(true, true, false), played.buttonQuizzAnswers.map { it.pinnedValue })
        assertEquals(10, played.points)
    }

    @Test
    fun freeQuizzTakesNoEmptyAnswer() {
        // " , " holds only a space, a comma and a space, so the screen treats it as empty, keeps
        // the confirm label and stores nothing as done.
        val host = answerFreeQuizz(" , ")
        assertEquals(host.getString(R.string.confirm), host.findViewById<Button>(R.id.buttonValid)!!.text.toString())
        assertFalse(sheet("9003").gameDone)
    }

    @Test
    fun multipleChoiceQuizzFailsWhenAWrongAnswerIsChosen() {
        val host = openQuizz("Quiz : la ville")
        val rows = host.findViewById<ViewGroup>(R.id.linearLayoutResponses)!!
        rows.getChildAt(0).performClick()
        rows.getChildAt(1).performClick()
        // Adding Gand to the two right answers is enough to fail the quiz, although both right
        // answers are chosen.
        rows.getChildAt(2).performClick()
        host.findViewById<View>(R.id.buttonValid)!!.performClick()
        Host.settle(300)
        assertEquals(host.getString(R.string.bad_answer), host.findViewById<Button>(R.id.buttonValid)!!.text.toString())
        val played = sheet("9002")
        assertTrue(played.gameDone)
        assertFalse(played.gameSuccess)
        assertEquals(listOf(true, true, true), played.buttonQuizzAnswers.map { it.pinnedValue })
    }
}
