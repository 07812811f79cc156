/*
 * Hosts the account screens as child fragments and runs their network calls. Tabs pick a login,
 * identifier login, register, recover or change-password screen, and the child screens call the
 * public API methods here. Each call shows a blocking progress dialog and parses the JSON
 * "response" object, then either reports a status error or writes the user into Realm. A
 * successful write runs in an async Realm transaction whose success callback refreshes the
 * activity's Realm, shows a confirmation and pops this fragment off the activity stack. The
 * activity field is set in onCreate and must be set before any other member runs, including the
 * lazy error icon.
 */
package app.user

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.Fragment
import api.BackendApi as App360Api
import app.attrs.ResourceIds
import app.base.BackHandler
import app.dao.RealmDao
import app.extensions.hideSoftInput
import app.extensions.popBackStackByTag
import app.features.password.ChangePasswordFragment
import app.features.password.RecoverFragment
import app.login.LoginFragment
import app.login2.LoginWithIdentifierFragment
import app.login2.ValidationCodeFragment
import app.model.AppSettings
import app.register.EmailAvailabilityFragment
import app.register.RegisterPasswordFragment
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import com.github.kittinunf.fuel.core.FuelError
import home.HomeFragment
import io.realm.Realm
import org.json.JSONArray
import org.json.JSONObject
import com.afollestad.materialdialogs.MaterialDialog

/**
 * Implements BackHandler so the host can ask it about back presses; see onBackPressed for the
 * values it returns.
 */
