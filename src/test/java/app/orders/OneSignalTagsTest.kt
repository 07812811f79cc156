/*
 * Checks that OneSignalTags writes the expected tags on the OneSignal user, read back through the
 * user's tag map.
 */
package app.orders

import com.onesignal.internal.OneSignalImp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import sdk.core.OneSignal

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OneSignalTagsTest {
    /**
     * The user is cast to its implementation class, because that class exposes the tags that have
     * been set.
     */
    private val tags get() = (OneSignal.user as OneSignalImp.User).tags

    @Test
    fun updateTagsTagsTheUserWithAppLanguageAndPlatform() {
        // The numeric app id is stored as the string 42.
        OneSignalTags.updateTags(42L, "fr", "papyrus")

        assertEquals("42", tags["appId"])
        assertEquals("fr", tags["language"])
        assertEquals("papyrus", tags["platform"])
    }

    @Test
    fun groupTagsAreSentAsKeyValuePairs() {
        // The list is read as alternating key, value entries: group_a gets 1 and group_b gets 0.
        OneSignalTags.addTags2(listOf("group_a", "1", "group_b", "0"))

        assertEquals("1", tags["group_a"])
        assertEquals("0", tags["group_b"])
    }

    @Test
    fun anOddGroupListSendsNothing() {
        // With an odd count, even the complete first pair is not sent.
        OneSignalTags.addTags2(listOf("group_odd", "1", "dangling"))

        assertFalse(tags.containsKey("group_odd"))
    }
}
