/*
 * Polls the backend for app updates every 30 seconds while the activity is started, and hands each
 * successful response to an AppUpdateTask. ON_START sets isActive and starts a Timer whose ticks
 * hop to the UI thread; ON_STOP clears isActive, cancels the timer and drops the in-flight request
 * and task. updateRequest and updateTask are the shared state that keeps ticks from overlapping: a
 * tick does nothing while a request is pending or the task is running, and the response callback
 * clears updateRequest.
 */
package com.mirivia.app720.apps

import android.os.AsyncTask

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import app.attrs.AppUpdateState
import api.BackendApi as App360Api
import app.base.BaseActivity
import app.download2.queryApps2

import app.logging.Logger

import com.github.kittinunf.fuel.core.Request

import com.github.kittinunf.fuel.core.requests.tryCancel as cancel

import apps.ui.ListenerRegistrar

import java.util.Calendar
import java.util.Timer
import java.util.TimerTask

import app.sync.AppUpdateTask

import com.afollestad.materialdialogs.MaterialDialog

class Apps360UpdateLifecycle(val activity: BaseActivity) : LifecycleObserver, ListenerRegistrar {
    private var updateTimer: Timer? = null
    private var updateTimerTask: TimerTask? = null
    private var updateTask: AppUpdateTask? = null
    private var updateRequest: Request? = null

    private var isActive: Boolean = false

    override fun registerListener(appUpdateState: AppUpdateState) {}

    /**
     * A cancelled java.util.Timer cannot be scheduled again, which is why startUpdateTimer builds
     * a fresh Timer on each start.
     */
    private fun cancelUpdateTimer() {
        updateTimer?.cancel()
        updateTimer?.purge()
    }

    private fun requestAppsUpdate(updateTimeInSeconds: Long, showProgress: Boolean) {
        // Timestamp of this request in seconds, one second back
        val requestTimestamp = Calendar.getInstance().timeInMillis / 1000 - 1
        Logger.tag("Apps").log("getAppsUpdate - updateTimeInSeconds: $updateTimeInSeconds")

        // A delay of zero means a full first download, so both whether the blocking dialog is
        // shown and its title depend on updateTimeInSeconds.
        val downloadDialog = if (showProgress) {
            MaterialDialog.Builder(activity)
                    .title(if (updateTimeInSeconds == 0L) "Téléchargement des applications" else "Téléchargement des mise à jour d'applications")
                    .content("Veuillez patienter..")
                    .cancelable(false)
                    .progress(true, 100)
                    .show()
        } else null

        updateRequest = App360Api.getApps(updateTimeInSeconds.toString())
                .responseString { request, _, result ->
                    run {
                        // Cleared before anything else so the next timer tick may send a new
                        // request, whatever the outcome of this one.
                        updateRequest = null
                        if (activity.dao.database.isClosed) return@responseString

                        // Any exception from cancelling the dialog is ignored so the response is
                        // still handled.
                        try {
                            downloadDialog?.cancel()
                        } catch (exception: Exception) {
                        }

                        val (data, error) = result
                        if (error == null && data != null) {
                            // The response can arrive after ON_STOP; in that case the data is only
                            // logged and dropped.
                            if (isActive) {
                                Logger.tag("Apps").log("getAppsUpdate - activity active")

                                val dialog = MaterialDialog.Builder(activity)
                                        .title(if (updateTimeInSeconds == 0L) "Enregistrement des données" else "Mise à jour des données")
                                        .content("Veuillez patienter..")
                                        .cancelable(false)
                                        .progress(false, 100, true)
                                        .build()

                                Logger.tag("Apps").d("data : $data")
                                // The task receives this observer, the request timestamp and
                                // showProgress; the dialog is built here but not shown.
                                updateTask = AppUpdateTask(activity, this@Apps360UpdateLifecycle, activity.preferenceManager, dialog, data, updateTimeInSeconds, requestTimestamp, showProgress).apply {
                                    execute()
                                }
                            } else {
                                Logger.tag("Apps").log("getAppsUpdate - activity not active")
                            }
                        } else if (error != null) {
                            Logger.tag("Apps").log("getAppsUpdate - ${error.message}")
                        } else {
                            Logger.tag("Apps").log("getAppsUpdate - request failed")
                        }
                    }
                }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun start() {
        isActive = true
        startUpdateTimer()
    }

    fun cancelRequests() {
        // Fuel's tryCancel aborts the pending request; cancel(false) asks the AsyncTask to stop
        // without interrupting a thread already running it.
        updateRequest?.cancel()
        updateRequest = null
        updateTask?.cancel(false)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stop() {
        isActive = false
        cancelUpdateTimer()
        cancelRequests()
    }

    fun startUpdateTimer() {
        // Polls for app updates every 30 seconds on the UI thread
        updateTimerTask = object : java.util.TimerTask() {
            override fun run() {
                activity.runOnUiThread {
                    // Timer ticks fire on the timer's own thread, so the work is posted to the UI
                    // thread where the database and updateRequest are read.
                    if (activity.dao.database.isClosed) return@runOnUiThread

                    // An unfinished request from the previous tick is left to complete, so only one
                    // request is outstanding.
                    if (updateRequest != null) return@runOnUiThread

                    // A null, pending or finished task all let a new request go out.
                    if (this@Apps360UpdateLifecycle.updateTask?.status != AsyncTask.Status.RUNNING) {
                        val appsCount = activity.dao.database.queryApps2().count()
                        // With no apps stored, a delay of 0 asks for everything and shows
                        // progress; otherwise the stored last update time is sent and no dialog
                        // appears.
                        val deltaTime: Long = if (appsCount == 0L) {
                            0
                        } else {
                            activity.preferenceManager.lastUpdateTime()
                        }

                        requestAppsUpdate(deltaTime, deltaTime == 0L)
                    }
                }
            }
        }

        updateTimer = Timer()
        // A delay of 0 runs the first tick at once, then one tick every 30 000 ms.
        updateTimer?.scheduleAtFixedRate(updateTimerTask, 0, 30000)
    }

    companion object
}
