/*
 * Applies a JSON app list to the Realm database on a background thread and reports the outcome to
 * a listener. onPreExecute shows the optional dialog and zeroes the counters. doInBackground
 * parses responseObject, opens one transaction, optionally wipes existing apps and hands the
 * "apps" array to saveApps, which upserts or deletes one record per entry and publishes
 * percentages for the dialog. onPostExecute or onCancelled then closes the dialog and passes the
 * resulting state to registerListener.
 */
package app.sync

import android.content.Context
import android.os.AsyncTask
import app.attrs.AppUpdateState
import app.attrs.PreferenceManager as MyPreferenceManager
import app.download2.clearNestedRelations
import app.download2.queryApps2
import app.model.Venue as App
import app.util.AppStatus
import app.util.JsonHelper
import apps.ui.ListenerRegistrar
import app.logging.Logger
import io.realm.Realm
import org.json.JSONArray
import org.json.JSONObject
import text.DiacriticsRemover
import com.afollestad.materialdialogs.MaterialDialog
import java.util.Locale

@Suppress("DEPRECATION")
class AppUpdateTask(

    private val context: Context,
    private val appUpdateListener: ListenerRegistrar?,
    private val preferenceManager: MyPreferenceManager,
    private val pDialog: MaterialDialog?,
    private val responseObject: String,
    private val version: Long,
    private val updatedAt: Long,
    private val showProgressDialog: Boolean
) : AsyncTask<String, Int, AppUpdateState>() {

    /**
     * Starts as FAILED and changes only after a successful commit, so every early exit or
     * exception reports FAILED.
     */
    private var appUpdateState = AppUpdateState.FAILED
    /**
     * Number of entries in the "apps" array; stays 0 when the array is absent, which disables
     * progress publishing.
     */
    private var maximumProgress = 0

    override fun doInBackground(vararg params: String): AppUpdateState {
        var realmFilesISO: Realm? = null
        try {
            val jsonObject = JSONObject(responseObject)
            var jsonArrayApps: JSONArray? = jsonObject.optJSONArray("apps")
            if (jsonArrayApps != null) {
                this.maximumProgress += jsonArrayApps.length()
                Logger.tag("Apps360Async").debug("jsonArrayApps " + jsonArrayApps.length())
            }
            // Opened on the background thread that uses it and closed in finally, even when
            // parsing or saving throws.
            realmFilesISO = Realm.getDefaultInstance()
            realmFilesISO!!.beginTransaction()

            // Version 0 means a full download: every record matched by queryApps2 is deleted
            // inside the same transaction before the new list is written.
            if (version == 0L) {
                realmFilesISO.queryApps2().findAll().deleteAllFromRealm()
            }
            if (jsonArrayApps != null) {
                saveApps(realmFilesISO, jsonArrayApps)
            }

            // When the task was cancelled, the commit and the stored timestamp are skipped and the
            // state stays FAILED.
            if (!isCancelled) {
                realmFilesISO.commitTransaction()
                preferenceManager.setAppsUpdatedAt(updatedAt)
                appUpdateState = if (version == 0L) {
                    AppUpdateState.SUCCESS_DOWNLOAD
                } else {
                    AppUpdateState.SUCCESS_UPDATE
                }
            }
        } catch (e: Exception) {
            Logger.tag("Apps360Async").error(e.localizedMessage ?: e.message ?: "error")
            appUpdateState = AppUpdateState.FAILED
        } finally {
            realmFilesISO?.close()
        }
        return appUpdateState
    }

    private var currentMapProgress = 0
    fun saveApps(realmFilesISO: Realm, jsonArrayApps: JSONArray) {
        val jsonObjectsApps = JsonHelper.toJsonObjects(jsonArrayApps, false) ?: return
        for (jsonObjectApp in jsonObjectsApps) {
            // Post-increment passes the index before this app, so four apps publish 0, 25, 50 and
            // 75 percent.
            updateProgress(currentMapProgress ++) //For each app

            // getString and getLong throw when the key is missing, which aborts the whole task
            // through the catch in doInBackground.
            val status = jsonObjectApp.getString("status")
            val appId = jsonObjectApp.getLong("app_id")
            // A status other than delete, update or m leaves the record untouched.
            if (status == AppStatus.delete.name) {
                realmFilesISO.where(App::class.java).equalTo("id", appId).findFirst()
                    ?.deleteFromRealm()
            } else if (status == AppStatus.update.name || status == AppStatus.m.name) {
                val id = appId
                var venue = realmFilesISO.where(App::class.java)
                    .equalTo("id", id).findFirst()
                // Upsert: an existing record with this id is reused, otherwise one is created with
                // the id as its key.
                if (venue == null) {
                    venue = realmFilesISO.createObject(
                        App::class.java,
                        id
                    )
                }
                venue.clearNestedRelations()
                venue.name = jsonObjectApp.optString("name")
                venue.nameSort = jsonObjectApp.optString("name_sort")
                venue.keywords = jsonObjectApp.optString("keywords")
                venue.city = jsonObjectApp.optString("city")
                // Unlike the optional fields, a missing languages array throws; each entry is
                // appended to venue.languages.
                val jsonArrayLanguages = jsonObjectApp.getJSONArray("languages")
                for (j in 0 until jsonArrayLanguages.length()) {
                    venue.languages.add(jsonArrayLanguages.getString(j))
                }
                // optDouble yields NaN for a missing or non-numeric value, which is stored as
                // null.
                val latitude = jsonObjectApp.optDouble("latitude")
                venue.latitude = if (latitude.isNaN()) null else latitude
                val longitude = jsonObjectApp.optDouble("longitude")
                venue.longitude = if (longitude.isNaN()) null else longitude
                // Integer flags count as true only when exactly 1; missing keys give 0 and so
                // false.
                venue.available = jsonObjectApp.optInt("placeholder") == 1
                venue.phoneNumber = jsonObjectApp.optString("phone")
                venue.active = jsonObjectApp.optInt("active") == 1
                venue.promoted = jsonObjectApp.optInt("sticky") == 1
                venue.countryShort = jsonObjectApp.optString("country")
                val locale = Locale(
                    Locale.getDefault().displayLanguage,
                    venue.countryShort
                )
                // countryLong is the country name Locale gives for the country code, rendered in
                // the default locale.
                venue.countryLong = locale.displayCountry
                venue.code = jsonObjectApp.optString("code")
                venue.takeaway = jsonObjectApp.optInt("code_only") == 1
                venue.appColor = jsonObjectApp.optString("color")
                venue.zipcode = jsonObjectApp.optString("zipcode")
                venue.urlLogo = jsonObjectApp.optString("logo")
                venue.urlImage = jsonObjectApp.optString("image")
                venue.imageName = jsonObjectApp.optString("image_name")
                // Derived from name, city and keywords, so these lines must stay after those
                // assignments; diacritics are removed and the text lowercased in the default
                // locale.
                venue.nameSearch =
                    DiacriticsRemover.removeDiacritics(venue.name).toString().lowercase(Locale.getDefault())
                venue.citySearch =
                    DiacriticsRemover.removeDiacritics(venue.city).toString().lowercase(Locale.getDefault())
                venue.keywordsSearch =
                    DiacriticsRemover.removeDiacritics(venue.keywords).toString().lowercase(Locale.getDefault())
            }
        }
    }

    override fun onPostExecute(appUpdateState: AppUpdateState) {
        super.onPostExecute(appUpdateState)

        Logger.tag("Apps360Async").debug("AppUpdateState : $appUpdateState")

        if (showProgressDialog) {
            try {
                // Exceptions from closing the dialog are swallowed so the listener below is still
                // notified.
                pDialog?.cancel()
            } catch (e: Exception){}
        }
        appUpdateListener?.registerListener(appUpdateState)

    }

    override fun onProgressUpdate(vararg values: Int?) {
        super.onProgressUpdate(*values)
        val progress = values[0]
        if (progress != null) {
            if (progress < 0 || progress > 100) return
            pDialog?.setProgress(progress)
        }
    }


    // Publishes the share of processed apps as a percentage
    private fun updateProgress(progress: Int) {
        if (showProgressDialog) {
            // With 8 apps, progress 2 publishes (2 * 100.0 / 8) = 25.
            if (maximumProgress > 0 && progress <= maximumProgress) {
                val countProgress = (progress * 100.0 / maximumProgress).toInt()
                publishProgress(countProgress)
            }
        }
    }

    /**
     * AsyncTask calls this instead of onPostExecute after cancel; the reported state is FAILED
     * unless the commit had already succeeded before the cancellation was seen.
     */
    override fun onCancelled() {
        super.onCancelled()
        Logger.tag("Apps360Async").error("isCancelled - $appUpdateState")
        if (showProgressDialog) {
            try {
                pDialog?.cancel()
            } catch (e: Exception){}
        }
        appUpdateListener?.registerListener(appUpdateState)
    }

    override fun onPreExecute() {
        super.onPreExecute()
        if (showProgressDialog) {
            try {
                pDialog?.show()
            } catch (e: Exception){}
        }
        // Reset before doInBackground adds the app count and saveApps starts counting from 0.
        this.maximumProgress = 0
        this.currentMapProgress = 0
    }

    companion object {
    }
}
