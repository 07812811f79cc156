/*
 * Shows a login form inside a parent UserFragment, checks the email and password locally, and
 * passes valid credentials to the parent's login method. onCreate stores the host activity, the
 * parent fragment and a color from the activity, so it must run before onViewCreated.
 * onViewCreated styles the submit button, wires the keyboard actions and sets the parent's tabs,
 * title and body text. When the stored list of connection domains is not empty, the email must
 * also contain one of those domains, and the allowed domains appear in the body text and in an
 * error dialog. The keyboard handlers reuse the same checks, and the password handler ends by
 * calling onClick.
 */
package app.login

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
import app.extensions.dpToPx
import app.extensions.hasMinLength
import app.extensions.isValidEmail
import app.extensions.joinWithLastSeparator
import app.attrs.ResourceIds
import app.model.AppSettings
import app.orders.ViewStyler
import com.afollestad.materialdialogs.MaterialDialog
import com.mirivia.app720.app.AppActivity
import app.user.UserFragment
import com.mirivia.papyrus.R

class LoginFragment : Fragment(), View.OnClickListener {

    companion object {
        val tag = "LoginFragment"
    }

    lateinit var activity: AppActivity
    /**
     * Holds activity.appColor despite its name; here it is only used as the submit button's color.
     */
    private var loginMode = 0
    lateinit var userFragment: UserFragment


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These casts throw ClassCastException if the host is not an AppActivity or the parent is
        // not a UserFragment.
        activity = getActivity() as AppActivity
        userFragment = parentFragment as UserFragment
        loginMode = activity.appColor
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflates with attachToRoot false: the container only supplies layout parameters and the
        // fragment manager attaches the view.
        return inflater.inflate(R.layout.fragment_login, container, false) as ViewGroup
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)




        // styliser le boutton
        val button = view.findViewById<Button>(R.id.buttonSubmit)

        // Rounds both start and end corners with a 5 dp radius and draws a 1 dp border, each
        // converted to pixels through the activity.
        ViewStyler.applyRippleBackground(
            button,
            color = loginMode,
            isCroppedCorners = false,
            cornerRadii = ViewStyler.cornerRadiiForLayoutDirection(
                isStart = true, isEnd = true,
                radius = activity.dpToPx(5f).toFloat()
            ),
            borderWidth = activity.dpToPx(1f)
        )

        view.findViewById<Button>(R.id.buttonSubmit).setOnClickListener(this)


        view.findViewById<EditText>(R.id.editTextEmail).clearFocus()
        // Sends the keyboard action to onEmailEditorAction, whose return value decides whether the
        // action is consumed.
        view.findViewById<EditText>(R.id.editTextEmail).setOnEditorActionListener { v, keyCode, event ->
            return@setOnEditorActionListener onEmailEditorAction(v, keyCode, event)
        }

        view.findViewById<Button>(R.id.buttonSubmit).text = activity.getString(R.string.log_in)

        // Relabels the keyboard's done key; the listener below turns that key into a submit.
        view.findViewById<EditText>(R.id.editTextPassword).setImeActionLabel("Login", EditorInfo.IME_ACTION_DONE)
        view.findViewById<EditText>(R.id.editTextPassword).setOnEditorActionListener { v, keyCode, event ->
            return@setOnEditorActionListener onPasswordEditorAction(v, keyCode, event)
        }

        // mettre à jour les titres
        userFragment.updateTabVisibility(
            tabFirstVisible = false,
            tabSecondVisible = true,
            tabThirdVisible = true,
            tabFourthVisible = false,
            tabFifthVisible = activity.appPreferences.readUserConnectionType() == AppSettings.defaultUserConnectionType()
        )

        activity.findViewById<TextView>(ResourceIds.toolbarTitle).text = activity.getString(R.string.connection)
        // userFragment.view!! throws if the parent has no view at this point.
        userFragment.view!!.findViewById<TextView>(R.id.textViewTitle).text = activity.getString(R.string.log_in_title) + " !"

        val message = activity.getString(R.string.log_in_body)

        val domains = activity.appPreferences.readUserConnectionDomains().toList()

        // With no domains the body is only the login message; otherwise an instructions line
        // follows on a new line, listing the domains joined by ", " with the localized "or" as the
        // last separator.
        if (domains.isEmpty()) {
            userFragment.view!!.findViewById<TextView>(R.id.textViewBody).text = message
        } else {
            userFragment.view!!.findViewById<TextView>(R.id.textViewBody).text =
                "${message}\n${
                    getString(
                        R.string.user_connection_domains_instructions,
                        domains.joinWithLastSeparator(", ", " ${activity.getString(R.string.or)} ")
                    )
                }"
        }

    }

    override fun onClick(v: View?) {

        // view!! throws if this runs after the view is destroyed; onPasswordEditorAction also
        // calls this method directly, and the argument v is never read.
        val enteredEmail = view!!.findViewById<EditText>(R.id.editTextEmail).text.toString()
        val enteredPassword = view!!.findViewById<EditText>(R.id.editTextPassword).text.toString()

        val domains = activity.appPreferences.readUserConnectionDomains().toList()

        val validEmail = enteredEmail.isValidEmail()
            .let {
                if (domains.isNotEmpty())
                    it && domains.find { domain -> enteredEmail.contains(domain) } != null
                else
                    it
            }


        val validPassword = enteredPassword.hasMinLength()

        if (validEmail && validPassword) {
            // on peut se connecter
            userFragment.login(enteredEmail, enteredPassword)
        } else {

            // Records that the email field already took focus, so a password error below only sets
            // its message and leaves the focus on the email field.
            var cancel = false


            if (!validEmail) {
                view!!.findViewById<EditText>(R.id.editTextEmail).error = activity.getString(R.string.invalid_email)
                view!!.findViewById<EditText>(R.id.editTextEmail).requestFocus()
                cancel = true
            }

            // Runs the domain test again, apart from validEmail. A well-formed email outside the
            // domains gets both the field error and a dialog listing the allowed domains. A
            // malformed email that contains a domain gets only the field error.
            if (domains.isNotEmpty()) {
                if (domains.find { domain -> enteredEmail.contains(domain) } == null) {
                    view!!.findViewById<EditText>(R.id.editTextEmail).error = activity.getString(R.string.invalid_email)
                    view!!.findViewById<EditText>(R.id.editTextEmail).requestFocus()
                    cancel = true

                    val domainsString = domains.joinWithLastSeparator(
                        separator = ", ",
                        lastSeparator = " ${activity.getString(R.string.or)} "
                    )

                    MaterialDialog.Builder(activity)
                        .title(R.string.error)
                        .content(
                            getString(R.string.user_connection_domains_bad_email, domainsString)
                        )
                        .positiveText(android.R.string.ok)
                        .show()
                }
            }


            if (!validPassword) {
                view!!.findViewById<EditText>(R.id.editTextPassword).error = activity.getString(R.string.invalid_minimum_6_characters)
                if (!cancel) {
                    view!!.findViewById<EditText>(R.id.editTextPassword).requestFocus()
                }
            }
        }

    }

    /**
     * appelé quand l'utilisateur appuie sur le boutton 'done' de l'adresse courriel
     *
     * sauter l'edittext du mot de passe
     */
    private fun onEmailEditorAction(v: TextView, keyCode: Int, event: KeyEvent?): Boolean {

        // && binds tighter than ||, so the first test is a non-null Enter key event. The parameter
        // named keyCode carries the editor action id, here matched against done or next. Any other
        // action returns false and goes on to the system.
        if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER || event?.keyCode == KeyEvent.KEYCODE_FOCUS || keyCode == EditorInfo.IME_ACTION_DONE || keyCode == EditorInfo.IME_ACTION_NEXT) {

            val password = v.text

            // After moving focus it returns false, so the action is not consumed. An invalid
            // address sets the error and returns true, which consumes the action.
            return if (password.isValidEmail()) {
                view?.findViewById<EditText>(R.id.editTextPassword)?.requestFocus()

                false
            } else {
                v.error = activity.getString(R.string.invalid_email)
                true
            }
        }

        return false
    }

    /**
     * appelé quand l'utilisateur appuie sur le boutton 'done' du mot de passe
     *
     * appuyer sur le boutton connection comme on apuye sur le boutton alors
     */
    private fun onPasswordEditorAction(v: TextView, keyCode: Int, event: KeyEvent?): Boolean {

        if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER || event?.keyCode == KeyEvent.KEYCODE_FOCUS || keyCode == EditorInfo.IME_ACTION_DONE || keyCode == EditorInfo.IME_ACTION_NEXT) {

            val password = v.text

            // Only the length is checked here; onClick then repeats both checks, so an invalid
            // email at this point still shows its errors instead of logging in.
            return if (password.hasMinLength()) {

                val button = view?.findViewById<Button>(R.id.buttonSubmit)

                onClick(button)

                false
            } else {
                v.error = activity.getString(R.string.invalid_minimum_6_characters)
                true
            }
        }

        return false
    }

}
