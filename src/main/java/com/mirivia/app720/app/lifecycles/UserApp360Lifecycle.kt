/*
 * Ties the navigation drawer's account section to the locally stored customer and backs its
 * account actions with backend calls and MaterialDialog prompts. On start it subscribes to async
 * Realm queries for users and orders, and each change refreshes drawer items, push tags, the
 * toolbar and geofences; on stop those subscriptions are dropped. The overridden callbacks open
 * dialogs that ask for account info, delete the account or sign the user out, and the network
 * replies are parsed from a JSON "response" object whose "status" picks a success or error dialog.
 * On create a Timer may start to prompt a signed-out user to log in; destroy stops it.
 */
package com.mirivia.app720.app.lifecycles

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import api.BackendApi as App360Api
import app.attrs.ResourceIds
import app.clicks.OnClickManager
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import com.github.kittinunf.fuel.core.FuelError
import app.dao.RealmDao
import app.dao.queryConnectedUsers
import app.extensions.isValidEmail
import app.extensions.runWhenConnected
import io.realm.Realm
import io.realm.RealmResults
import app.model.AppSettings
import app.model.CustomerProfile
import app.model.Purchase
import org.json.JSONObject
import app.orders.OneSignalTags
import app.user.UserFragment
import java.util.Timer
import java.util.TimerTask

/**
 * Holds the timer, the login prompt and the two live query results, so the lifecycle methods below
 * can cancel or unsubscribe what earlier calls set up.
 */
class UserApp360Lifecycle(activity: AppActivity) : UserLifecycle(activity) {

    /**
     * Created at most once, in onCreate, and only when no user is stored; cancelled by either
     * prompt button path, by the task once a user appears, or by destroy.
     */
    private var timer: Timer? = null

    private var timerTask: TimerTask? = null

    /**
     * Kept so observeUser and stop can remove this result's listeners; a new async query replaces
     * it on each start.
     */
    private var users: RealmResults<CustomerProfile>? = null

    private var orders: RealmResults<Purchase>? = null

    /**
     * The login prompt shown by the timer task; kept so a second tick does not stack a second
     * dialog and so stop and destroy can dismiss it.
     */
    var dialog: MaterialDialog? = null

    companion object {

        /**
         * 5 * 60 * 1000 = 300000 ms, so the login check repeats every five minutes.
         */
        private const val CHECK_PERIOD_MS = 5 * 60 * 1000L

        /**
         * 15 * 1000 = 15000 ms, so the first login check runs fifteen seconds after onCreate
         * schedules it.
         */
        private const val CHECK_DELAY_MS = 15 * 1000L

    }

