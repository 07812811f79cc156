/*
 * Drives a password reset form with four fields (email, code, new password, confirmation) inside a
 * parent UserFragment, which receives the final change request. Each field's keyboard action is
 * checked by a validator. On valid input the validator moves focus to the next field. The
 * confirmation validator instead submits through onClick. onClick checks all fields again, calls
 * userFragment.changePassword only when every check passes, and otherwise marks each bad field and
 * focuses the first one. The host activity and parent fragment must be captured in onCreate before
 * onViewCreated wires the listeners and fills the parent's title and body texts.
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
import app.extensions.hasMinLength
import app.extensions.isValidEmail
import app.model.AppSettings
import app.orders.ViewStyler
import app.user.UserFragment
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R

class ChangePasswordFragment : Fragment(), View.OnClickListener {
    /**
     * Both are assigned in onCreate by casting the host activity and parent fragment; reading
     * either earlier throws because they are lateinit.
     */
    lateinit var appActivity: AppActivity
    lateinit var userFragment: UserFragment

    /**
     * Copied from appActivity.appColor in onCreate and read in onViewCreated, which the fragment
     * lifecycle runs later, so the submit ripple gets the app color rather than 0.
     */
    private var buttonColor: Int = 0

    companion object {
        private val TAG = "ChangePasswordFragment"
        fun getLogTag(): String { return TAG }
    }

    /**
     * Editor action listener for the email field: returning true consumes the action and keeps the
     * user on the field with its error shown, while returning false lets the default IME handling
     * run.
     */
    private fun validateEmailAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // && binds tighter than ||, so a null event still passes when actionId is DONE or NEXT;
        // this field alone also accepts KEYCODE_FOCUS.
        if (event != null && (event.keyCode == KeyEvent.KEYCODE_ENTER || event.keyCode == KeyEvent.KEYCODE_FOCUS) || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
            val email = view.text
            if (email.isValidEmail()) {
                val codeEditText = this.requireView().findViewById<EditText>(ResourceIds.editTextCode)
                // Focus moves to the code field, and false is still returned so the default IME
                // handling runs afterwards.
                codeEditText!!.requestFocus()
            }
            else { // invalid email
                view.error = this.appActivity.getString(R.string.invalid_email)
                return true
            }
        }
        return false
    }

    private fun validateCodeAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
            val code = view.text.toString()
            // Only exactly four characters pass, so "123" and "12345" both get the error; digits
            // are not checked here.
            if (code.length == 4) {
                val password2 = this.requireView().findViewById<EditText>(ResourceIds.editTextPassword)
                password2!!.requestFocus()
            }
            else { // invalid code
                view.error = this.appActivity.getString(R.string.invalid_code_4_number)
                return true
            }
        }
        return false
    }

    private fun validatePasswordAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
            val code = view.text
            // Uses the same hasMinLength rule as onClick, so the key-press check and the submit
            // check agree.
            if (code.hasMinLength()) {
                val password2 = this.requireView().findViewById<EditText>(ResourceIds.editTextPasswordConfirm)
                password2!!.requestFocus()
            }
            else { // password too short
                view.error = this.appActivity.getString(R.string.invalid_minimum_6_characters)
                return true
            }
        }
        return false
    }

    private fun validateConfirmAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
            val code = view.text
            val minLength = code.hasMinLength()
            // Both fields are read from the view and compared as plain strings, so the check holds
            // whichever field was edited last.
            val confirm = this.requireView().findViewById<EditText>(ResourceIds.editTextPassword).text.toString() == this.requireView().findViewById<EditText>(ResourceIds.editTextPasswordConfirm).text.toString()
            if (minLength && confirm) {
                // Passing the submit button runs the full validation in onClick, so an invalid
                // email or code still blocks the change even when the passwords match.
                this.onClick(this.requireView().findViewById(ResourceIds.buttonSubmit))
            }
            else { // password too short or not identical
                // A too-short confirmation takes priority over a mismatch, so only one error
                // message is shown on the field.
                if (!minLength) view.error = this.appActivity.getString(R.string.invalid_minimum_6_characters)
                else view.error = this.appActivity.getString(R.string.password_not_identical)
                return true
            }
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These casts throw ClassCastException if the fragment is hosted by another activity type
        // or is not nested in a UserFragment.
        appActivity = activity as AppActivity
        userFragment = parentFragment as UserFragment
        buttonColor = appActivity.appColor
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_change_password, container, false) as ViewGroup
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Styles the submit button with the app color, a 1dp border and 5dp corners converted to
        // pixels via dpToPx.
        ViewStyler.applyRippleBackground(
            this.requireView().findViewById(ResourceIds.buttonSubmit),
            buttonColor,
            false,
            cornerRadii = ViewStyler.cornerRadiiForLayoutDirection(true, true, appActivity.dpToPx(5.0f).toFloat()),
            borderWidth = appActivity.dpToPx(1.0f)
        )
        (this.requireView().findViewById<Button>(ResourceIds.buttonSubmit)).setOnClickListener(this)
        // Each field gets its own validator, which forms the email → code → password → confirm
        // focus chain.
        this.requireView().findViewById<EditText>(ResourceIds.editTextEmail)!!.setOnEditorActionListener { view, actionId, event -> this@ChangePasswordFragment.validateEmailAction(view, actionId, event) }
        this.requireView().findViewById<EditText>(ResourceIds.editTextCode)!!.setOnEditorActionListener { view, actionId, event -> this@ChangePasswordFragment.validateCodeAction(view, actionId, event) }

        this.requireView().findViewById<Button>(ResourceIds.buttonSubmit)!!.text = this.appActivity.getString(R.string.confirm)
        this.requireView().findViewById<EditText>(ResourceIds.editTextPassword)!!.setOnEditorActionListener { view, actionId, event -> this@ChangePasswordFragment.validatePasswordAction(view, actionId, event) }
        this.requireView().findViewById<EditText>(ResourceIds.editTextPasswordConfirm)!!.setOnEditorActionListener { view, actionId, event -> this@ChangePasswordFragment.validateConfirmAction(view, actionId, event) }

        // The last flag is true only when the stored connection type equals
        // AppSettings.targetConnectionType().
        this.userFragment.updateTabVisibility(true, true, false, false, this.appActivity.appPreferences.readUserConnectionType() == AppSettings.targetConnectionType())

        // The activity title is replaced only on phones; the parent fragment's title and body are
        // set on every device.
        if (!this.appActivity.resources.getBoolean(R.bool.isTablet)) this.appActivity.findViewById<TextView>(ResourceIds.textViewActivityTitle).text = this.appActivity.getString(R.string.reset)
       this.userFragment.requireView().findViewById<TextView>(R.id.textViewTitle).text = this.appActivity.getString(R.string.reset_title)
       this.userFragment.requireView().findViewById<TextView>(ResourceIds.textViewBody).text = this.appActivity.getString(R.string.reset_body)
    }

    /**
     * Validates every field at once rather than stopping at the first failure, so all errors are
     * visible together.
     */
    override fun onClick(view: View?) {
        val email = this.requireView().findViewById<EditText>(ResourceIds.editTextEmail).text.toString()
        val password1 = this.requireView().findViewById<EditText>(ResourceIds.editTextPassword).text.toString()
        val password2 = this.requireView().findViewById<EditText>(ResourceIds.editTextPasswordConfirm).text.toString()
        val code = this.requireView().findViewById<EditText>(ResourceIds.editTextCode).text.toString()

        val isValidEmail = email.isValidEmail()
        // Same exact-length rule as validateCodeAction: "1234" passes, "123" fails.
        val isCode = code.length == 4
        val hasPasswordMinLength = password1.hasMinLength()
        val hasConfirmMinLength = password2.hasMinLength()
        val confirm = password1 == password2

        // changePassword gets the new password only; the confirmation is used just for the
        // equality check.
        if (isValidEmail && isCode && hasPasswordMinLength && hasConfirmMinLength && confirm) this.userFragment.changePassword(email, code, password1)
        else {
            // Tracks whether an earlier field took focus, so focus lands on the first invalid
            // field in screen order, e.g. a bad code with a bad password focuses the code field.
            var focusSet = false

            if (!isValidEmail) {
                this.requireView().findViewById<EditText>(ResourceIds.editTextEmail).error = this.appActivity.getString(R.string.invalid_email)
                this.requireView().findViewById<EditText>(ResourceIds.editTextEmail).requestFocus()
                focusSet = true
            }

            if (!isCode) {
                this.requireView().findViewById<EditText>(ResourceIds.editTextCode).error = this.appActivity.getString(R.string.invalid_code_4_number)
                if (!focusSet) {
                    this.requireView().findViewById<EditText>(ResourceIds.editTextCode).requestFocus()
                    focusSet = true
                }
            }

            if (!hasPasswordMinLength) {
                this.requireView().findViewById<EditText>(ResourceIds.editTextPassword).error = this.appActivity.getString(R.string.invalid_minimum_6_characters)
                if (!focusSet) {
                    this.requireView().findViewById<EditText>(ResourceIds.editTextPassword).requestFocus()
                    focusSet = true
                }
            }
            // The length error wins over the mismatch error on the confirmation field, matching
            // validateConfirmAction.
            if (!hasConfirmMinLength) {
                this.requireView().findViewById<EditText>(ResourceIds.editTextPasswordConfirm).error = this.appActivity.getString(R.string.invalid_minimum_6_characters)
                // focusSet is not updated here because no later field competes for focus.
                if (!focusSet) this.requireView().findViewById<EditText>(ResourceIds.editTextPasswordConfirm).requestFocus()
            }
            else if (!confirm) {
                this.requireView().findViewById<EditText>(ResourceIds.editTextPasswordConfirm).error = this.appActivity.getString(R.string.password_not_identical)
                if (!focusSet) this.requireView().findViewById<EditText>(ResourceIds.editTextPasswordConfirm).requestFocus()
            }
        }
    }
}
