/*
 * Downloads an app's data from the backend and stores it in Realm. fetch sends the request through
 * Fuel. On a usable reply it builds an AppSyncTask and executes it. doInBackground parses the
 * reply and stores every key in a single Realm transaction. Each key goes to the user, order or
 * download handlers, or to storeModels for a model class. Finally the settings row is stamped and
 * the preferences are updated. Progress goes to the view model, and onPostExecute reports the
 * outcome to the activity and then to onDone.
 */
package app.sync

import android.content.Context
import android.os.AsyncTask
import api.BackendApi as App360Api
import app.attrs.AppUpdateState
import app.attrs.PreferenceManager
import app.base.BaseActivity
import app.dao.RealmDao
import app.download2.DownloadHelper
import app.download2.queryAllCategories
import app.extensions.isNetworkConnected
import app.http.StringConverter
import app.logging.Logger
import app.model.AppSettings
import app.model.Category
import app.model.ContentBanner
import app.model.CustomerProfile
import com.afollestad.materialdialogs.MaterialDialog
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.response
import com.mirivia.papyrus.R
import io.realm.Realm
import io.realm.RealmModel
import org.json.JSONArray
import org.json.JSONObject
import viewmodel.AppPreferencesViewModel
import viewstate.ViewState
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Stores an app's data from the backend's /api/app reply: `{"response": {...}}` where each key that
 * names a model class of app.model holds that class's objects (keys are the schema's field names,
 * nested objects and lists inline), plus "users", "orders" and "downloads" in the shapes their
 * repositories read. A full download first clears what other apps left; an update replaces the
 * objects the reply carries. Reports to updateCallback on the main thread.
 */