class UserFragment : Fragment(), BackHandler {
    /*
        Utils
    */
    private val errorDrawable: Drawable by lazy {
        // Built on first use from the error icon, tinted beauty_red with SRC_ATOP; because it
        // reads activity, it must not be touched before onCreate. Every error dialog reuses this
        // same instance.
        val errorDrawable =
            ContextCompat.getDrawable(activity, R.drawable.ic_error_outline_black_24dp)
        // The !! turns a missing drawable resource into a NullPointerException at first use.
        errorDrawable!!.setColorFilter(
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(activity, R.color.beauty_red),
                BlendModeCompat.SRC_ATOP
            )
        )
        errorDrawable
    }

    /**
     * Host activity, cast in onCreate. Every dialog, preference read and DAO call goes through it,
     * so touching it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var activity: AppActivity

    /**
     * Read from the activity in onCreate and applied to the title and tab labels in onViewCreated.
     */
    private var textColor = 0 // main color
    /**
     * Set only in onViewCreated, from the saved connection type.
     */
    private var currentTab = 0
    /**
     * Non-null only while a dialog opened by showLoading is on screen; dismissLoading clears it.
     */
    private var progressDialog: MaterialDialog? = null


    /**
     * Tab indices used by selectTab. The identifier-login tab is TAB_FIFTH even though
     * onViewCreated wires it second.
     */
    companion object {
        val TAG = "UserFragment"
        private val TAB_FIRST = 0
        private val TAB_SECOND = 1
        private val TAB_THIRD = 2
        private val TAB_FOURTH = 3
        private val TAB_FIFTH = 4
    }

    /*
        Callbacks
    */
    private fun showError(e: FuelError) {
        // Maps the HTTP status code of a failed request to a message; every request callback below
        // routes its FuelError here.
        val builder = MaterialDialog.Builder(activity)
            .icon(errorDrawable)
            .title(R.string.error)
            .positiveText(android.R.string.ok)

        // Any code not listed, for example 502, falls back to the request_error_code_minus1
        // message.
        when (e.response.statusCode) {
            400 -> builder.content(R.string.request_error_code_400)
            401 -> builder.content(R.string.request_error_code_401)
            403 -> builder.content(R.string.request_error_code_403)
            404 -> builder.content(R.string.request_error_code_404)
            410 -> builder.content(R.string.request_error_code_410)
            500 -> builder.content(R.string.request_error_code_500)
            503 -> builder.content(R.string.request_error_code_503)
            else -> builder.content(R.string.request_error_code_minus1)
        }

        builder.show()
    }

    private fun showConnectedDialog() {
        // Refreshes so the UI-thread Realm sees the user row just written by the background
        // transaction before anything queries it.
        activity.getDao().getRealm().refresh()

        val builder = MaterialDialog.Builder(activity)
            .title(R.string.you_are_connected)
        // Tinted green the same way errorDrawable is tinted red, but built fresh on each call.
        val connectedDrawable = ContextCompat.getDrawable(activity, R.drawable.ic_done_black_24dp)
        connectedDrawable!!.setColorFilter(
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(activity, R.color.beauty_green),
                BlendModeCompat.SRC_ATOP
            )
        )
        builder.icon(connectedDrawable)
            .positiveText(android.R.string.ok)
            .show()

        // The dialog is built on the activity rather than this fragment, so it stays visible after
        // the pop.
        popUserFragment()
    }

    private fun showLoading(title: String) {
        // Each call must be paired with dismissLoading before the next one, because the field
        // holds only the latest dialog; cancelable(false) keeps it open until the response
        // callback closes it.
        progressDialog = MaterialDialog.Builder(activity)
            .content(title)
            .progress(true, 0)
            .cancelable(false)
            .show()
    }

    private fun dismissLoading() {
        // A second call does nothing, because the field is cleared after the first dismiss.
        if (progressDialog != null) {
            progressDialog!!.dismiss()
            progressDialog = null
        }
    }

    /**
     * Maps the server's status string to a message. The empty string that optString returns for a
     * missing status lands in the else branch.
     */
    fun showStatusError(status: String) {
        val builder = MaterialDialog.Builder(activity)
            .icon(errorDrawable)
            .title(R.string.error)
            .positiveText(android.R.string.ok)

        when (status) {
            "id_unknown" -> builder.content(R.string.user_connect_error_id_unknown)
            "email_unknown" -> builder.content(R.string.email_unknown)
            "bad_password" -> builder.content(R.string.incorrect_password)
            "email_already_exists" -> builder.content(R.string.email_already_exists)
            "bad_code" -> builder.content(R.string.invalid_reset_code)
            else -> builder.content(R.string.error_unknown)
        }
        builder.show()
    }

    /**
     * Clicking the container background only hides the keyboard.
     */
    private fun onDrawerClick(v: View) {
        activity.hideSoftInput()
    }

    /**
     * Each tab click handler ignores its view and forwards a fixed index to selectTab.
     */
    private fun onTabFirstClick(v: View) {
        selectTab(TAB_FIRST)
    }

    private fun onTabFifthClick(v: View) {
        selectTab(TAB_FIFTH)
    }

    private fun onTabSecondClick(v: View) {
        selectTab(TAB_SECOND)
    }

    private fun onTabThirdClick(v: View) {
        selectTab(TAB_THIRD)
    }

    private fun onTabFourthClick(v: View) {
        selectTab(TAB_FOURTH)
    }

    /**
     * Replaces the child screen with a fresh instance for the given tab, and any index outside
     * 0..4 does nothing. Each call adds a back stack entry through showChildFragment.
     */
    fun selectTab(n: Int) {
        when (n) {
            TAB_FIRST -> {
                showChildFragment(LoginFragment())
            }
            TAB_SECOND -> {
                showChildFragment(EmailAvailabilityFragment())
            }
            TAB_THIRD -> {
                showChildFragment(RecoverFragment())
            }
            TAB_FOURTH -> {
                showChildFragment(ChangePasswordFragment())
            }
            TAB_FIFTH -> {
                showChildFragment(LoginWithIdentifierFragment())
            }
        }
    }

    /**
     * Parameters follow tab index order, not layout order: the fifth flag controls the
     * identifier-login tab. Uses requireView, so it must only be called between onViewCreated and
     * onDestroyView.
     */
    fun updateTabVisibility(
        tabFirstVisible: Boolean,
        tabSecondVisible: Boolean,
        tabThirdVisible: Boolean,
        tabFourthVisible: Boolean,
        tabFifthVisible: Boolean
    ) {
        requireView().findViewById<TextView>(ResourceIds.tabLogin).visibility =
            if (tabFirstVisible) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(ResourceIds.tabLoginIdentifier).visibility =
            if (tabFifthVisible) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(ResourceIds.tabRegister).visibility =
            if (tabSecondVisible) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(ResourceIds.tabRecover).visibility =
            if (tabThirdVisible) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(ResourceIds.tabChangePassword).visibility =
            if (tabFourthVisible) View.VISIBLE else View.GONE
    }

    /*
        APIs
    */

    fun changePassword(email: String, codeVerification: String, password: String) {
        // Sends the code and the new password. On status ok, the returned names are stored with
        // the given email and null groups and orders, then a confirmation is shown and this
        // fragment popped.
        val msg = activity.getString(R.string.loading_change_password)
        showLoading(msg)

        // The app row id from preferences is sent as a string on every request in this class.
        App360Api.instance.changePassword(email, password, codeVerification, activity.getAppPreferences().readRowId().toString())
            .responseString { _, _, result ->
                dismissLoading()

                // Fuel's Result gives the body as component1 on success and the FuelError as
                // component2 on failure; exactly one of them is non-null.
                val (jsonString, e) = result.component1() to result.component2()
                if (e == null) {
                    if (jsonString != null) {
                        // getJSONObject throws JSONException if the body has no response object.
                        // An empty object is ignored, so the loading dialog simply closes with no
                        // message.
                        val json = JSONObject(jsonString).getJSONObject("response")

                        if (json.length() != 0) {
                            // optString yields an empty string when status is absent, which
                            // showStatusError reports as unknown.
                            val status = json.optString("status")

                            if (status == "ok") {
                                val userId = json.optLong("user_id")
                                val firstName = json.optString("firstname")
                                val lastName = json.optString("lastname")
                                val appId = activity.getAppPreferences().readRowId()
                                val realm = activity.getDao().getRealm()
                                // The first lambda runs on a Realm background thread with its own
                                // Realm instance it, which is why it builds a new RealmDao instead
                                // of using activity.getDao().
                                realm.executeTransactionAsync(
                                    {
                                        val dao = RealmDao(it)
                                        dao.getCategoryDao().replaceUser(
                                            userId, email, firstName, lastName, appId, null, null
                                        )

                                    }, Realm.Transaction.OnSuccess {
                                        // Runs back on the calling thread; the refresh makes the
                                        // replaced user visible before the fragment is popped.
                                        activity.getDao().getRealm().refresh()

                                        MaterialDialog.Builder(activity)
                                            .content(R.string.password_changed)
                                            .iconRes(R.drawable.ic_done_black_24dp)
                                            .positiveText(android.R.string.ok)
                                            .show()

                                        popUserFragment()
                                    })
                            } else {
                                showStatusError(status)
                            }
                        }
                    }
                } else {
                    showError(e)
                }
            }
    }

    /**
     * Same request pattern as changePassword. Status ok hands the whole response object to
     * handleUserResponse, which also stores groups and orders.
     */
    fun login(email: String, password: String) {
        val msg = activity.getString(R.string.loading_connection)
        showLoading(msg)

        App360Api.instance.login(email, password, activity.getAppPreferences().readRowId().toString())
            .responseString { _, _, result ->
                dismissLoading()

                val (jsonString, e) = result.component1() to result.component2()
                if (e == null) {
                    if (jsonString != null) {
                        val json = JSONObject(jsonString).getJSONObject("response")

                        if (json.length() != 0) {
                            val status = json.optString("status")

                            when (status) {
                                "ok" -> handleUserResponse(json)
                                else -> showStatusError(status)
                            }
                        }
                    }
                } else {
                    showError(e)
                }
            }
    }

    /**
     * Identifier login has two success statuses: sms swaps in the code-entry screen, while ok logs
     * the user in directly.
     */
    fun loginWithIdentifier(identifier: String) {
        val msg = activity.getString(R.string.loading_connection)
        showLoading(msg)

        App360Api.instance.loginWithId(identifier, activity.getAppPreferences().readRowId().toString())
            .responseString { _, _, result ->
                val (jsonString, e) = result.component1() to result.component2()
                dismissLoading()
                if (e == null) {
                    if (jsonString != null) {
                        val json = JSONObject(jsonString).getJSONObject("response")

                        if (json.length() != 0) {
                            // Identifier recognized, user has to type the validation code received by SMS
                            val status = json.optString("status")

                            when (status) {
                                "sms" -> {
                                    // The validation code taken from the response is handed to
                                    // ValidationCodeFragment together with the identifier.
                                    val validationCode = json.optString("validation_code")

                                    val transaction = childFragmentManager.beginTransaction()
                                    transaction.setCustomAnimations(
                                        R.anim.fragment_slide_left_enter,
                                        R.anim.fragment_slide_left_exit,
                                        R.anim.fragment_slide_right_enter,
                                        R.anim.fragment_slide_right_exit
                                    )
                                    // Replaces the screen without addToBackStack, so this step
                                    // adds no entry to the count that onBackPressed checks.
                                    transaction.replace(
                                        R.id.fragment_container,
                                        ValidationCodeFragment.newInstance(validationCode, identifier)
                                    )
                                    transaction.commit()
                                }
                                "ok" -> handleUserResponse(json)
                                else -> showStatusError(status)
                            }
                        }
                    }
                } else {
                    showError(e)
                }
            }
    }

    /**
     * Fetches the user data for an identifier and treats status ok exactly as login does.
     */
    fun requestUserData(identifier: String) {
        val msg = activity.getString(R.string.loading_connection)
        showLoading(msg)

        App360Api.instance.getUserData(identifier, activity.getAppPreferences().readRowId().toString())
            .responseString { _, _, result ->
                val (jsonString, e) = result.component1() to result.component2()
                dismissLoading()
                if (e == null) {
                    if (jsonString != null) {
                        val json = JSONObject(jsonString).getJSONObject("response")

                        if (json.length() != 0) {
                            val status = json.optString("status")

                            when (status) {
                                "ok" -> handleUserResponse(json)
                                else -> showStatusError(status)
                            }
                        }
                    }
                } else {
                    showError(e)
                }
            }
    }

    /**
     * Callers pass the last name before the first name; the API call below receives them first
     * name first.
     */
    fun register(email: String, password: String, lastName: String, firstName: String) {
        val msg = activity.getString(R.string.loading_register)
        showLoading(msg)

        // The map language for the app row id is read once and sent with the registration.
        val mapLanguage = activity.getPreferenceManager().getMapLanguage(activity.getAppPreferences().readRowId())

        App360Api.instance.register(
            email,
            password,
            firstName,
            lastName,
            activity.getAppPreferences().readRowId().toString(),
            mapLanguage
        )
            .responseString { _, _, result ->
                dismissLoading()

                val (s, e) = result.component1() to result.component2()
                if (e == null) {
                    if (s != null) {

                        val json = JSONObject(s).getJSONObject("response")

                        if (json.length() != 0) {

                            val status = json.optString("status")

                            if (status == "ok") {
                                // Registration OK, save user ID

                                val userId = json.optLong("user_id")

                                // As in changePassword, replaceUser gets null for groups and
                                // orders here.
                                val appId = activity.getAppPreferences().readRowId()

                                val realm = activity.getDao().getRealm()
                                realm.executeTransactionAsync({
                                    val dao = RealmDao(it)
                                    dao.getCategoryDao().replaceUser(
                                        userId, email, firstName, lastName, appId, null, null
                                    )
                                }, Realm.Transaction.OnSuccess {

                                    activity.getDao().getRealm().refresh()

                                    MaterialDialog.Builder(activity)
                                        .content(R.string.you_are_registered)
                                        .iconRes(R.drawable.ic_done_black_24dp)
                                        .positiveText(android.R.string.ok)
                                        .show()

                                    popUserFragment()
                                })
                            } else {
                                showStatusError(status)
                            }
                        }
                    }
                } else {
                    showError(e)
                }
            }
    }

    /**
     * Checks only that the email is free. The password is not sent here; it is carried into
     * RegisterPasswordFragment for the next step.
     */
    fun startVerification(email: String, password: String) {
        val message = activity.getString(R.string.loading)
        showLoading(message)

        App360Api.instance.checkEmailAvailability(email)
            .responseString { _, _, result ->
                dismissLoading()
                val (jsonString, e) = result.component1() to result.component2()
                if (e == null) {
                    if (jsonString != null) {
                        val json = JSONObject(jsonString).getJSONObject("response")
                        if (json.length() != 0) {
                            // Email address available
                            if (json.optString("status") == "ok") {
                                // Trims the child stack against the HomeFragment tag before
                                // swapping screens, the same step showChildFragment takes.
                                childFragmentManager.popBackStackByTag(HomeFragment.getTag(), false, true)

                                // Change register child fragment
                                val transaction = childFragmentManager.beginTransaction()
                                transaction.setCustomAnimations(
                                    R.anim.fragment_slide_left_enter,
                                    R.anim.fragment_slide_left_exit,
                                    R.anim.fragment_slide_right_enter,
                                    R.anim.fragment_slide_right_exit
                                )
                                // Not added to the back stack, unlike tab switches.
                                transaction.replace(
                                    R.id.fragment_container,
                                    RegisterPasswordFragment.newInstance(email, password)
                                )
                                transaction.commit()
                            } else {
                                // Any non-ok status, whatever its text, is reported as an email
                                // that already exists.
                                showStatusError("email_already_exists")
                            }
                        }
                    }
                } else {
                    showError(e)
                }
            }
    }

    /**
     * Asks the server for a reset code. On ok, the child screen switches to ChangePasswordFragment
     * and a recovery-mail notice opens; otherwise the status is reported.
     */
    fun requestResetCode(email: String) {
        val message = activity.getString(R.string.loading_reset_code)
        showLoading(message)

        App360Api.instance.recoverPassword(
            email,
            activity.getPreferenceManager().getMapLanguage(activity.getAppPreferences().readRowId()),
            activity.getAppPreferences().readRowId().toString()
        )
            .responseString { _, _, result ->
                dismissLoading()
                val (jsonString, e) = result.component1() to result.component2()
                if (e == null) {
                    if (jsonString != null) {
                        val json = JSONObject(jsonString).getJSONObject("response")
                        if (json.length() != 0) {
                            if (json.optString("status") == "ok") {

                                childFragmentManager.popBackStackByTag(
                                    HomeFragment.getTag(), false, true
                                )

                                val transaction = childFragmentManager.beginTransaction()
                                transaction.setCustomAnimations(
                                    R.anim.fragment_slide_left_enter,
                                    R.anim.fragment_slide_left_exit,
                                    R.anim.fragment_slide_right_enter,
                                    R.anim.fragment_slide_right_exit
                                )

                                val changePasswordFragment = ChangePasswordFragment()

                                // Replaced without a back stack entry, so back does not return to
                                // the recovery screen through this step.
                                transaction.replace(R.id.fragment_container, changePasswordFragment)
                                transaction.commit()

                                // cancelable(true) lets the user dismiss this notice freely,
                                // unlike the loading dialog.
                                MaterialDialog.Builder(activity)
                                    .title(activity.getString(R.string.password_recovery))
                                    .content(activity.getString(R.string.password_recovery_mail))
                                    .cancelable(true)
                                    .positiveText(android.R.string.ok)
                                    .show()

                            } else {
                                showStatusError(json.optString("status"))
                            }
                        }
                    }
                } else {
                    showError(e)
                }
            }
    }

    /**
     * Shared ok path for login, identifier login and requestUserData. Opt getters turn missing
     * keys into 0, an empty string or null arrays, so a sparse response still writes a user row
     * before the connected dialog opens.
     */
    fun handleUserResponse(json: JSONObject) {
        val userId = json.optLong("user_id")
        val email = json.optString("email")
        val firstName = json.optString("firstname")
        val lastName = json.optString("lastname")
        // optJSONArray returns null when the key is absent or not an array, and replaceUser
        // receives that null unchanged.
        val groups = json.optJSONArray("groups")
        val orders = json.optJSONArray("orders")
        val appId = activity.getAppPreferences().readRowId()

        val realm = activity.getDao().getRealm()
        realm.executeTransactionAsync(
            { submitUserData(userId, email, firstName, lastName, appId, groups, orders, it) },
            Realm.Transaction.OnSuccess {
                showConnectedDialog()
            })
    }

    /**
     * Runs inside the async transaction with that transaction's Realm. It must not use the
     * activity's DAO, whose Realm is confined to the UI thread.
     */
    private fun submitUserData(
        userId: Long,
        email: String,
        firstName: String,
        lastName: String,
        appId: Long,
        groups: JSONArray?,
        orders: JSONArray?,
        realm: Realm
    ) {
        val dao = RealmDao(realm)
        dao.getCategoryDao().replaceUser(userId, email, firstName, lastName, appId, groups, orders)
    }

    /*
        Lifecycle
    */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws ClassCastException if the host is not an AppActivity; every other member depends
        // on this assignment.
        activity = getActivity() as AppActivity
        textColor = activity.getAppColor()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_user, container, false) as ViewGroup
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(ResourceIds.title).setTextColor(textColor)
        requireView().findViewById<LinearLayout>(ResourceIds.userContainer).setOnClickListener { onDrawerClick(it) }

        /*
        Tabs
        */
        var tab = requireView().findViewById<TextView>(ResourceIds.tabLogin)
        // Each tab gets the app color and a click handler. The label order is login, identifier
        // login, register, recover, change password, while their indices are 0, 4, 1, 2, 3.
        tab.setTextColor(textColor)
        tab.setOnClickListener { onTabFirstClick(it) }

        tab = requireView().findViewById(ResourceIds.tabLoginIdentifier)
        tab.setTextColor(textColor)
        tab.setOnClickListener { onTabFifthClick(it) }

        tab = requireView().findViewById(ResourceIds.tabRegister)
        tab.setTextColor(textColor)
        tab.setOnClickListener { onTabSecondClick(it) }

        tab = requireView().findViewById(ResourceIds.tabRecover)
        tab.setTextColor(textColor)
        tab.setOnClickListener { onTabThirdClick(it) }

        tab = requireView().findViewById(ResourceIds.tabChangePassword)
        tab.setTextColor(textColor)
        tab.setOnClickListener { onTabFourthClick(it) }

        // select tab
        currentTab = TAB_FIRST

        // Users whose saved connection type is the identifier type open on the identifier-login
        // tab instead of the first one.
        if (activity.getAppPreferences().readUserConnectionType() == AppSettings.getIdentifierConnectionType()) {
            currentTab = TAB_FIFTH
        }

        // This first selection adds the first child back stack entry, so a count of one means the
        // starting screen is showing.
        selectTab(currentTab)
    }

    /**
     * Hides the keyboard each time the fragment comes back to the foreground, not only on first
     * display.
     */
    override fun onResume() {
        super.onResume()

        // Hide the keybord
        activity.hideSoftInput()
    }

    /**
     * With more than one child entry, the latest child screen is popped and true is returned.
     * Otherwise the result is true only when preferences require a connection and no connected
     * user is stored.
     */
    override fun onBackPressed(): Boolean {
        if (childFragmentManager.backStackEntryCount > 1) {
            childFragmentManager.popBackStack()
            return true
        }

        // findFirst returns null when the query matches no row, that is, when nobody is connected.
        return activity.getAppPreferences().readUserConnectionRequired() && activity.getDao().getCategoryDao().queryConnectedUsers().findFirst() == null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /*
        Public methods
     */
    fun showChildFragment(fragment: Fragment) {
        // Gives each child type its own back stack name; types not listed share UserChildFragment.
        val tag = when (fragment) {
            is ChangePasswordFragment -> ChangePasswordFragment.getLogTag()
            is RecoverFragment -> RecoverFragment.getLogTag()
            is LoginFragment -> LoginFragment.tag
            is EmailAvailabilityFragment -> EmailAvailabilityFragment.screenTag
            is LoginWithIdentifierFragment -> LoginWithIdentifierFragment.tag
            else -> "UserChildFragment"
        }
        childFragmentManager.popBackStackByTag(HomeFragment.getTag(), false, true)

        // Change child fragment
        val transaction = childFragmentManager.beginTransaction()
        transaction.setCustomAnimations(
            R.anim.fragment_slide_left_enter,
            R.anim.fragment_slide_left_exit,
            R.anim.fragment_slide_right_enter,
            R.anim.fragment_slide_right_exit
        )
        transaction.replace(R.id.fragment_container, fragment)
        // Adds a named entry, which is what onBackPressed counts and pops.
        transaction.addToBackStack(tag)
        transaction.commit()
    }

    /**
     * Pops the activity's stack only when the fragment in its R.id.fragment_container is a
     * UserFragment. A call made after another screen has replaced this one leaves that screen in
     * place.
     */
    fun popUserFragment() {
        val currentFragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (currentFragment != null && currentFragment is UserFragment) {
            activity.supportFragmentManager.popBackStack()
        }
    }
}