    /**
     * Builds a single-button error dialog whose icon is a drawable tinted with SRC_ATOP, so the
     * colour replaces the icon's own colour but keeps its shape; body is a string resource id.
     */
    private fun showErrorDialog(body: Int, context: Context) {
        val dialog = MaterialDialog.Builder(context)
        // The !! throws if the drawable cannot be loaded, so no dialog is shown in that case.
        ContextCompat.getDrawable(context, R.drawable.ic_error_outline_black_24dp)!!.apply {
            setColorFilter(
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    ContextCompat.getColor(
                        activity, R.color.beauty_red
                    ), BlendModeCompat.SRC_ATOP
                )
            )
        }.let {
            dialog.icon(it)
                .title(R.string.error)
                .positiveText(android.R.string.ok)
                .content(body)
                .show()
        }
    }

    /**
     * Maps the HTTP status code of a failed request to a message; any code not listed, such as
     * 502, gets the request_error_code_minus1 text.
     */
    private fun showRequestError(error: FuelError, context: Context) {
        showErrorDialog(
            when (error.response.statusCode) {
                400 -> R.string.request_error_code_400
                401 -> R.string.request_error_code_401
                403 -> R.string.request_error_code_403
                404 -> R.string.request_error_code_404
                410 -> R.string.request_error_code_410
                500 -> R.string.request_error_code_500
                503 -> R.string.request_error_code_503
                else -> R.string.request_error_code_minus1
            }, context
        )

    }


    /**
     * Maps a backend status word that is not "ok" to a message; a reply without a status field
     * gives an empty string from optString, which lands in the unknown-error case.
     */
    private fun showStatusError(status: String, context: Context) {
        showErrorDialog(
            when (status) {
                "id_unknown" -> R.string.user_connect_error_id_unknown
                "missing_arguments" -> R.string.fields_missing
                "email_unknown" -> R.string.email_unknown
                "bad_password" -> R.string.incorrect_password
                "email_already_exists" -> R.string.email_already_exists
                "bad_code" -> R.string.invalid_reset_code
                else -> R.string.error_unknown
            }, context
        )
    }

    /**
     * A null user and a stored user for whom isConnected() is false are treated the same: the
     * header is cleared and the account-only items are hidden.
     */
    private fun updateDrawerUser(user: CustomerProfile?) {
        if (user != null && user.isConnected()) {
            this.menuItemDrawerUserConnectDisconnect.let { menuItem ->
                menuItem.title = activity.getString(R.string.log_out)
            }
            this.imageViewHeaderUser.visibility = View.VISIBLE
            this.textViewHeaderUserEmail.text = user.email
            // Joins the names with one space, e.g. "Ana" and "Ruiz" become "Ana Ruiz".
            this.textViewHeaderUserName.text = "${user.firstName} ${user.lastName}"
            // Account deletion is offered only when the stored connection type differs from the
            // email connection type.
            this.menuItemDrawerDeleteMyAccount.isVisible =
                this.activity.dao.settingsDao.appSettings.readUserConnectionType() != AppSettings.connectionTypeEmail()
            this.menuItemDrawerAskAccountInfo.isVisible = true
        } else {
            this.menuItemDrawerUserConnectDisconnect.let { menuItem ->
                menuItem.title = activity.getString(R.string.log_in)
            }
            this.imageViewHeaderUser.visibility = View.GONE
            this.textViewHeaderUserEmail.text = ""
            this.textViewHeaderUserName.text = ""
            this.menuItemDrawerDeleteMyAccount.isVisible = false
            this.menuItemDrawerAskAccountInfo.isVisible = false
        }
    }

    /**
     * Shows an indeterminate, cancelable progress dialog, sends the id, the email and the stored
     * row id to requestData, and closes the progress dialog as soon as any reply arrives, before
     * the reply is inspected.
     */
    fun updateAccountInfo(id: Long, email: String) {
        MaterialDialog.Builder(activity).content(R.string.pleas_wait).progress(true, 100).cancelable(true)
            .show().also { d ->
                App360Api.requestData(
                    id.toString(), email, activity.appPreferences.readRowId().toString()
                ).responseString { _, _, result ->
                    d.dismiss()
                    // Fuel's Result destructures into the value and the error, and only one of
                    // them is set.
                    val (response, error) = result
                    if (error != null) {
                        showRequestError(error, activity)
                    } else if (response != null) {
                        // getJSONObject throws a JSONException if the body has no "response"
                        // object, so a reply in another shape is not turned into a dialog.
                        val res = JSONObject(response).getJSONObject("response")
                        // An empty response object is ignored, so neither the success nor the
                        // error dialog appears.
                        if (res.length() != 0) {
                            res.optString("status").let { status ->
                                if (status == "ok") {
                                    MaterialDialog.Builder(activity).let { alert ->
                                        ContextCompat.getDrawable(
                                            activity, R.drawable.ic_done_black_24dp
                                        )!!.apply {
                                            setColorFilter(
                                                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                                                    ContextCompat.getColor(
                                                        activity, R.color.beauty_green
                                                    ), BlendModeCompat.SRC_ATOP
                                                )
                                            )
                                        }.let {
                                            alert.icon(it)
                                            alert.title(R.string.rgpd_ask_account_info_success_title)
                                            alert.content(R.string.rgpd_ask_account_info_success_content)
                                            alert.positiveText(android.R.string.ok)
                                            alert.show()
                                        }
                                    }
                                } else {
                                    showStatusError(status, activity)
                                }
                            }
                        }
                    }
                }
            }
    }

    /**
     * Same request and reply flow as updateAccountInfo, but it calls deleteUser, and on "ok" it
     * also clears local data before showing the success dialog.
     */
    fun removeAccount(id: Long) {
        MaterialDialog.Builder(activity).content(R.string.pleas_wait).progress(true, 100).cancelable(true)
            .show().also { d ->
                App360Api.deleteUser(
                    id.toString()
                ).responseString { _, _, result ->
                    d.dismiss()
                    val (response, error) = result
                    if (error != null) {
                        showRequestError(error, activity)
                    } else if (response != null) {
                        val res = JSONObject(response).getJSONObject("response")
                        if (res.length() != 0) {
                            res.optString("status").let { status ->
                                if (status == "ok") {
                                    // Runs synchronously on the activity's Realm; the RealmDao is
                                    // built around the transaction's own Realm instance, so the
                                    // delete happens inside that transaction.
                                    activity.dao.realm.executeTransaction {
                                        RealmDao(it).categoryDao.deleteAll()
                                    }
                                    MaterialDialog.Builder(activity).let { alert ->
                                        ContextCompat.getDrawable(
                                            activity, R.drawable.ic_done_black_24dp
                                        )!!.apply {
                                            setColorFilter(
                                                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                                                    ContextCompat.getColor(
                                                        activity, R.color.beauty_green
                                                    ), BlendModeCompat.SRC_ATOP
                                                )
                                            )
                                        }.let {
                                            alert.icon(it)
                                            alert.title(R.string.rgpd_remove_user_account_success_title)
                                            alert.content(R.string.rgpd_remove_user_account_success_content)
                                            alert.positiveText(android.R.string.ok)
                                            alert.show()
                                        }
                                    }
                                } else {
                                    showStatusError(status, activity)
                                }
                            }
                        }
                    }
                }
            }
    }

    /**
     * Removes the listeners from any previous result first, so repeated starts never stack
     * listeners on the same query.
     */
    fun observeOrders() {
        orders?.removeAllChangeListeners()
        // findAllAsync loads off the main thread; the listener fires when the load finishes and on
        // every later change, so the order history entry is visible only while at least one order
        // exists.
        orders = activity.dao.orderQuery.where().findAllAsync().apply {
            addChangeListener { listedOrders, _ ->
                this@UserApp360Lifecycle.menuItemDrawerHistoryOrders.isVisible = listedOrders.size > 0
            }
        }
    }

    /**
     * Same replace-then-subscribe pattern as observeOrders; every change in the user table reruns
     * the whole refresh below.
     */
    fun observeUser() {
        this.users?.removeAllChangeListeners()
        this.users = activity.dao.userQuery.where().findAllAsync().apply {
            addChangeListener { user, _ ->
                val findFirstOrNull = user.firstOrNull()
                // When a connection is required and no user is stored, the search fragment is
                // opened, and this repeats on every change that leaves the table empty.
                if (activity.appPreferences.readUserConnectionRequired()) {
                    if (findFirstOrNull == null) {
                        OnClickManager.openSearchFragment(activity = this@UserApp360Lifecycle.activity)
                    }
                }
                // A missing user or missing groups gives an empty tag list, so addTags2 is still
                // called once per change.
                val tags = findFirstOrNull?.groups?.map { it.id }?.toList() ?: emptyList()
                OneSignalTags.addTags2(tags)
                this@UserApp360Lifecycle.updateDrawerUser(findFirstOrNull)
                this@UserApp360Lifecycle.activity.updateToolbar()
                // a signed-in user's geofences go to the client now, not when the app is opened again
                if (findFirstOrNull != null) {
                    this@UserApp360Lifecycle.activity.geofenceViewModel.refreshGeofences()
                }
            }
        }
    }

    override fun onUserLoggedIn() {
        // If a connected user exists, a confirmation clears categoryDao's data asynchronously;
        // otherwise the search fragment opens and the drawer closes at once.
        if (activity.dao.realm.queryConnectedUsers().findFirst() != null) {
            MaterialDialog.Builder(activity)
                .title(activity.getString(R.string.log_out))
                .content(activity.getString(R.string.log_out_body))
                .cancelable(true)
                .positiveText(activity.getString(R.string.log_out))
                .negativeText(activity.getString(android.R.string.cancel))
                .onPositive { dialog, which ->
                    activity.dao.realm.executeTransactionAsync({
                        RealmDao(it).categoryDao.deleteAll()
                    }, Realm.Transaction.OnSuccess {})
                    // The drawer is closed right after the async transaction is queued, without
                    // waiting for its empty success callback.
                    activity.closeDrawer()
                }
                .show()
        } else {
            OnClickManager.openSearchFragment(activity)
            activity.closeDrawer()
        }
    }

    override fun onUserLoggedOut() {
        // Nothing happens if no user is stored; otherwise an input dialog is pre-filled with the
        // stored email, with an empty hint.
        activity.dao.userQuery.where().findFirst()?.let { customer ->
            MaterialDialog.Builder(activity).title(R.string.rgpd_ask_account_info_title)
                .content(R.string.rgpd_ask_account_info_content)
                .negativeText(android.R.string.cancel).input("", customer.email) { _, input ->
                    input?.toString()?.let { email ->
                        if (email.isValidEmail()) {
                            // Only text that passes isValidEmail sends a request; invalid input
                            // closes the dialog with no message and leaves the drawer open.
                            updateAccountInfo(customer.id, email)
                            activity.findViewById<DrawerLayout>(ResourceIds.drawerLayout)
                                .closeDrawer(Gravity.START)
                        }
                    }

                }.positiveText(R.string.ask)
                .show()
        }
    }

    override fun onUserInfoLoaded() {
        // Asks for confirmation before removeAccount runs, and does nothing when no user is
        // stored.
        activity.dao.userQuery.where().findFirst()?.let { customer ->
            MaterialDialog.Builder(activity)
                .title(R.string.rgpd_remove_user_account_title)
                .content(R.string.rgpd_remove_user_account_content)
                .negativeText(android.R.string.cancel).positiveText(R.string.delete)
                .onPositive { _: MaterialDialog, _: DialogAction ->
                    removeAccount(customer.id)
                    // The drawer closes while the delete request is still in flight; its result
                    // arrives later as a dialog.
                    activity.findViewById<DrawerLayout>(ResourceIds.drawerLayout)
                        .closeDrawer(Gravity.START)
                }
                .show()
        }
    }

    override fun onUserDisconnected() {
        // Opens the notes fragment, then closes the drawer on the start edge.
        OnClickManager.openNotesFragment(activity)
        activity.findViewById<DrawerLayout>(ResourceIds.drawerLayout).closeDrawer(Gravity.START)
    }

    override fun onAccountUpdated() {}

    /**
     * Called by the lifecycle as an observer; the drawer menu is filled before any user
     * observation starts in start.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        super.populateDrawerMenu()
        if (activity.appPreferences.readSocialLoginEnabled()) {
            if (!activity.appPreferences.readUserConnectionRequired()) {
                if (activity.dao.userQuery.where().findFirst() == null) {
                    // The task runs on the Timer's background thread, so it switches to the UI
                    // thread before touching Realm through the activity's dao or showing dialogs.
                    timerTask = object : TimerTask() {
                        override fun run() {
                            activity.runWhenConnected {
                                activity.runOnUiThread {
                                    if (activity.dao.userQuery.where().findFirst() == null) {
                                        // No prompt is shown while the user fragment is already in
                                        // the container, but the timer keeps running.
                                        if (activity.supportFragmentManager.findFragmentById(R.id.fragment_container) !is UserFragment) {
                                            // Ask the user to log in unless the prompt is already shown
                                            if (dialog?.isShowing != true) {
                                                // Cancel stops all later checks for this activity;
                                                // log in only opens the search fragment and leaves
                                                // the timer running.
                                                dialog = MaterialDialog.Builder(activity)
                                                    .title(R.string.connection)
                                                    .content(R.string.log_in_body)
                                                    .positiveText(R.string.log_in)
                                                    .negativeText(android.R.string.cancel).onPositive { _, _ ->
                                                        OnClickManager.openSearchFragment(activity = this@UserApp360Lifecycle.activity)
                                                    }.onNegative { _, _ ->
                                                        timer?.cancel()
                                                        timer?.purge()
                                                    }.show()
                                            }
                                        }
                                    } else {
                                        // Once a user is stored the checks stop and any open
                                        // prompt is closed; a cancelled Timer cannot be scheduled
                                        // again.
                                        timer?.cancel()
                                        timer?.purge()
                                        dialog?.dismiss()
                                    }

                                }
                            }
                        }
                    }
                    // Repeated fixed-delay scheduling, first after CHECK_DELAY_MS and then every
                    // CHECK_PERIOD_MS.
                    timer = Timer().apply {
                        schedule(timerTask, CHECK_DELAY_MS, CHECK_PERIOD_MS)
                    }
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        // Dismissing the prompt before the activity goes away keeps the dialog from outliving its
        // window; cancel also stops the timer from firing again.
        dialog?.dismiss()
        timer?.cancel()
        timer?.purge()
    }

    /**
     * Paired with stop, so the queries are only observed while the activity is started.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun start() {
        observeUser()
        observeOrders()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stop() {
        // The login prompt is closed when the activity leaves the screen; the timer keeps running
        // and may show it again after the next start.
        dialog?.dismiss()
        this.users?.removeAllChangeListeners()
        this.orders?.removeAllChangeListeners()
    }
}
