/*
 * Asks for confirmation before calling a number: the dialog is titled with the number, "yes"
 * passes it to dialNumber, and cancel or dismissing the dialog does nothing.
 */
package app.orders

import androidx.appcompat.app.AppCompatActivity
import app.extensions.dialNumber
import com.mirivia.papyrus.R
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

object PhoneCallDialog {

    fun showCallDialog(activity: AppCompatActivity, phoneNumber: String) {
        MaterialDialog.Builder(activity)
            .title(phoneNumber)
            .content(R.string.dialog_phone_call)
            .positiveText(android.R.string.yes)
            .onPositive { d, w ->
                callPhone(activity, phoneNumber, d, w)
            }
            .negativeText(android.R.string.cancel)
            .cancelable(true)
            .show()
    }

    /**
     * callPhone takes the dialog and button only to fit the onPositive callback; it uses neither.
     */
    private fun callPhone(
        activity: AppCompatActivity,
        phoneNumber: String,
        dialog: MaterialDialog,
        which: DialogAction
    ) {
        activity.dialNumber(phoneNumber)
    }
}
