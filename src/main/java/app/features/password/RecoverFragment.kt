/*
 * Asks for a password reset code by email, as the first step of recovery shown inside a parent
 * UserFragment. The email field is checked when the user presses the keyboard action, and again
 * when the submit button is pressed. Only a valid address is passed to
 * userFragment.requestResetCode. In onViewCreated the form styles and wires the submit button and
 * changes the parent's tabs and title texts, using the references captured in onCreate.
 */
package app.features.password

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.attrs.ResourceIds
import app.extensions.dpToPx
import app.extensions.isValidEmail
import app.model.AppSettings
import app.orders.ViewStyler
import app.user.UserFragment
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R

class RecoverFragment : Fragment(), View.OnClickListener {
    /**
     * Set in onCreate by casting the host activity and parent fragment; accessing them before that
     * throws because they are lateinit.
     */
    lateinit var appActivity: AppActivity
    lateinit var userFragment: UserFragment

    private var buttonColor: Int = 0

    companion object {
        private val TAG = "RecoverFragment"
        fun getLogTag(): String { return TAG }
    }

    /**
     * Unlike the change-password form, a valid email here neither moves focus nor submits; it only
     * lets the default IME action proceed.
     */
    private fun validateEmailAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // && binds tighter than ||, so DONE or NEXT action ids pass even when the event is null.
        if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
            val email = view.text
            if (email.isValidEmail()) return false
            else { // invalid email
                view.error = this.appActivity.getString(R.string.invalid_email)
                // Consuming the action keeps the user on the field while the error is shown.
                return true
            }
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appActivity = activity as AppActivity
        userFragment = parentFragment as UserFragment
        buttonColor = appActivity.appColor
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated with attachToRoot false so the fragment manager attaches it.
        return inflater.inflate(R.layout.fragment_forgot_password_part1, container, false) as ViewGroup
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ViewStyler.applyRippleBackground(
            this.requireView().findViewById(ResourceIds.buttonSubmit),
            buttonColor,
            false,
            cornerRadii = ViewStyler.cornerRadiiForLayoutDirection(true, true, appActivity.dpToPx(5.0f).toFloat()),
            borderWidth = appActivity.dpToPx(1.0f)
        )
        (this.requireView().findViewById<Button>(ResourceIds.buttonSubmit)).setOnClickListener(this)
        // Only the email field has a validator, because it is the only input on this form.
        this.requireView().findViewById<EditText>(ResourceIds.editTextEmail)!!.setOnEditorActionListener { view, actionId, event -> this@RecoverFragment.validateEmailAction(view, actionId, event) }

        this.requireView().findViewById<Button>(ResourceIds.buttonSubmit)!!.text = this.appActivity.getString(R.string.send)

        // The flag pattern differs from ChangePasswordFragment's; the last argument compares the
        // stored connection type with AppSettings.targetConnectionType().
        this.userFragment.updateTabVisibility(true, false, false, true, this.appActivity.appPreferences.readUserConnectionType() == AppSettings.targetConnectionType())

        // The activity title is changed only when the isTablet resource is false; the parent's
        // title and body are always updated.
        if (!this.appActivity.resources.getBoolean(R.bool.isTablet)) this.appActivity.findViewById<TextView>(ResourceIds.textViewActivityTitle).text = this.appActivity.getString(R.string.password_recovery)
       this.userFragment.requireView().findViewById<TextView>(R.id.textViewTitle).text = this.appActivity.getString(R.string.password_recovery_title)
       this.userFragment.requireView().findViewById<TextView>(ResourceIds.textViewBody).text = this.appActivity.getString(R.string.password_recovery_body)
    }

    /**
     * Submit handler: checks the email once more because the user may tap submit without
     * triggering the editor action.
     */
    override fun onClick(view: View) {
        val email = this.requireView().findViewById<EditText>(ResourceIds.editTextEmail).text.toString()
        if (email.isValidEmail()) {
            // Clears any error left by an earlier failed attempt before handing the address to the
            // parent.
            this.requireView().findViewById<EditText>(ResourceIds.editTextEmail).error = null
            this.userFragment.requestResetCode(email) // request code
        } else {
            this.requireView().findViewById<EditText>(ResourceIds.editTextEmail).error = this.appActivity.getString(R.string.invalid_email)
            this.requireView().findViewById<EditText>(ResourceIds.editTextEmail).requestFocus()
        }
    }
}
