/*
 * Displays an identifier entry screen nested inside a UserFragment, which must be its parent.
 * onCreate caches the host AppActivity, the parent and the app color into lateinit fields, and
 * onViewCreated relies on all three. onViewCreated styles the submit button, sets the parent's tab
 * visibility from the stored connection type, and writes titles into the activity and the parent's
 * view. Clicking submit hands a non-empty identifier to the parent's loginWithIdentifier; an empty
 * one puts an error on the field instead.
 */
package app.login2

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.attrs.ResourceIds
import app.extensions.dpToPx
import app.model.AppSettings
import app.orders.ViewStyler
import app.user.UserFragment
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R

class LoginWithIdentifierFragment : Fragment(), View.OnClickListener {
    lateinit var userFragment: UserFragment
    lateinit var activity: AppActivity
    /**
     * Holds the activity's appColor, captured in onCreate and passed to
     * ViewStyler.applyRippleBackground when the button is styled.
     */
    private var initialState : Int = 0
    companion object {
        private val logTag = "LoginWithIdentifierFragment"

        /**
         * Read-only public accessor that returns the private logTag string.
         */
        val tag: String
            get() = logTag
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both casts throw ClassCastException if the host or parent has another type. They run
        // here because the lateinit fields must be set before onViewCreated and onClick read them.
        activity = getActivity() as AppActivity
        userFragment = parentFragment as UserFragment
        initialState = activity.appColor
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View?
    {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_login_with_identifier, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Corners use a radius of 5 dp converted to pixels and then to Float. The last argument is
        // 1 dp in pixels.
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

        requireView().findViewById<Button>(ResourceIds.buttonSubmit).setOnClickListener(this)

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

        requireView().findViewById<Button>(ResourceIds.buttonSubmit).text = activity.getString(R.string.log_in)

        // The same comparison feeds the first three visibility flags, so those three tabs are all
        // on or all off. The last two flags are always false.
        val isDefaultConnectionType = activity.appPreferences.readUserConnectionType() == AppSettings.defaultConnectionType()
        userFragment.updateTabVisibility(
            isDefaultConnectionType,
            isDefaultConnectionType,
            isDefaultConnectionType,
            false,
            false
        )

        // The activity title changes only when R.bool.isTablet is false in the current
        // configuration.
        if ( !activity.resources.getBoolean(R.bool.isTablet) ) activity.findViewById<TextView>(ResourceIds.textViewActivityTitle).text = activity.getString(R.string.connection)
        // Writes into the parent's view, so the parent's view must already exist or requireView
        // throws. The title gets " !" appended.
        userFragment.requireView().findViewById<TextView>(ResourceIds.textViewTitle).text = activity.getString(R.string.log_in_title) + " !"
        userFragment.requireView().findViewById<TextView>(ResourceIds.textViewBody).text = activity.getString(R.string.log_in_with_identifier_body)
    }


    override fun onClick(view: View?) {
        // TextUtils.isEmpty is true only for a zero-length string. Input of spaces, such as "  ",
        // still goes to loginWithIdentifier.
        val idText = requireView().findViewById<EditText>(ResourceIds.editTextIdentifier).text.toString()
        if ( !TextUtils.isEmpty(idText) ) (parentFragment as UserFragment).loginWithIdentifier(idText)
        else {
            // Shows the error on the field and focuses it so the user can correct the entry in
            // place.
            requireView().findViewById<EditText>(ResourceIds.editTextIdentifier).error = activity.getString(R.string.user_connect_bad_id)
            requireView().findViewById<EditText>(ResourceIds.editTextIdentifier).requestFocus()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
