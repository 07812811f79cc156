/*
 * Collects the email, password and password confirmation for the first registration step, checks
 * them locally, and hands valid values to the parent UserFragment through startVerification.
 * onCreate caches the hosting AppActivity and parent UserFragment, which later callbacks use
 * without checks, so onCreate must run before onViewCreated or onClick. onViewCreated styles the
 * submit button, wires keyboard actions that validate each field and move focus forward, and fills
 * the parent's title and body text. onClick repeats all checks at once, and the confirmation
 * field's keyboard action calls it directly, so both submit paths share one set of rules. Allowed
 * email domains are re-read from the activity's preferences on each use.
 */
package app.register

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
import app.extensions.joinWithLastSeparator
import app.model.AppSettings
import app.orders.ViewStyler
import app.user.UserFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R

class EmailAvailabilityFragment : Fragment(), View.OnClickListener {
    lateinit var activity: AppActivity
    lateinit var userFragment: UserFragment

    /**
     * Colour taken from activity.appColor in onCreate and passed as the ripple style of the submit
     * button; it stays 0 until onCreate runs.
     */
    private var buttonStyle: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both casts throw ClassCastException unless this fragment is hosted by an AppActivity as
        // a child of a UserFragment; the lateinit fields are unset until here, so any earlier
        // access throws.
        activity = getActivity() as AppActivity
        userFragment = parentFragment as UserFragment
        buttonStyle = activity.appColor
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflates without attaching because the fragment manager adds the view to the container
        // itself; the cast fails if the layout root is not a ViewGroup.
        return inflater.inflate(R.layout.fragment_email_availability_register, container, false) as ViewGroup
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The submit button gets a ripple in the app colour with corners from
        // cornerRadiiForLayoutDirection built on a 5 dp radius, plus a 1 dp value as the last
        // argument.
        ViewStyler.applyRippleBackground(requireView().findViewById<Button>(ResourceIds.buttonSubmit),
            buttonStyle,
            false,
            ViewStyler.cornerRadiiForLayoutDirection(true, true, activity.dpToPx(5f).toFloat()),
            activity.dpToPx(1f))
        requireView().findViewById<Button>(ResourceIds.buttonSubmit).setOnClickListener(this)

