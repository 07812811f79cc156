/*
 * Periodically uploads stored usage stats, finished surveys and filled-in forms to the server,
 * then cleans up the records the server accepted. Creating the observer's lifecycle starts a
 * Timer. On each tick the timer task goes through runWhenConnected and posts the three uploads to
 * the UI thread. Each upload reads rows inside RealmHelper.executeAndClose, builds a request and
 * sends it through ServerApi. Cleanup happens only in the response callback, as a separate
 * RealmHelper.executeAsync write. Destroying the lifecycle cancels the timer.
 */
package com.mirivia.app720.app.lifecycles

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import api.BackendApi as ServerApi
import com.mirivia.app720.app.AppActivity
import app.orders.RealmHelper
import app.extensions.getDpi
import app.extensions.runWhenConnected
import com.github.kittinunf.fuel.core.FileDataPart
import java.io.File
import java.util.Timer
import java.util.TimerTask
import app.logging.Logger
import app.model.FormElement
import app.model.Group
import org.json.JSONArray
import org.json.JSONObject

/**
 * Must be added as an observer of the activity's lifecycle; otherwise create never runs and
 * nothing is scheduled.
 */
class CronLifecycle(val activity: AppActivity) : LifecycleObserver{

    /**
     * Null until ON_CREATE, then cancelled in destroy.
     */
    private var timer: Timer? = null
    private var task: TimerTask? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun create(){
        // run executes on the Timer's own background thread, which is why the uploads are posted
        // to the UI thread instead of being called directly.
        task = object : TimerTask(){
            override fun run() {
                // Network gating is left to runWhenConnected; the timer itself keeps firing every
                // period whatever the connection state.
                activity.runWhenConnected {
                    activity.runOnUiThread {
                        // Each call only starts asynchronous Fuel requests, so replies for stats,
                        // surveys and forms can come back in any order.
                        runStats()
                        runSurveys()
                        runForms()
                    }
                }
            }
        }
        // This is a fixed-delay schedule. The first run comes 5000 ms after ON_CREATE, and each
        // later run comes about 45000 ms after the previous one started.
        timer = Timer().apply {
            schedule(task, initialDelayMs, periodMs)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        // Cancelling stops future runs but lets a run already in progress finish; purge then drops
        // the cancelled task from the timer's queue.
        timer?.cancel()
        timer?.purge()
    }

    /**
     * Sends each stored Group as one form submission. A Group is deleted only after an accepted
     * reply, so a failed send is retried on the next tick.
     */
    private fun runForms(){
        RealmHelper.executeAndClose { dao ->
            val submissionsForms = dao.realm.where(Group::class.java).findAll()
            Logger.tagged("CRON").info("forms count : ${submissionsForms.size}")
            if(submissionsForms.size > 0) {
                submissionsForms.forEach { form ->
                    val db = form.id
                    val options = form.entries.orEmpty()
                    val params: ArrayList<Pair<String, String>> = ArrayList()
                    val fileParts: ArrayList<FileDataPart> = ArrayList()
                    // The submission id comes from the Group's total field; its id field is kept
                    // in db only to find the row to delete later.
                    params.add("id" to form.total.toString())
                    params.add("app_version" to "5.18.7")
                    options.forEach {
                        val value: String = it.description
                        // The entry's label decides how its description is encoded. Every key is
                        // cid_ plus the entry's count, and labels not listed here are left out of
                        // the request.
                        when (it.label) {
                            // Free-text kinds are sent even when blank, so the server receives an
                            // empty field rather than no field.
                            FormElement.TEXT_FIELD, FormElement.TEXT_AREA, FormElement.EMAIL, FormElement.NUMBER, FormElement.HIDDEN -> params.add("cid_${it.count}" to value)
                            FormElement.RADIO, FormElement.CHECKBOX, FormElement.SELECT -> {
                                if (!value.isBlank()) {
                                    params.add("cid_${it.count}" to value)
                                }
                            }
                            FormElement.DATE -> {
                                if (!value.isBlank()) {
                                    // Reorders day/month/year into year-month-day, so 25/12/2020
                                    // becomes 2020-12-25. A value that does not split into exactly
                                    // three parts is dropped.
                                    val values = value.split("/")
                                    if (values.size == 3) {
                                        val str = "${values[2]}-${values[1]}-${values[0]}"
                                        params.add("cid_${it.count}" to str)
                                    }
                                }
                            }
                            FormElement.CHECKBOXES -> {
                                if (!value.isBlank()) {
                                    // Each choice gets its own indexed key. For example, "a,b"
                                    // with count 7 gives cid_7_0=a and cid_7_1=b.
                                    val values = value.split(",")
                                    values.forEachIndexed { index, s ->
                                        params.add("cid_${it.count}_$index" to s)
                                    }
                                }
                            }
                            FormElement.IMAGE -> {
                                if (!value.isBlank()) {
                                    // The description is used as a local file path. A missing file
                                    // is skipped and the rest of the form is still sent.
                                    val file = File(value)
                                    if (file.exists()) {
                                        fileParts.add(FileDataPart(file, "cid_${it.count}"))
                                    }
                                }
                            }
                        }
                    }
                    ServerApi.sendForm(params, fileParts)
                            .responseString { _, _, result ->
                                result.component1()?.takeIf { (result.component2() == null) }?.let {
                                    try {
                                        val objects = JSONObject(it)
                                        val response = objects.optJSONObject("response")
                                        // An empty response object keeps the form stored
                                        if (response != null && response.length() == 0) return@let
                                        // Any other reply that parses as JSON deletes the Group,
                                        // including one with no response object or a non-empty
                                        // one. Invalid JSON falls into the empty catch and keeps
                                        // the Group.
                                        RealmHelper.executeAsync(
                                                {
                                                    it.formDataDao.delete(db)
                                                },
                                                tag = "Forms"
                                        )
                                    } catch (jse: Exception) {
                                    }
                                }
                            }
                }
            }
        }
    }

    /**
     * Sends stats in groups by appId, one request per app. A group is marked sent only after the
     * server answers with status ok.
     */
    private fun runStats(){
        RealmHelper.executeAndClose { dao ->
            val stats = dao.statDao.all().findAll()
            Logger.tagged("CRON").info("stats count : ${stats.size}")
            stats.groupBy { it.appId }
                    .forEach {
                        val appId = it.key
                        // The group's latest date is fixed here, before the request, and this same
                        // value is what markSent receives on success.
                        val date = it.value.maxBy { it.date }?.date
                        if(date != null) {
                            Logger.tagged("CRON").info("appId: $appId, stats: ${it.value.size}")
                            val array = JSONArray()
                            it.value.forEach {
                                val obj = JSONObject()
                                obj.put("id", it.id)
                                obj.put("type", it.type)
                                // Dates are sent in whole seconds: 1700000000999 ms becomes
                                // 1700000000, because integer division drops the milliseconds.
                                obj.put("date", (it.date.time / 1000))
                                array.put(obj)
                            }
                            // The request carries the token, dpi and per-app key taken from the
                            // activity. As userId it sends the id of the first category row, or
                            // "0" when that table is empty.
                            ServerApi
                                    .sendStatsResults(
                                            appId = appId.toString(),
                                            uuid = activity.preferenceManager.token(),
                                            dpi = activity.getDpi().toString(),
                                            lang = activity.preferenceManager.appKey(appId),
                                            userId = dao.categoryDao.all().findFirst()?.id?.toString() ?: "0",
                                            items = array.toString()
                                    )
                                    .responseString { _, _, result ->
                                        val (data, error) = result
                                        Logger.tagged("CRON").info(result.toString())
                                        data?.takeIf { error == null }?.let { response ->
                                            try {
                                                // Only an exact "ok" status marks the group as sent.
                                                // A missing key or a malformed body throws into the
                                                // silent catch, leaving the stats to be resent on a
                                                // later tick.
                                                if (JSONObject(response).getJSONObject("response").getString("status") == "ok") {
                                                    RealmHelper.executeAsync(
                                                        { res ->
                                                            res.statDao.markSent(appId, date)
                                                        },
                                                        success = {
                                                        },
                                                        tag = "Stats"
                                                    )
                                                }
                                            } catch (e: Exception) {

                                            }
                                        }
                                    }
                        }
                    }
        }
    }

    /**
     * Works like runStats, but the items come from the answers inside each finished survey. A
     * group with no answers is marked sent without contacting the server.
     */
    private fun runSurveys(){
        RealmHelper.executeAndClose { dao ->
            val surveys = dao.productDao.finished().findAll()
            Logger.tagged("CRON").info("surveys count : ${surveys.size}")
            surveys.groupBy { it.appId }
                    .forEach {
                        // Despite its name, timestamp holds the group's appId and is used as one,
                        // both in the request and in markSent.
                        val timestamp = it.key
                        val date = it.value.maxBy{ it.date }?.date
                        if(date != null) {
                            Logger.tagged("CRON").info("appId: $timestamp, surveys: ${it.value.size}")
                            val array = JSONArray()
                            // Flattens the answers of every survey in the group into a single
                            // array. Each item carries the question id, the value and the date in
                            // seconds.
                            it.value.forEach { response ->
                                response.responses.forEach {
                                    val obj = JSONObject()
                                    obj.put("id", it.questionId)
                                    obj.put("value", it.value)
                                    obj.put("date", (it.date.time / 1000))
                                    array.put(obj)
                                }
                            }
                            if(array.length() > 0) {
                                ServerApi
                                        .sendSurveyResults(
                                                appId = timestamp.toString(),
                                                uuid = activity.preferenceManager.token(),
                                                userId = dao.categoryDao.all().findFirst()?.id?.toString()
                                                        ?: "0",
                                                items = array.toString()
                                        )
                                        .responseString { _, _, result ->
                                            val (data, error) = result
                                            Logger.tagged("CRON").info(result.toString())
                                            data?.takeIf { error == null }?.let { response ->
                                                try {
                                                    // Uses the same acceptance rule as stats. Here,
                                                    // though, a parse failure is logged with the
                                                    // exception's message, or "Error" when it has none.
                                                    if (JSONObject(response).getJSONObject("response").getString("status") == "ok") {
                                                        RealmHelper.executeAsync(
                                                                { res ->
                                                                    res.productDao.markSent(timestamp, date)
                                                                },
                                                                success = {
                                                                    Logger.tagged("CRON").info("Suppression des surveys $timestamp avec succès !")
                                                                },
                                                                tag = "Surveys"
                                                        )
                                                    }
                                                } catch (e: Exception) {
                                                    val msg: String = e.localizedMessage ?: e.message ?: "Error"
                                                    Logger.tagged("CRON").error(msg)
                                                }
                                            }
                                        }
                            } else {
                                // With zero answers there is nothing to upload, so the group is
                                // marked sent at once using its latest date.
                                RealmHelper.executeAsync({
                                    res ->
                                    res.productDao.markSent(timestamp, date)
                                })
                            }
                        }
                    }
        }
    }

    /**
     * Timer settings in milliseconds, read only by create.
     */
    companion object{
        private const val initialDelayMs = 5000L
        private const val periodMs = 45000L
    }

}
