/*
 * Checks the chooser that ShareIntentBuilder starts for a share with subject, text and a PDF. The
 * chooser's main intent carries the PDF as a one-item stream list with the subject, and a plain
 * text intent carrying the text is offered beside it as an initial intent.
 */
package app.util

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShareIntentBuilderTest {

    @Test
    fun aPdfShareOffersThePdfFirstAndTheTextBeside() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val pdf = Uri.parse("content://com.mirivia.papyrus.fileprovider/cache/sheet.pdf")

        // share starts the chooser from the activity, and Robolectric records it instead of
        // launching it.
        ShareIntentBuilder(activity).setChooserTitle("Share").setSubject("Sheet").setText("Read this").addPdf(pdf).share()

        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val target = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/pdf", target.type)
        // The stream extra is a list holding just the one PDF.
        assertEquals(arrayListOf(pdf), target.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM))
        assertEquals("Sheet", target.getStringExtra(Intent.EXTRA_SUBJECT))
        // EXTRA_INITIAL_INTENTS holds the extra choices shown next to the main one, here only the
        // text share.
        val others = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.map { it as Intent }
        assertEquals(listOf("text/plain"), others.map { it.type })
        assertEquals("Read this", others[0].getStringExtra(Intent.EXTRA_TEXT))
    }
}
