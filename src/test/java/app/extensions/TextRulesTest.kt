/*
 * Checks the text helpers: list joining, email and password checks, and HTML line-break and accent
 * clean-up. Only the list joiner needs a Context, which the Robolectric application supplies with
 * the default English resources.
 */
package app.extensions

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TextRulesTest {
    @Test
    fun listsAreJoinedWithTheLocalizedAnd() {
        val context: Context = org.robolectric.RuntimeEnvironment.getApplication()
        // With the default English resources, the localised and reads as the plain word and.
        assertEquals("red, green and blue", listOf("Red", "Green", "Blue").joinWithAnd(context, true) { it })
        assertEquals("Red", listOf("Red").joinWithAnd(context, true) { it })
        // Every item but the last is joined with the first separator. The last one is attached
        // with the second separator.
        assertEquals("a, b or c", listOf("a", "b", "c").joinWithLastSeparator(", ", " or "))
    }

    @Test
    fun emailsAndPasswordsAreChecked() {
        assertTrue("someone@example.org".isValidEmail())
        assertFalse("someone@".isValidEmail())
        // The checks set the boundary at six characters: five fail and six pass.
        assertFalse("12345".hasMinLength())
        assertTrue("123456".hasMinLength())
    }

    @Test
    fun lineBreaksAreNormalizedForHtml() {
        // Both <br/> and </br> turn into <br>, and a closing </ul> gets a <br> after it.
        assertEquals("a<br>b<br>c</ul><br>", "a<br/>b</br>c</ul>".fixBrTags())
        assertEquals("Ecole a Liege", "École à Liège".removeDiacritics())
    }
}
