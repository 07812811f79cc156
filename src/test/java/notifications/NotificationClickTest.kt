/*
 * Sends a notification click through the OneSignal entry point and checks what a sheet link opens.
 * With app 1 installed, the host opens on that sheet's fragment; with nothing stored, the launch
 * goes through the splash.
 */
package notifications

import app.sheet.SheetFragment
import com.mirivia.app720.app.AppActivity
import com.mirivia.app720.splash.SplashActivity
import org.json.JSONObject
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sdk.core.OneSignal
import support.Host
import support.Musee

/** Push clicks: a click on a notification with a link opens what it links to. */
@RunWith(RobolectricTestRunner::class)
class NotificationClickTest {
    @Before
    fun setUp() = Host.reset()

    @Test
    fun clickOnASheetLinkOpensThatSheet() {
        Musee.install()
        // the SDK's click, delivered to the listener AppApplication registered
        OneSignal.Notifications.clickNotification(JSONObject().put("link_type", "sheet").put("link_id", "9901"))
        val host = Host.awaitActivity(AppActivity::class.java)
        assertNotNull(host)
        assertTrue(Host.settle { Host.shownFragment(host!!) is SheetFragment })
        // Waits until the sheet's title is shown, not only its fragment, so the sheet's content
        // has loaded.
        assertTrue(Host.settle { "Audioguide : la grande salle" in Host.visibleTexts(host!!) })
    }

    @Test
    fun clickBeforeAnyAppIsStoredStartsFromTheSplash() {
        OneSignal.Notifications.clickNotification(JSONObject().put("link_type", "sheet").put("link_id", "9901"))
        assertNotNull(Host.awaitActivity(SplashActivity::class.java))
    }
}
