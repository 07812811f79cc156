/*
 * Checks the context and JSON helpers from their callers' side, under Robolectric with a plain
 * Application so that only the framework's resources and density rules apply. Each test builds its
 * own input and compares it with the exact value the helper should return.
 */
package app.extensions

import android.app.Application
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HelpersTest {

    @Test
    @Config(qualifiers = "xxhdpi")
    fun dpAreScaledByTheScreenDensity() {
        // The xxhdpi qualifier sets the density factor to 3, so 10 dp becomes 30 px.
        assertEquals(30, RuntimeEnvironment.getApplication().dpToPx(10f))
    }

    @Test
    fun jsonValuesAreTrimmedUrlsCompletedAndDatesReadInSeconds() {
        // Each key covers one edge case: padding around a bare host, text that is no URL, the
        // literal word null, seconds since the epoch, a zero time and a number given as a string.
        val json = JSONObject("""{"site":" www.example.org ","none":"null","bad":"not a url","at":1700000000,"zero":0,"ratio":"1.5"}""")
        // The padding is trimmed first, then the missing scheme is added in front of the host.
        assertEquals("http://www.example.org", json.optUrl("site"))
        assertNull(json.optUrl("bad"))
        assertNull(json.optTrimmedString("none"))
        // The value is read as seconds, so 1700000000 becomes 1700000000000 ms.
        assertEquals(Date(1700000000000L), json.optDate("at"))
        assertNull(json.optDate("zero"))
        assertEquals(1.5f, json.optFloat("ratio"))
    }

    @Test
    fun listsAreJoinedWithTheLocalisedAndBeforeTheLast() {
        val context = RuntimeEnvironment.getApplication()
        val and = context.getString(com.mirivia.papyrus.R.string.and)
        // With the flag set, the items come out in lower case. The last two items are joined by
        // the and string from the app's resources.
        assertEquals("red, green $and blue", listOf("Red", "Green", "Blue").joinWithAnd(context, true) { it })
        // A single item has nothing to join, so it is returned as written, without the lower
        // casing.
        assertEquals("Red", listOf("Red").joinWithAnd(context, true) { it })
    }
}
