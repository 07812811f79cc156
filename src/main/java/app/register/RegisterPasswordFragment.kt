/*
 * Second registration step: receives the email and password chosen earlier, collects first and
 * last names, and passes all four to UserFragment.register once both names are non-blank. The
 * email and password travel through the arguments set by newInstance and are written back in
 * onSaveInstanceState, and onCreate prefers the saved state over the arguments. Keyboard actions
 * validate each name field, and onClick performs the full check for the submit button.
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
import androidx.fragment.app.Fragment
import app.attrs.ResourceIds
import app.extensions.dpToPx
import app.orders.ViewStyler
import app.user.UserFragment
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R

class RegisterPasswordFragment : Fragment(), View.OnClickListener {
    lateinit var activity: AppActivity
    lateinit var userFragment: UserFragment

    private var buttonStyle: Int = 0
    lateinit var email: String
    lateinit var password: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = getActivity() as AppActivity
        // Throws ClassCastException unless hosted by an AppActivity inside a UserFragment.
        userFragment = parentFragment as UserFragment

        buttonStyle = activity.appColor
        // Saved state wins over arguments after recreation; the !! calls throw if the fragment was
        // created without newInstance and has no saved state, or if either key is missing.
        val arguments = (savedInstanceState ?: this.arguments)!!
        email = arguments.getString(EMAIL_KEY)!!
        password = arguments.getString(PASSWORD_KEY)!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_register_part2, container, false) as ViewGroup
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the same keys onCreate reads, so the saved bundle alone is enough to restore both
        // values.
        outState.putString(EMAIL_KEY, email)
        outState.putString(PASSWORD_KEY, password)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewStyler.applyRippleBackground(requireView().findViewById<Button>(ResourceIds.buttonSubmit),
            buttonStyle,
            false,
            ViewStyler.cornerRadiiForLayoutDirection(true, true, activity.dpToPx(5f).toFloat()),
            activity.dpToPx(1f))
        requireView().findViewById<Button>(ResourceIds.buttonSubmit).setOnClickListener(this)

        // Validation runs on the Enter key or on the Done / Next IME actions
        requireView().findViewById<EditText>(ResourceIds.editTextFirstName).setOnEditorActionListener { v, actionId, event ->
            if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                // isNotBlank rejects empty and whitespace-only names, e.g. three spaces fail; a
                // valid first name moves focus to the last name and returns false so the default
                // action still runs.
                if (v.text.isNotBlank()) {
                    requireView().findViewById<EditText>(ResourceIds.editTextLastName)!!.requestFocus()
                    false
                } else {
                    v.error = activity.getString(R.string.field_cant_be_empty)
                    true
                }
            } else {
                false
            }
        }
        requireView().findViewById<Button>(ResourceIds.buttonSubmit).text = activity.getString(R.string.register)
        requireView().findViewById<EditText>(ResourceIds.editTextLastName).setOnEditorActionListener { v, actionId, event ->
            if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                // A valid last name only returns false; this listener does not submit, so
                // registration still needs the button.
                if (v.text.isNotBlank()) {
                    false
                } else {
                    v.error = activity.getString(R.string.field_cant_be_empty)
                    true
                }
            } else {
                false
            }
        }
        // Labels the Done action on the last-name keyboard with the confirm string.
        requireView().findViewById<EditText>(ResourceIds.editTextLastName).setImeActionLabel(activity.getString(R.string.confirm), EditorInfo.IME_ACTION_DONE)
    }

    override fun onClick(view: View) {
        // Names are read as typed and only blankness is checked, so surrounding spaces reach
        // register unchanged.
        val firstName = requireView().findViewById<EditText>(ResourceIds.editTextFirstName).text.toString()
        val lastName = requireView().findViewById<EditText>(ResourceIds.editTextLastName).text.toString()

        var cancel = false
        val isNotEmpty1 = firstName.isNotBlank()
        val isNotEmpty2 = lastName.isNotBlank()

        // Verification outcome
        if (isNotEmpty1 && isNotEmpty2) {
            // Argument order is email, password, last name, then first name.
            userFragment.register(email, password, lastName, firstName)
        } else {
            // Errors in here
            if (!isNotEmpty1) {
                cancel = true
                val idEdt = ResourceIds.editTextFirstName
                requireView().findViewById<EditText>(idEdt).requestFocus()
                val errorOnEmptyField = activity.getString(R.string.field_cant_be_empty)
                requireView().findViewById<EditText>(idEdt).error = errorOnEmptyField
            }
            if (!isNotEmpty2) {
                val idEdt = ResourceIds.editTextLastName
                val errorOnEmptyField = activity.getString(R.string.field_cant_be_empty)
                requireView().findViewById<EditText>(idEdt).error = errorOnEmptyField
                if (!cancel) {
                    requireView().findViewById<EditText>(idEdt).requestFocus()
                }
            }
        }
    }

    companion object {
        private val EMAIL_KEY = "email"
        private val PASSWORD_KEY = "password"
        /**
         * Stores both values in the arguments bundle under the same keys onCreate reads; creating
         * the fragment without this and without saved state makes onCreate throw.
         */
        fun newInstance(email: String, password: String): RegisterPasswordFragment {
            return RegisterPasswordFragment().apply {
                arguments = Bundle().apply {
                    putString(EMAIL_KEY, email)
                    putString(PASSWORD_KEY, password)
                }
            }
        }

    }
}
