/*
 * Polls a backend for content updates while the observed activity is started, and keeps the
 * activity's toolbar, menu and status bar in step with the first settings row in Realm. ON_START
 * sets the started flag, attaches a change listener to that row and starts a repeating timer if
 * updates are allowed. ON_STOP clears the flag, detaches listeners and cancels the timer and any
 * in-flight requests. Each timer tick runs checkForUpdates on the UI thread. Its response either
 * fetches the update through the activity or resumes pending downloads, and it may show a Play
 * Store dialog at most once a day.
 */
package com.mirivia.app720.app.lifecycles

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.afollestad.materialdialogs.MaterialDialog
import com.mirivia.app720.app.AppActivity
import api.BackendApi as App360Api
import app.clicks.OnClickManager
import app.download.DownloadTask
import app.download2.queryAllCategories
import app.download2.queryNotDownloaded
import app.logging.Logger
import app.dao.queryConnectedUsers
import app.model.AppSettings
import app.orders.OneSignalTags
import app.user.UserFragment
import com.mirivia.papyrus.R
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.requests.tryCancel
import io.realm.ObjectChangeSet
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask
import org.json.JSONException
import org.json.JSONObject

class App360UpdateLifecycle(val activity: AppActivity) : LifecycleObserver {

    /**
     * Read when a check reports an update and when ON_START decides whether to start the timer, so
     * clearing it through setActive does not stop a timer that is already running.
     */
    var allowUpdate: Boolean = true

    /**
     * Kept so that a new check, stop or reset can cancel a request that is still in flight.
     */
    private var updateCheckRequest: Request? = null
    private var appUpdateRequest: Request? = null

    /**
     * True only between ON_START and ON_STOP. Responses that arrive after stop are logged and
     * dropped, and resumeDownloads does nothing while this is false.
     */
    private var started: Boolean = false

    private var timer: Timer? = null
    private lateinit var timerTask: TimerTask
    private var downloadTask: DownloadTask? = null
    private var listenedSettings: AppSettings? = null