@Suppress("DEPRECATION")
class AppSyncTask(
    private val context: Context,
    private val updateCallback: BaseActivity?,
    private val customerID: Long,
    private val prefsmgr: PreferenceManager,
    private val updatetimestamp: Long?,
    private val appJson: String,
    private val appJsonId: Long,
    private val currentLanguage: String,
    private val currentTimestamp: Long,
    private val isUpdate: Boolean,
    private val appPreferencesViewModel: AppPreferencesViewModel?
) : AsyncTask<String, Int, AppUpdateState>() {

    /** Called with the result once the callback has had it (install and update requests). */
    var onDone: ((AppUpdateState) -> Unit)? = null

    override fun doInBackground(vararg params: String): AppUpdateState {
        val response = JSONObject(appJson).optJSONObject("response")
        // An empty reply means nothing changed since the last update.
        if (response == null || response.length() == 0) {
            // An empty reply counts as a successful update, but as a failed first download.
            return if (isUpdate) AppUpdateState.SUCCESS_UPDATE else AppUpdateState.FAILED
        }
        val realm = Realm.getDefaultInstance()
        try {
            // Everything is written in one transaction, so any exception cancels the whole import
            // and leaves the earlier data in place.
            realm.beginTransaction()
            val dao = RealmDao(realm)
            if (!isUpdate) {
                // Only a full download clears the stored data first; an update builds on what is
                // already there.
                dao.clearAppData(customerID)
            }
            val keys = response.keys().asSequence().toList()
            keys.forEachIndexed { index, key ->
                publishProgress(index * 100 / keys.size)
                when (key) {
                    "users" -> response.getJSONArray(key).let { users ->
                        for (i in 0 until users.length()) storeUser(realm, dao, users.getJSONObject(i))
                    }
                    "orders" -> dao.orderQuery.syncOrders(response.getJSONArray(key), null,
                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US))
                    "downloads" -> response.getJSONArray(key).let { downloads ->
                        for (i in 0 until downloads.length()) storeDownload(realm, downloads.getJSONObject(i))
                    }
                    else -> modelClass(key)?.let { storeModels(realm, it, response.getJSONArray(key)) }
                }
            }
            // Written after all the keys, so this id, timestamp and language override whatever the
            // reply set on the row.
            val settings = realm.queryAllCategories().findFirst() ?: realm.createObject(AppSettings::class.java)
            settings.id = customerID
            settings.timestamp = currentTimestamp
            settings.currentLanguage = currentLanguage
            realm.commitTransaction()
            // The preferences are only updated once the commit has succeeded.
            prefsmgr.setStoredTimestamp(customerID, currentTimestamp)
            prefsmgr.setLanguageFor(customerID, currentLanguage)
            return if (isUpdate) AppUpdateState.SUCCESS_UPDATE else AppUpdateState.SUCCESS_DOWNLOAD
        } catch (e: Exception) {
            Logger.tag(TAG).error(e)
            if (realm.isInTransaction) realm.cancelTransaction()
            return AppUpdateState.FAILED
        } finally {
            // The Realm instance is closed on success and on failure alike.
            realm.close()
        }
    }

    /** Objects with a primary key are updated in place (what links to them stays); the others are replaced. */
    private fun storeModels(realm: Realm, type: Class<out RealmModel>, objects: JSONArray) {
        // An update that finds a stored AppSettings row keeps that row: the reply is created
        // beside it, copied onto it, and the new rows are deleted again. A full download, or a
        // first store, deletes the old rows and takes the normal path.
        if (type == AppSettings::class.java) {
            val stored = realm.where(AppSettings::class.java).findAll().toList()
            if (isUpdate && stored.isNotEmpty()) {
                // An update changes the stored row in place: the screens and listeners hold it.
                realm.createAllFromJson(type, objects)
                val received = realm.where(AppSettings::class.java).findAll().filter { row -> stored.none { it === row } }
                received.firstOrNull()?.let { stored.first().copyFrom(it) }
                received.forEach { it.deleteFromRealm() }
                return
            }
            stored.forEach { it.deleteFromRealm() }
        }
        try {
            // Realm throws IllegalArgumentException here for a class without a primary key, which
            // switches to plain creation below.
            realm.createOrUpdateAllFromJson(type, objects)
        } catch (noPrimaryKey: IllegalArgumentException) {
            // An update deletes every stored object of that type before recreating them; on a full
            // download clearAppData has already run.
            if (isUpdate) realm.where(type).findAll().deleteAllFromRealm()
            if (type == ContentBanner::class.java) storeBanners(realm, objects) else realm.createAllFromJson(type, objects)
        }
    }

    /** Banners have no primary key: each is created without the categories it names, then linked to the stored ones. */
    private fun storeBanners(realm: Realm, banners: JSONArray) {
        for (i in 0 until banners.length()) {
            val json = banners.getJSONObject(i)
            // The category ids are removed from the JSON before creation and then linked to stored
            // Category objects. A banner therefore links only to categories that were already
            // stored when its key was reached, and unknown ids are skipped.
            val categories = json.remove("categories") as? JSONArray ?: JSONArray()
            val banner = realm.createObjectFromJson(ContentBanner::class.java, json)
            for (j in 0 until categories.length()) {
                realm.where(Category::class.java).equalTo("id", categories.getJSONObject(j).getString("id")).findFirst()?.let { banner.categories.add(it) }
            }
        }
    }

    /** A user object: the profile fields by schema name, then its status and groups. */
    private fun storeUser(realm: Realm, dao: RealmDao, user: JSONObject) {
        // A user whose status is "delete" is not written, but handleUserEvent still runs for every
        // user.
        if (user.optString("status") != "delete") {
            realm.createOrUpdateAllFromJson(CustomerProfile::class.java, JSONArray().put(user))
        }
        dao.userQuery.handleUserEvent(user, null)
    }

    private fun storeDownload(realm: Realm, download: JSONObject) {
        // kind, typeId, name and url are required, and a missing one throws and fails the whole
        // import; required, downloadInSheet and size default to false, false and 0.
        DownloadHelper.upsertDownload(
            realm,
            download.getInt("kind"),
            download.getString("typeId"),
            download.getString("name"),
            download.getString("url"),
            download.optBoolean("required"),
            download.optBoolean("downloadInSheet"),
            download.optLong("size")
        )
    }

    override fun onProgressUpdate(vararg values: Int?) {
        // A null progress value is ignored.
        val progress = values[0] ?: return
        appPreferencesViewModel?.setState(ViewState.Progress<Nothing>(context.getString(R.string.saving_data), progress))
    }

    override fun onPostExecute(result: AppUpdateState) {
        Logger.tag(TAG).info("$result for app $customerID")
        updateCallback?.let {
            // A failure is reported with appJsonId; every other result goes to onUpdateState.
            if (result == AppUpdateState.FAILED) it.onUpdateFailed(appJsonId, customerID) else it.onUpdateState(result, customerID)
        }
        // onDone runs after the activity callback.
        onDone?.invoke(result)
    }

    companion object {
        private const val TAG = "AppSyncTask"

        @Suppress("UNCHECKED_CAST")
        private fun modelClass(name: String): Class<out RealmModel>? = try {
            // For example, the key "Category" maps to app.model.Category; a name with no such
            // class yields null.
            Class.forName("app.model.$name") as Class<out RealmModel>
        } catch (e: ClassNotFoundException) {
            null
        }

        /**
         * Users whose e-mail domain isn't one of the app's connection domains are removed (when
         * the app names any).
         */
        fun clearUsersOnDomainChange(dao: RealmDao) {
            // Nothing is removed when there is no settings row or its domain list is empty. The
            // deletions need a write transaction that the caller has already opened.
            val domains = dao.realm.queryAllCategories().findFirst()?.userConnectionDomains?.toList() ?: return
            if (domains.isEmpty()) return
            dao.realm.where(CustomerProfile::class.java).findAll()
                .filter { user -> domains.none { user.email.endsWith("@$it") } }
                .forEach { it.deleteFromRealm() }
        }

        /**
         * Asks the backend for the app (everything when timestamp is 0, else what changed since)
         * and stores it; the activity's onUpdateState (or onUpdateFailed) gets the result, then
         * callback. Returns the request, which the caller may cancel.
         */
        fun fetch(
            activity: BaseActivity,
            appId: Long,
            timestamp: Long,
            language: String,
            isUpdate: Boolean,
            viewModel: AppPreferencesViewModel?,
            callback: ((AppUpdateState) -> Unit)?
        ): Request {
            // The time in seconds, one second before now; it becomes the stored timestamp once the
            // import succeeds.
            val requestTime = System.currentTimeMillis() / 1000 - 1
            // The id of the first stored user, or null when there is none.
            val userId = activity.dao.realm.where(CustomerProfile::class.java).findFirst()?.id?.toString()
            return App360Api.getApp(
                appId.toString(),
                timestamp.toString(),
                language,
                activity.resources.displayMetrics.widthPixels.toString(),
                userId,
                true,
                null,
                activity.preferenceManager.getStoredTimestamp(appId).toString()
            ).response(StringConverter(Charsets.UTF_8)) { _, _, result ->
                val (body, error) = result
                // A network error, a null body or a finishing activity all take the failure path,
                // with -1 as the id.
                if (error != null || body == null || activity.isFinishing) {
                    activity.onUpdateFailed(-1, appId)
                    callback?.invoke(AppUpdateState.FAILED)
                } else {
                    val task = AppSyncTask(activity, activity, appId, activity.preferenceManager,
                        if (isUpdate) timestamp else null, body, 0, language, requestTime, isUpdate, viewModel)
                    task.onDone = callback
                    // The running task is kept on the application's appComponent.
                    activity.myApplication.appComponent = task
                    // execute runs doInBackground off the main thread; onPostExecute runs back on
                    // the main thread.
                    task.execute()
                }
            }
        }

        /** BaseActivity.installApp: the whole app, in the device's language when the app has it. */
        fun install(activity: BaseActivity, languages: List<String>, appId: Long, showProgress: Boolean, appName: String) {
            if (!activity.isNetworkConnected()) {
                // With no network, nothing is requested and no dialog is shown.
                activity.onNoWifiNoMobile(1, 1)
                return
            }
            val device = Locale.getDefault().language
            // For example, a device language of "fr" with languages ["nl", "en"] gives "nl"; an
            // empty list always gives the device language.
            val language = if (languages.isEmpty() || device in languages) device else languages[0]
            val dialog = if (showProgress) {
                MaterialDialog.Builder(activity).title(appName).content(R.string.recovery_data)
                    .progress(true, 0).cancelable(false).show()
            } else null
            // Timestamp 0 asks for the whole app; the callback only closes the dialog, whatever
            // the result.
            fetch(activity, appId, 0, language, false, null) { dialog?.dismiss() }
        }
    }
}