        // Validation runs on the Enter key or on the Done / Next IME actions
        requireView().findViewById<EditText>(ResourceIds.editTextEmail).setOnEditorActionListener { v, actionId, event ->
            if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                // Returning false after moving focus still lets the system perform its default
                // handling of the action; returning true on error consumes it, so the keyboard
                // stays on the invalid field with its error shown.
                if (v.text.isValidEmail()) {
                    requireView().findViewById<EditText>(ResourceIds.editTextPassword).requestFocus()
                    false
                } else {
                    v.error = activity.getString(R.string.invalid_email)
                    true
                }
            } else {
                false
            }
        }
        requireView().findViewById<Button>(ResourceIds.buttonSubmit).text = activity.getString(R.string.text_continue)
        requireView().findViewById<EditText>(ResourceIds.editTextPassword).setOnEditorActionListener { v, actionId, event ->
            if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                // Same pattern for the password: a long enough value moves focus to the
                // confirmation field, otherwise the minimum-length error is shown and the action
                // is consumed.
                if (v.text.hasMinLength()) {
                    requireView().findViewById<EditText>(ResourceIds.editTextPasswordConfirm).requestFocus()
                    false
                } else {
                    v.error = activity.getString(R.string.invalid_minimum_6_characters)
                    true
                }
            } else {
                false
            }
        }
        requireView().findViewById<EditText>(ResourceIds.editTextPasswordConfirm).setOnEditorActionListener { v, actionId, event ->
            if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                // Length is checked before equality, so a short confirmation shows the length
                // error even when it also differs from the password.
                val isLongEnough = v.text.hasMinLength()
                val isIdentical = requireView().findViewById<EditText>(ResourceIds.editTextPassword).text.toString() ==
                        requireView().findViewById<EditText>(ResourceIds.editTextPasswordConfirm).text.toString()
                if (isLongEnough && isIdentical) {
                    // A valid confirmation submits through onClick, which re-validates the email
                    // and both passwords, so a bad email still blocks submission from here.
                    onClick(requireView().findViewById<Button>(ResourceIds.buttonSubmit))
                    false
                } else {
                    if (!isLongEnough) {
                        v.error = activity.getString(R.string.invalid_minimum_6_characters)
                    } else {
                        v.error = activity.getString(R.string.password_not_identical)
                    }
                    true
                }
            } else {
                false
            }
        }

        // Only the final flag depends on state: it is true when the stored connection type equals
        // AppSettings.registerConnectionType.
        userFragment.updateTabVisibility(true,
            false,
            false,
            false,
            (activity.appPreferences.readUserConnectionType() == AppSettings.registerConnectionType))
        // The toolbar subtitle is set only when the isTablet boolean resource is false.
        if (! activity.resources.getBoolean(R.bool.isTablet)) {
            activity.findViewById<TextView>(ResourceIds.toolbar2Subtitle).text = activity.getString(R.string.sign_up)
        }
        userFragment.requireView().findViewById<TextView>(ResourceIds.title).text = activity.getString(R.string.sign_up_title)
        val body = userFragment.requireView().findViewById<TextView>(ResourceIds.body)
        val signUpBody = activity.getString(R.string.sign_up_body)
        // Domains are sorted before being joined with a comma separator and the localized word for
        // or as the last separator, so the text does not depend on stored order.
        val userConnectionDomains = activity.appPreferences.readUserConnectionDomains().sorted()
        // With no configured domains the body is just the sign-up text; otherwise the domain
        // instructions follow on a new line.
        body.text = when {
            userConnectionDomains.isNotEmpty() -> {
                signUpBody + "\n" + getString(R.string.user_connection_domains_instructions,
                    userConnectionDomains.joinWithLastSeparator(", ", " ${activity.getString(R.string.or)} "))
            }
            else -> signUpBody
        }
    }

    override fun onClick(v: View?) {
        // All three fields are read afresh, so the result is the same whether the button or the
        // confirmation field's keyboard action triggers it; v is ignored.
        val email = requireView().findViewById<EditText>(ResourceIds.editTextEmail).text.toString()
        val password = requireView().findViewById<EditText>(ResourceIds.editTextPassword).text.toString()
        val passwordConfirm = requireView().findViewById<EditText>(ResourceIds.editTextPasswordConfirm).text.toString()

        var cancel = false
        val specificDomainMatches = activity.appPreferences.readUserConnectionDomains().sorted()
        // When domains are configured, the email has to end with one of them
        val hasValidEmail = email.isValidEmail() &&
                (specificDomainMatches.isEmpty() || specificDomainMatches.find { email.endsWith(it) } != null)
        val isPasswordValid = password.hasMinLength()
        val isPasswordConfirmValid = passwordConfirm.hasMinLength()
        // ok is true only when password and confirmation are exactly equal, case included.
        val ok = ((password == passwordConfirm))

        // Verification outcome
        if (hasValidEmail && isPasswordValid && isPasswordConfirmValid && ok) {
            userFragment.startVerification(email, password)
        } else {
            // Errors in here
            if (!hasValidEmail) {
                cancel = true
                val idEdt = ResourceIds.editTextEmail
                val errorEmail = activity.getString(R.string.invalid_email)
                requireView().findViewById<EditText>(idEdt).error = errorEmail
                requireView().findViewById<EditText>(idEdt).requestFocus()
            }
            // A domain mismatch sets the same email error as a format error and also opens a
            // dialog listing the accepted domains; an address failing both checks gets the error
            // set twice and the dialog once.
            if (specificDomainMatches.isNotEmpty()) {
                val specificDomainTest = specificDomainMatches.find {
                    email.endsWith(it)
                }
                if (specificDomainTest == null) {
                    cancel = true
                    val idEdt = ResourceIds.editTextEmail
                    val errorEmail = activity.getString(R.string.invalid_email)
                    requireView().findViewById<EditText>(idEdt).error = errorEmail
                    requireView().findViewById<EditText>(idEdt).requestFocus()

                    val formattedDomains = specificDomainMatches.joinWithLastSeparator(", ", " ${activity.getString(R.string.or)} ")
                    val specificDomainMessage = getString(R.string.user_connection_domains_bad_email, formattedDomains)
                    MaterialDialog.Builder(activity)
                        .title(R.string.error)
                        .content(specificDomainMessage)
                        .positiveText(android.R.string.ok)
                        .show()
                }
            }
            if (!isPasswordValid) {
                val idEdt = ResourceIds.editTextPassword
                val errorPassword = activity.getString(R.string.invalid_minimum_6_characters)
                requireView().findViewById<EditText>(idEdt).error = errorPassword
                if (!cancel) {
                    requireView().findViewById<EditText>(idEdt).requestFocus()
                }
                cancel = true
            }
            // As in the keyboard path, the length error wins over the mismatch error for the
            // confirmation field; cancel is not updated here because no field follows.
            if (!isPasswordConfirmValid) {
                val idEdt = ResourceIds.editTextPasswordConfirm
                val errorPassword = activity.getString(R.string.invalid_minimum_6_characters)
                requireView().findViewById<EditText>(idEdt).error = errorPassword
                if (!cancel) {
                    requireView().findViewById<EditText>(idEdt).requestFocus()
                }
            } else if (!ok) {
                val idEdt = ResourceIds.editTextPasswordConfirm
                val errorPassword = activity.getString(R.string.password_not_identical)
                requireView().findViewById<EditText>(idEdt).error = errorPassword
                if (!cancel) {
                    requireView().findViewById<EditText>(idEdt).requestFocus()
                }
            }
        }
    }

    companion object {
        /**
         * screenTag exposes this fixed tag string to other code.
         */
        private val TAG = "EmailAvailabilityFragment"
        val screenTag: String
            get() = TAG
    }
}
