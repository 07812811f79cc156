/*
 * Checks a validation code the user types against an expected code, as the step after login inside
 * a UserFragment parent. newInstance puts the expected code and the identifier into the arguments
 * Bundle. onCreate reads them back, preferring saved state, and onSaveInstanceState writes them
 * out again so a recreated fragment keeps both. On submit, a matching code makes the parent call
 * requestUserData with the identifier; a mismatch leaves an error on the field.
 */
package app.login2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.attrs.ResourceIds
import app.extensions.dpToPx
import app.orders.ViewStyler
import app.user.UserFragment
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R

class ValidationCodeFragment : Fragment() {
    lateinit var userFragment: UserFragment
    private var initialState : Int = 0
    lateinit var activity : AppActivity
    lateinit var validationCode: String
    lateinit var identifier: String
    companion object {
        /**
         * Build instances through this method only, because onCreate requires both keys in
         * arguments and fails with !! otherwise.
         */
        fun newInstance(
            validationCode: String,
            identifier: String
        ): ValidationCodeFragment {
            val f = ValidationCodeFragment()
            val b = Bundle()
            b.putString(validationCodeKey, validationCode)
            b.putString(identifierKey, identifier)
            f.arguments = b
            return f
        }

        val validationCodeKey = "validation_code"
        val identifierKey = "identifier"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = getActivity() as AppActivity
        // Saved state wins over arguments; both carry the same two keys. A missing key makes the
        // !! below throw NullPointerException.
        val bundle = savedInstanceState ?: arguments!!
        validationCode = bundle.getString(validationCodeKey)!!
        identifier = bundle.getString(identifierKey)!!

        userFragment = parentFragment as UserFragment

        initialState = activity.appColor
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View?
    {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_validation_code, container, false)
    }


    /**
     * These keys let a recreated fragment restore both values in onCreate without its original
     * arguments.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(validationCodeKey, validationCode)
        outState.putString(identifierKey, identifier)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ViewStyler.applyRippleBackground(
            requireView().findViewById<Button>(ResourceIds.buttonSubmit),
            initialState,
            false,
            ViewStyler.cornerRadiiForLayoutDirection(
                true,
                true,
                activity.dpToPx(5.0f).toFloat()
            ),
            activity.dpToPx(1.0f))
        // The lambda forwards clicks to the private onClick, so this class does not implement
        // View.OnClickListener.
        requireView().findViewById<Button>(ResourceIds.buttonSubmit).setOnClickListener { view: View -> onClick(view) }

        userFragment.requireView().findViewById<TextView>(ResourceIds.textViewTitle).text = activity.getString(R.string.validation_code_title)
        userFragment.requireView().findViewById<TextView>(ResourceIds.textViewBody).text = activity.getString(R.string.validation_code_body)
    }


    private fun onClick(view: View) {
        val giveValidationCode = requireView().findViewById<EditText>(ResourceIds.editTextCode).text.toString()
        // Comparison is exact and case-sensitive with no trimming. For example, "1234 " with a
        // trailing space does not match "1234".
        if ( giveValidationCode == validationCode ) {
            // Clears an error left by an earlier wrong attempt before data is requested.
            requireView().findViewById<EditText>(ResourceIds.editTextCode).error = null
            userFragment.requestUserData(identifier)
        }
        else {
            // Unlike the other texts here, this message is a literal string and not a string
            // resource.
            requireView().findViewById<EditText>(ResourceIds.editTextCode).error = "Code de validation invalide"
            requireView().findViewById<EditText>(ResourceIds.editTextCode).requestFocus()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
