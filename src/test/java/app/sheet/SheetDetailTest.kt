/*
 * Checks a sheet's detail screen: its texts, occurrences and related gallery, a zoomed photo
 * fetched from BackendStandIn, a file row that opens its address as a PDF, and a sheet protected
 * by a code. Sheets are opened either by tapping visible texts or by calling
 * OnClickManager.openSheet directly. Results are read from the screen's texts, from Robolectric's
 * record of started activities, and from BackendStandIn.received. The code test edits the served
 * content before home opens, so the app loads the changed sheet.
 */
package app.sheet

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.clicks.OnClickManager
import com.mirivia.papyrus.R
import backend.BackendStandIn
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import org.junit.Assert.assertEquals
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import support.Content
import support.Host
import java.net.HttpURLConnection
import java.net.URL

/** The sheet detail: body, address, contacts, website, file, occurrences, related sheets, gallery. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class SheetDetailTest {
    @Before
    fun setUp() = Host.reset()

    @Test
    fun sheetShowsItsDetailAndItsGallery() {
        val host = Content.openHome()
        // openSheet is called directly with the ids, skipping the taps needed to reach the sheet.
        OnClickManager.openSheet(host, "8001", "800")
        Content.settle()
        assertTrue(Host.shownFragment(host) is SheetFragment)
        val texts = Content.texts(Content.screen(host))
        // Joining lets contains match phrases inside longer view texts, while "in texts" below
        // requires a whole view text to match exactly.
        val joined = texts.joinToString("\n")
        assertTrue(joined.contains("Le musée présente l'histoire de la ville, de la préhistoire à nos jours."))
        assertTrue(joined.contains("Entrée principale") && joined.contains("Féronstrée, 136"))
        assertTrue(joined.contains("+32 4 000 00 01"))
        assertTrue(joined.contains("accueil@musee.example"))
        assertTrue("Billetterie" in texts)
        assertTrue("Plan du musée" in texts)
        // the occurrences by day: two timed ones on the 1st, one over several days
        assertTrue(texts.containsAll(listOf("10:00 - 12:00", "14:00 - 16:00", host.getString(R.string.all_the_day))))
        assertTrue("À voir aussi" in texts)
        // the related gallery opens on its enabled photos
        assertTrue(Content.tap(Content.screen(host), "Galerie des collections"))
        val gallery = Content.screen(host).findViewById<RecyclerView>(R.id.recyclerViewSheetGallery)
        assertTrue(gallery.isShown)
        // The count of 2 covers only the enabled photos.
        assertEquals(2, gallery.adapter!!.itemCount)
    }

    @Test
    fun aGalleryPhotoShowsFullScreenAndTheFileRowOpensItsPdf() {
        val host = Content.openHome()
        assertTrue(Content.tap(Content.screen(host), "Visiter"))
        assertTrue(Content.tap(Content.screen(host), "Galerie des collections"))
        // Tapping the first photo's image opens the zoom screen.
        Content.screen(host).findViewById<RecyclerView>(R.id.recyclerViewSheetGallery)!!.getChildAt(0).findViewById<View>(R.id.imageViewPhoto)!!.performClick()
        Content.settle()
        assertTrue(Host.shownFragment(host) is app.message.MessageZoomFragment)
        // the photo, loaded from the backend
        val photo = Content.screen(host).findViewById<ImageView>(R.id.photoView)!!
        // The drawable arrives asynchronously, so the test waits for it; BackendStandIn's record
        // of the path shows the image was fetched there.
        assertTrue(Host.settle { photo.drawable != null })
        assertTrue(BackendStandIn.received.containsKey("/media/vase.jpg"))
        // Two back presses leave the zoom and then the gallery, returning to where "Le musée" can
        // be tapped.
        host.onBackPressed()
        Content.settle()
        host.onBackPressed()
        Content.settle()
        // the museum's plan: no download record, so its address opens in a browser tab
        assertTrue(Content.tap(Content.screen(host), "Le musée"))
        assertTrue(Content.tap(Content.screen(host), "Plan du musée"))
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // Robolectric records started activities instead of launching them, so the test opens the
        // intent's URL itself and checks the response's content type.
        val answer = URL(opened.dataString).openConnection() as HttpURLConnection
        assertEquals("application/pdf", answer.contentType)
        // ISO_8859_1 maps each byte to one character, so the file's leading bytes compare exactly
        // with the PDF header.
        assertTrue(String(answer.inputStream.readBytes(), Charsets.ISO_8859_1).startsWith("%PDF-"))
    }

    @Test
    fun sheetWithACodeOpensOnlyOnTheRightCode() {
        // The edit gives sheet 1003 a code in the app 1 content before home loads it.
        BackendStandIn.edit(1) { app ->
            val sheets = app.getJSONObject("content").getJSONArray("Sheet")
            (0 until sheets.length()).map { sheets.getJSONObject(it) }.first { it.getString("id") == "1003" }.put("code", "tresor")
        }
        val host = Content.openHome()
        fun enter(code: String) {
            OnClickManager.openSheet(host, "1003", null)
            // With a code set, openSheet shows the code prompt rather than the sheet, so the
            // latest dialog is that prompt.
            val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
            assertEquals(host.getString(R.string.dialog_enter_code_title_sheet), dialog.titleView.text.toString())
            dialog.inputEditText!!.setText(code)
            dialog.getActionButton(DialogAction.POSITIVE).performClick()
            Content.settle()
        }
        enter("licorne")
        assertEquals(host.getString(R.string.dialog_wrong_code_title), (ShadowDialog.getLatestDialog() as MaterialDialog).titleView.text.toString())
        // A wrong code shows the wrong-code dialog and leaves home in place.
        assertTrue(Host.shownFragment(host) is home.HomeFragment)
        // trimmed, without accents, in lower case
        enter(" Trésor ")
        assertTrue(Host.shownFragment(host) is SheetFragment)
        assertTrue("Le trésor" in Content.texts(host))
    }
}