    private fun checkForAppUpdate(appId: Long, timestamp: Long, language: String, refresh: Boolean, appName: String) {
        Logger.tag("App360").debug("checkForAppUpdate - appId: $appId, updateTimeInSeconds: $timestamp, lang=$language")
        updateCheckRequest = App360Api.instance
                .checkUpdate(appId.toString(), timestamp.toString(), "papyrus")
                .responseString { _, _, result ->
                    val response = result.component1()
                    // A failed request gives a non-null error and a null response, so the else
                    // branch below logs the error.
                    val error = result.component2()
                    // Stays null if parsing fails, which keeps the store dialog from showing.
                    var showUpdateAlertForceUpdate: Boolean? = null
                    if (error == null && response != null && response.isNotBlank()) {
                        if (started) {
                            var updateAvailable: Boolean? = null
                            try {
                                val json = JSONObject(response)
                                // getBoolean throws JSONException when "response" or "update" is
                                // missing. That leaves updateAvailable null, so neither the update
                                // fetch, resumeDownloads nor the dialog runs.
                                updateAvailable = json.getJSONObject("response").getBoolean("update")
                                // optLong yields 0 when the field is absent, so the comparison
                                // below is false. A value of 700 makes it true.
                                val latestAppVersion = json.getJSONObject("response").optLong("android_version_code")
                                showUpdateAlertForceUpdate = latestAppVersion > 692L
                            } catch (e: JSONException) {
                                Logger.tag("App360").error(e.message ?: "")
                            }

                            if (updateAvailable != null) {
                                if (updateAvailable) {
                                    Logger.tag("App360").debug("checkForAppUpdate - update available")
                                    if (allowUpdate) {
                                        Logger.tag("App360").debug("checkForAppUpdate - update available && allow updateApp")
                                        // The handle is stored so that cancelRequests can cancel
                                        // the fetch. The callback result is ignored.
                                        appUpdateRequest = activity.getAppUpdate(appId, timestamp, language, refresh, appName) { _ -> }
                                    } else {
                                        Logger.tag("App360").debug("checkForAppUpdate - update available but disallow updateApp")
                                    }
                                } else {
                                    Logger.tag("App360").debug("checkForAppUpdate - update not available")
                                    // Downloads resume only when no update is reported, not while
                                    // an update is being fetched.
                                    resumeDownloads()
                                }
                                // 24 * 60 * 60 * 1000 = 86,400,000 ms. The time is saved before
                                // the dialog shows, so checks every 90 seconds within that window
                                // skip it.
                                if (showUpdateAlertForceUpdate == true && Calendar.getInstance().timeInMillis  > activity.preferenceManager.getLastUpdateCheck() + 24 * 60 * 60 * 1000) {
                                    activity.preferenceManager.saveLastUpdateCheck()
                                    MaterialDialog.Builder(activity)
                                            .title(R.string.new_app_playstore_dialog_title)
                                            .content(activity.getString(R.string.new_app_playstore_dialog_content, "PAPYRUS"))
                                            .negativeText(R.string.new_app_playstore_dialog_negative_text)
                                            .positiveText(R.string.new_app_playstore_dialog_positive_text)
                                            .onPositive { _, _ ->
                                                val appPackageName = activity.packageName
                                                // The market: URI opens the store app. If no
                                                // activity can handle it, the web URL is opened
                                                // instead.
                                                try {
                                                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
                                                } catch (e: ActivityNotFoundException) {
                                                    activity.startActivity(Intent(Intent.ACTION_VIEW,
                                                            Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
                                                }
                                            }
                                            .cancelable(false)
                                            .show()
                                }
                            }
                        } else {
                            Logger.tag("App360").error("checkForAppUpdate - activity not active")
                        }
                    } else {
                        if (error != null) {
                            // The message falls back from the HTTP response message to the
                            // exception message, then to the status code.
                            var errorMessage: String? = error.response.responseMessage
                            if (errorMessage.isNullOrBlank()) {
                                errorMessage = error.message
                            }
                            if (errorMessage == null) {
                                errorMessage = error.response.statusCode.toString()
                            }
                            Logger.tag("App360").error("checkForAppUpdate - $errorMessage")
                        } else {
                            Logger.tag("App360").error("checkForAppUpdate - request failed")
                        }
                    }
                }
    }

    /**
     * cancel(false) lets a running download finish its current work before the task's executor is
     * shut down. downloadTask is not cleared, so a later call touches the same task again.
     */
    fun cancelRequests() {
        updateCheckRequest?.let {
            it.tryCancel()
        }
        appUpdateRequest?.let {
            it.tryCancel()
        }
        downloadTask?.cancel(false)
        downloadTask?.executor?.shutdownNow()
    }

    /**
     * Both earlier requests are cancelled before a new check starts, so at most one check and one
     * fetch issued here are pending at a time.
     */
    fun checkForUpdates() {
        updateCheckRequest?.let {
            it.tryCancel()
        }
        appUpdateRequest?.let {
            it.tryCancel()
        }

        // Brings this Realm instance up to date so that the settings read below reflect writes
        // committed elsewhere.
        activity.dao.realm.refresh()
        val appSettings = activity.appPreferences
        // The refresh flag is true when no timestamp has been stored yet (0) or when the activity
        // holds a pending link.
        checkForAppUpdate(appSettings.readRowId(),
                appSettings.readTimestamp(),
                activity.preferenceManager.getLanguageFor(appSettings.readRowId()),
                appSettings.readTimestamp() == 0L || activity.pendingLink != null,
                appSettings.readAppName())
    }

    // The members the app's other screens call: an order asks for a check now, a reload turns updates off first
    fun refresh() = checkForUpdates()

    /**
     * Affects only later checks and the next ON_START, as described on allowUpdate.
     */
    fun setActive(active: Boolean) {
        allowUpdate = active
    }

    /** Forgets the settings row and the download task; the next ON_START takes the current row. */
    fun reset() {
        cancelTimer()
        cancelRequests()
        listenedSettings?.removeAllChangeListeners()
        listenedSettings = null
        downloadTask = null
    }

    /**
     * cancel stops future runs and purge drops cancelled tasks. The field keeps the cancelled
     * Timer until startTimer replaces it.
     */
    fun cancelTimer() {
        timer?.cancel()
        timer?.purge()
    }

    /**
     * The previous task is cancelled before counting. A new one starts only when at least one item
     * is not downloaded. With a count of 0, downloadTask still points at the cancelled task.
     */
    fun resumeDownloads() {
        if (started) {
            downloadTask?.cancel(false)
            val remaining = activity.dao.realm.queryNotDownloaded().count()
            Logger.tag("remaining downloads").debug(remaining.toString())
            if (remaining > 0) {
                val task = DownloadTask(activity)
                task.execute()
                downloadTask = task
            }
        }
    }

    companion object {
        private const val UPDATE_INTERVAL_MS: Long = 90000 // 90sec

        /**
         * Declared in the companion as an extension so it can reach the instance's activity while
         * staying private. A null change set counts as a change to headerStyle but not to
         * userConnectionRequired.
         */
        private fun App360UpdateLifecycle.onAppSettingsChanged(appSettings: AppSettings, changes: ObjectChangeSet?) {
            if (appSettings.isLoaded) {
                val lang = appSettings.readCurrentLanguage()
                val rowId = appSettings.readRowId()
                // OneSignal tags are updated on every delivery, whichever fields changed.
                OneSignalTags.updateTags(rowId, lang, "papyrus")

                activity.appPreferences = appSettings
                val languagesMenuItem = activity.menuItemLang
                val languagesCount = appSettings.readLanguages().size
                activity.menuEstablishment.title = appSettings.readAppName()
                // The language item shows only when two or more languages exist.
                languagesMenuItem.isVisible = languagesCount > 1

                if (changes == null || changes.isFieldChanged("headerStyle")) {
                    activity.applyStatusBarColor(appSettings)
                }

                if (changes != null && changes.isFieldChanged("userConnectionRequired")) {
                    val fragment = activity.supportFragmentManager
                            .findFragmentById(R.id.fragment_container)
                    // The toolbar is rebuilt only when the user screen is currently in the
                    // container.
                    if (fragment is UserFragment) {
                        activity.updateToolbar()
                    }

                    // A required connection with no connected user in Realm sends the user to the
                    // search screen.
                    if (appSettings.readUserConnectionRequired() && activity.dao.realm.queryConnectedUsers().findFirst() == null) {
                        OnClickManager.openSearchFragment(activity)
                    }
                }
            } else {
                // Reached if the listener delivers an object that is not loaded.
                throw IllegalStateException(AppActivity.STATE_ERROR_MESSAGE)
            }
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    fun start() {
        started = true

        // Detaching first keeps repeated starts from stacking duplicate listeners on the old row.
        listenedSettings?.removeAllChangeListeners()
        // findFirst()!! throws if Realm holds no settings row, so the row must exist before the
        // activity starts.
        listenedSettings = activity.dao.realm.queryAllCategories()
                .findFirst()!!
                .also { appSettings ->
                    appSettings.addChangeListener { newAppPreferences: AppSettings, changes: ObjectChangeSet? ->
                        onAppSettingsChanged(newAppPreferences, changes)
                    }
                }

        if (allowUpdate) {
            startTimer()
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    fun stop() {
        started = false

        // The reference is kept, so the next start or reset detaches it again before replacing it.
        listenedSettings?.removeAllChangeListeners()

        cancelTimer()
        cancelRequests()
    }

    fun startTimer() {
        // Timer runs the task on its own background thread. The work is posted to the UI thread
        // because this Realm instance belongs to that thread, and it is skipped once the instance
        // is closed.
        timerTask = object : TimerTask() {
            override fun run() {
                activity.runOnUiThread {
                    if (!activity.dao.realm.isClosed) {
                        checkForUpdates()
                    }
                }
            }
        }

        val timer = Timer()
        // A delay of 0 runs the first check immediately, then every 90,000 ms.
        timer.schedule(timerTask, 0L, UPDATE_INTERVAL_MS)
        this.timer = timer
    }
}
