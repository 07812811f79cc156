/*
 * Checks that the phone dialog starts the dialer only after the call is confirmed. It uses a bare
 * AppCompatActivity with the app theme and presses the MaterialDialog's buttons directly.
 */
package app.orders

import android.app.Application
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.mirivia.papyrus.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PhoneCallDialogTest {

    @Test
    fun theNumberIsDialledOnlyWhenTheCallIsConfirmed() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The dialog is built from this activity, so the app theme is set before it is shown.
        activity.setTheme(R.style.AppTheme)

        PhoneCallDialog.showCallDialog(activity, "+3221234567")
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.NEGATIVE).performClick()
        // The main looper is idled so that any work the click posted has run before the check.
        ShadowLooper.idleMainLooper()
        // Cancelling starts no activity at all.
        assertNull(shadowOf(activity).nextStartedActivity)

        PhoneCallDialog.showCallDialog(activity, "+3221234567")
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        val dial = shadowOf(activity).nextStartedActivity
        // ACTION_DIAL only fills in the dialer and places no call.
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The number goes unchanged into a tel: URI.
        assertEquals("tel:+3221234567", dial.dataString)
    }
}
