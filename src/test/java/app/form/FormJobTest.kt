/*
 * Drives the workshop sign-up form through Robolectric and checks what it stores and sends.
 * openForm taps from home into the form, and fields() gives each field view of the page now shown.
 * The main test works through several steps: it refuses a page with an error, moves to the second
 * page and submits. It then reads the Group that Realm holds at once and, after a relaunch, checks
 * the parameters BackendStandIn recorded for /api/form. errorShown() recognises the refusal by the
 * latest MaterialDialog's title.
 */
package app.form

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import app.form.fragments.FormFragment
import app.model.Group
import backend.BackendStandIn
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import support.Content
import support.Host

/** The form job: a two-page form filled, checked, stored, then sent by the cron and forgotten. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class FormJobTest {
    /**
     * A getter, so every use calls Realm.getDefaultInstance() again on the test thread rather than
     * keeping one instance.
     */
    private val realm get() = Realm.getDefaultInstance()

    @Before
    fun setUp() = Host.reset()

    /** The field views of the page shown, in their order (each sits in its own frame). */
    private fun fields(host: AppActivity): List<View> {
        val container = host.findViewById<ViewGroup>(R.id.linearLayoutContainer)!!
        // A child that is a ViewGroup stands for its first child, so index i is the i-th field
        // whether or not it sits in a frame.
        return (0 until container.childCount).map { container.getChildAt(it).let { (it as? ViewGroup)?.getChildAt(0) ?: it } }
    }

    /** Home's "Jeux et formulaires", then the form's row. */
    private fun openForm(): AppActivity {
        val host = Content.openHome()
        // Both taps are asserted, so a label missing from the screen fails here rather than at a
        // later lookup.
        assertTrue(Content.tap(Content.screen(host), "Jeux et formulaires"))
        assertTrue(Content.tap(Content.screen(host), "Inscription à l'atelier"))
        return host
    }

    /**
     * An EXACTLY spec fixes the RecyclerView's size; once it is measured and laid out, it has view
     * holders to click.
     */
    private fun exactly(px: Int) = View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY)

    /**
     * The safe cast and "== true" yield false when there is no latest dialog, or it is not a
     * MaterialDialog, or it is hidden or shows another title.
     */
    private fun errorShown() = (ShadowDialog.getLatestDialog() as? MaterialDialog)?.let {
        it.isShowing && it.titleView.text == RuntimeEnvironment.getApplication().getString(R.string.forms_error_title)
    } == true

    @Test
    fun twoPageFormIsCheckedStoredThenSentAndForgotten() {
        val host = openForm()
        assertTrue(Host.shownFragment(host) is FormFragment)

        // page 1: the name left empty is refused
        var page = fields(host)
        // Field 0, the name, is left empty so that the first "next" is refused.
        page[1].findViewById<EditText>(R.id.editTextValue)!!.setText("claire.dubois@example.org")
        page[2].findViewById<EditText>(R.id.editTextValue)!!.performClick()
        Host.settle(300)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // DatePicker months are zero-based, so month 1 is the second month, which appears as
            // 02 in the stored and sent values.
            updateDate(1990, 1, 1)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        host.findViewById<View>(R.id.button_next)!!.performClick()
        Host.settle(300)
        assertTrue(errorShown())
        // The refusal stored nothing.
        assertEquals(0, realm.where(Group::class.java).count())
        // The error dialog is closed before the retry, so the next getLatestDialog() returns the
        // time list and not this dialog.
        ShadowDialog.getLatestDialog().dismiss()
        page[0].findViewById<EditText>(R.id.editTextValue)!!.setText("Dubois")
        host.findViewById<View>(R.id.button_next)!!.performClick()
        Host.settle(300)

        // page 2: workshop, time, terms
        page = fields(host)
        (page[1].findViewById<RadioGroup>(R.id.radioGroup)!!.getChildAt(1) as RadioButton).isChecked = true
        // Opens a MaterialDialog list; its first row becomes the "matin" value stored under entry
        // 7.
        page[2].findViewById<EditText>(R.id.editTextValue)!!.performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).recyclerView.apply {
            measure(exactly(1000), exactly(2000)); layout(0, 0, 1000, 2000)
            findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        }
        // Clicking the terms row stores "accepte" under entry 10.
        page[5].performClick()
        // stored at once (the host's cron may send it from a later pass of the main looper)
        host.findViewById<View>(R.id.button_submit)!!.performClick()
        // single() fails on zero or several Groups; this runs before any settle, so storing must
        // happen within the submit click.
        val stored = realm.where(Group::class.java).findAll().single()
        // The form's id; it is sent back as "id".
        assertEquals(500, stored.total)
        // Entries with an empty description are dropped, and each remaining one maps its count to
        // its description.
        assertEquals(mapOf(1L to "Dubois", 2L to "claire.dubois@example.org", 3L to "01/02/1990", 6L to "poterie", 7L to "matin", 10L to "accepte"),
            stored.entries.orEmpty().filter { it.description.isNotEmpty() }.associate { it.count to it.description })

        Host.settle(300)
        assertTrue(Host.shownFragment(host) !is FormFragment)

        // the app opened again: its cron's first pass sends it and forgets it
        Host.launch(AppActivity::class.java, AppActivity.createIntent(RuntimeEnvironment.getApplication(), null, null))
        // The Group disappearing is the sign the cron sent it; the settle is given up to 15000 for
        // that.
        assertTrue(Host.settle(15_000) { realm.where(Group::class.java).count() == 0L })
        // last() takes the newest /api/form request.
        val sent = BackendStandIn.received["/api/form"]!!.last()
        assertEquals("500", sent["id"])
        assertEquals("Dubois", sent["cid_1"])
        assertEquals("claire.dubois@example.org", sent["cid_2"])
        // The stored day/month/year text is sent as year-month-day.
        assertEquals("1990-02-01", sent["cid_3"])
        assertEquals("poterie", sent["cid_6"])
        assertEquals("matin", sent["cid_7"])
        assertEquals("accepte", sent["cid_10"])
    }

    @Test
    fun anAddressThatIsNoEmailAndANameUnderItsMinimumLengthAreRefused() {
        val host = openForm()
        val page = fields(host)
        // Two characters, under the minimum of 3 that forms_error_text_too_short is formatted
        // with.
        page[0].findViewById<EditText>(R.id.editTextValue)!!.setText("Du")
        // The address has no domain part.
        page[1].findViewById<EditText>(R.id.editTextValue)!!.setText("claire.dubois")
        host.findViewById<View>(R.id.button_next)!!.performClick()
        Host.settle(300)
        assertTrue(errorShown())
        // Each field shows its own error in its textViewError.
        assertEquals(host.getString(R.string.forms_error_invalid_email), page[1].findViewById<TextView>(R.id.textViewError)!!.text.toString())
        assertEquals(host.getString(R.string.forms_error_text_too_short, 3), page[0].findViewById<TextView>(R.id.textViewError)!!.text.toString())
        // still on the first page
        assertEquals(0, (Host.shownFragment(host) as FormFragment).childFragmentManager.backStackEntryCount)
    }

    @Test
    fun backOnTheFirstPageAsksBeforeLeavingTheForm() {
        val host = openForm()
        // Back on the first page does not leave; it shows the stop dialog first.
        host.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals(host.getString(R.string.forms_stop_title), dialog.titleView.text.toString())
        assertTrue(Host.shownFragment(host) is FormFragment)
        // Only the positive action leaves the form.
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        Host.settle(300)
        assertFalse(Host.shownFragment(host) is FormFragment)
    }
}
