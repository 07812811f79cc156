/*
 * Decides at launch whether stored app data is ready, and if it is not, downloads it and hands it
 * to a background sync before moving on. onCreate connects the view model's state to renderState,
 * which shows a loading panel for Progress and an error panel for Error, and then calls
 * checkPendingUpdate, which the retry button also calls. checkSavedUpdate reads the stored apps
 * and the first category from Realm and either opens another screen or calls fetchAppUpdate.
 * fetchAppUpdate sets a Progress state, requests the app from the backend in a main-thread
 * coroutine, and starts an AppSyncTask that it stores in the application's appComponent so that a
 * second sync is refused. The task reports back through onUpdateState or onUpdateFailed, which
 * either open the app or set an error state.
 */
package com.mirivia.app720.splash

import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import api.BackendApi as App360Api
import app.attrs.AppUpdateState
import app.attrs.StringConstants
import app.base.BaseActivity
import com.mirivia.app720.MyApplication
import com.mirivia.papyrus.R
import com.github.kittinunf.fuel.coroutines.awaitResponseResult
import app.ui.binding.SplashBinding
import app.extensions.dpToPx
import app.extensions.isNetworkConnected
import app.http.StringConverter
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.download2.queryAllCategories
import app.download2.queryApps2
import app.download2.queryCategoriesByAppId
import app.orders.ViewStyler
import app.sync.AppSyncTask
import viewmodel.AppPreferencesViewModel
import viewstate.ViewState

class SplashActivity : BaseActivity() {

    companion object {
        private const val TAG4 = "SplashActivity"
    }

    private lateinit var binding: SplashBinding
    private lateinit var appPreferencesViewStateViewModel: AppPreferencesViewModel
    /**
     * Parent of every coroutine launched in scope, and the same Job that AppViewModelFactory
     * passes to the view model through getJob.
     */
    private val job: Job = Job()
    /**
     * Uses the Main dispatcher, so the state updates, resource lookups and Realm checks inside
     * fetchAppUpdate's coroutine run on the UI thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    fun getJob() = job

    /**
     * Holds the coroutine started by the latest fetchAppUpdate call; onDestroy checks it to decide
     * whether a fetch has to be abandoned.
     */
    private var fetchJob: Job? = null

    /**
     * App30LanguageException is the only error type here that differs from a plain Exception, and
     * it is used only for the state that reports an update already in progress.
     */
    sealed class App360Exception : Exception() {
        class App30LanguageException : App360Exception()
    }


    /**
     * The order of steps matters: the binding must exist before the observer can call renderState,
     * and checkPendingUpdate reads the view model's state, so it runs only after the view model
     * has been obtained.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ViewStyler.applyRippleBackground(
            binding.buttonRetryFetch,
            ContextCompat.getColor(this, R.color.flavor_main_color),
            false,
            ViewStyler.cornerRadiiForLayoutDirection(true, true, dpToPx(5f).toFloat()),
            dpToPx(1f)
        )

        // ViewModelProvider returns the existing instance from this activity's ViewModelStore if
        // there is one, so the factory runs only when no instance has been created yet.
        appPreferencesViewStateViewModel = ViewModelProvider(
            this,
            AppViewModelFactory(AppPreferencesViewModel::class.java, this)
        ).get(AppPreferencesViewModel::class.java)

        appPreferencesViewStateViewModel.observeState().observe(this){
            renderState(it)
        }

        // A retry goes through the same Progress guard, so tapping while a fetch or save is in
        // progress does nothing.
        binding.buttonRetryFetch.setOnClickListener {
            checkPendingUpdate()
        }

        checkPendingUpdate()

    }

    /**
     * When a fetch is cancelled mid-flight, the state is moved to Error so that a surviving view
     * model is not left in Progress, which would make every later checkPendingUpdate return early.
     */
    override fun onDestroy() {
        if (fetchJob?.isActive == true) {
            fetchJob?.cancel()
            appPreferencesViewStateViewModel.setState(
                ViewState.Error(
                    exception = Exception(),
                    title = getString(R.string.an_error_has_occurred),
                    errorMessage = getString(R.string.pleas_try_again_later)
                )
            )
        }
        super.onDestroy()
    }

    private fun checkPendingUpdate(){
           // A Progress state means a fetch or sync is already running, so this returns without
           // starting a second one.
           if (appPreferencesViewStateViewModel.observeState().value is ViewState.Progress<*>) return
            checkSavedUpdate()
    }

    /**
     * Chooses the next step from the local Realm data: with no apps or no category it opens the
     * apps screen, with a positive category timestamp it opens the app, and otherwise it fetches.
     */
    private fun checkSavedUpdate(){
        val realmQuery = dao.realm.queryApps2()
        if (realmQuery.count() == 0L) {
            openAppsActivity()
            return
        }
        val categories = dao.realm.queryAllCategories()
        val categoriesResult = categories.findFirst()
        when{
            categoriesResult == null -> {
                openAppsActivity()
            }
            categoriesResult.timestamp > 0 -> {
                if (!isTaskRoot) {
                }
                openAppFromLink()

            }
            else -> {
                // A timestamp of zero or less is taken to mean the data was never fully saved, so
                // the app is requested again with the stored appId and language.
                fetchAppUpdate(categoriesResult.appId, categoriesResult.currentLanguage)
            }

        }
    }

    private fun fetchAppUpdate(customerID: Long, currentLanguage: String) {
        // Set before the coroutine starts, so the loading panel appears and the guard in
        // checkPendingUpdate already blocks re-entry.
        appPreferencesViewStateViewModel.setState(
            ViewState.Progress(
                message = getString(R.string.recovery_data)
            )
        )
        fetchJob = scope.launch {
            // A closed Realm cannot be read for the profile lookup below, so the fetch ends with a
            // generic error.
            if (dao.realm.isClosed()) {

                appPreferencesViewStateViewModel.setState(
                    ViewState.Error(
                        exception = Exception(),
                        title = getString(R.string.an_error_has_occurred),
                        errorMessage = getString(R.string.pleas_try_again_later)
                    )
                )
                return@launch
            }
            val task = getMyApplication().appComponent
            // appComponent holds the last AppSyncTask started; while it is RUNNING, a second sync
            // is refused with the in-progress error.
            if (task?.status == AsyncTask.Status.RUNNING) {
                appPreferencesViewStateViewModel.setState(
                    ViewState.Error(
                        exception = App360Exception.App30LanguageException(),
                        title = getString(R.string.an_update_is_already_in_progress),
                        errorMessage = getString(R.string.pleas_try_again_later)
                    )
                )
                return@launch
            }
            // Current time in whole seconds minus one, for example 10_500 ms becomes 10 and then
            // 9, and it is passed to AppSyncTask as currentTimestamp.
            val dateTimestamp: Long = Calendar.getInstance().timeInMillis / 1000 - 1
            val appNodeId = customerID.toString()
            val screenWidth = resources.displayMetrics.widthPixels.toString()
            // This is null when no profile matches the app, and the null is passed on as userId.
            val customerProfileId = dao.queryCustomerProfiles().queryUsersByAppId(customerID).findFirst()?.id?.toString()
            val demo = StringConstants.placeholderText
            val lastupdate = preferenceManager.getStoredTimestamp(customerID).toString() //reteriving last update time stored time
            val getAppUrl = App360Api.getApp(
                appId = appNodeId,
                updateTimeInSeconds = "0",
                lang = currentLanguage,
                width = screenWidth,
                userId = customerProfileId,
                orderHistory = true,
                externalDbPath = demo,
                installDate = lastupdate
            )

            // The coroutine suspends here until the response arrives; the third element is the
            // fuel Result, destructured into its value and its error.
            val (result, error) = getAppUrl.awaitResponseResult(StringConverter(Charsets.UTF_8)).third
            // The Realm and the task are checked again because either may have changed while the
            // request was suspended.
            if (dao.realm.isClosed()) {

                appPreferencesViewStateViewModel.setState(
                    ViewState.Error(
                        exception = Exception(),
                        title = getString(R.string.an_error_has_occurred),
                        errorMessage = getString(R.string.pleas_try_again_later)
                    )
                )
                return@launch
            }

            val taskAppSync = getMyApplication().appComponent
            if (taskAppSync?.status == AsyncTask.Status.RUNNING) {
                appPreferencesViewStateViewModel.setState(
                    ViewState.Error(
                        exception = Exception(),
                        title = getString(R.string.an_error_has_occurred),
                        errorMessage = getString(R.string.pleas_try_again_later)
                    )
                )
                return@launch
            }

            // The sync is started only when a body arrived without an error; any other outcome
            // goes to the connectivity-based error below.
            if (error == null && result != null) {

                appPreferencesViewStateViewModel.setState(
                    ViewState.Progress(
                        message = getString(R.string.saving_data)
                    )
                )
                val myApplication = application as MyApplication
                // This activity is the updateCallback, so the task's outcome arrives at
                // onUpdateState or onUpdateFailed.
                val appSyncTask = AppSyncTask(
                    context = this@SplashActivity,
                    updateCallback = this@SplashActivity,
                    customerID = customerID,
                    prefsmgr = preferenceManager,
                    updatetimestamp = null,
                    appJson = result,
                    appJsonId = 0,
                    currentLanguage = currentLanguage,
                    currentTimestamp = dateTimestamp,
                    isUpdate = false,
                    appPreferencesViewModel = appPreferencesViewStateViewModel
                )
                appSyncTask.execute()
                // The task is stored after it starts so that the RUNNING checks above refuse any
                // later fetch while it runs.
                myApplication.appComponent = appSyncTask

            } else {
                // The network state only chooses the message shown: a connected device gets the
                // generic error, and an offline device gets the no-connection text.
                if (this@SplashActivity.isNetworkConnected()) {
                    appPreferencesViewStateViewModel.setState(
                        ViewState.Error(
                            exception = Exception(),
                            title = getString(R.string.an_error_has_occurred),
                            errorMessage = getString(R.string.pleas_try_again_later)
                        )
                    )
                } else {
                    appPreferencesViewStateViewModel.setState(
                        ViewState.Error(
                            exception = Exception(),
                            title = getString(R.string.no_wifi_no_mobile_title),
                            errorMessage = getString(R.string.no_wifi_no_mobile_content)
                        )
                    )
                }
            }

        }

    }

    /**
     * The two panels are independent, so Progress shows only loading, Error shows only the error
     * panel, and null or any other state hides both.
     */
    private fun renderState(state: ViewState<*>?) {
        val showLoading = state is ViewState.Progress<*>
        if (showLoading) {
            val progress = state as ViewState.Progress<*>
            binding.textViewLoadingTitle.text = progress.message
            // A known value, such as progress 40, sets the horizontal bar to 40 and hides the
            // spinner, while a null value shows the circular spinner instead.
            if (progress.progress != null) {
                binding.progressBarWaitingHorizontal.progress = progress.progress
                binding.progressBarWaitingHorizontal.visibility = View.VISIBLE
                binding.progressBarWaitingCircular.visibility = View.GONE
            } else {
                binding.progressBarWaitingHorizontal.visibility = View.GONE
                binding.progressBarWaitingCircular.visibility = View.VISIBLE

            }

            binding.constraintLayoutLoading.visibility = View.VISIBLE
        } else {
            binding.constraintLayoutLoading.visibility = View.GONE

        }
        if (state is ViewState.Error<*>) {
            binding.textViewErrorTitle.text = state.title
            binding.textViewErrorContent.text = state.errorMessage
            binding.constraintLayoutError.visibility = View.VISIBLE
        } else {
            binding.constraintLayoutError.visibility = View.GONE
        }
    }

    /**
     * Called by AppSyncTask when the sync ends, and the Realm must still be open for the
     * categories to be read back.
     */
    override fun onUpdateState(appUpdateState: AppUpdateState, customerID: Long) {
        if (dao.realm.isClosed()) {

            appPreferencesViewStateViewModel.setState(
                ViewState.Error(
                    exception = Exception(),
                    title = getString(R.string.an_error_has_occurred),
                    errorMessage = getString(R.string.pleas_try_again_later)
                )
            )

            return
        }
        when (appUpdateState) {
            AppUpdateState.SUCCESS_DOWNLOAD -> {
                // The sync committed on its own thread: this Realm is refreshed before the
                // categories are read back.
                dao.realm.refresh()
                // The category is looked up by the synced customerID, and only a positive
                // timestamp counts as a complete save that allows the app to be opened.
                val categories = dao.realm.queryCategoriesByAppId(customerID)
                val categoriesResult = categories.findFirst()
                if (categoriesResult != null) {
                    if (categoriesResult.timestamp > 0) {
                        openAppFromLink()
                    } else {
                        appPreferencesViewStateViewModel.setState(
                            ViewState.Error(
                                exception = Exception(),
                                title = getString(R.string.an_error_has_occurred),
                                errorMessage = getString(R.string.pleas_try_again_later)
                            )
                        )
                    }
                } else {
                    appPreferencesViewStateViewModel.setState(
                        ViewState.Error(
                            exception = Exception(),
                            title = getString(R.string.an_error_has_occurred),
                            errorMessage = getString(R.string.pleas_try_again_later)
                        )
                    )
                }
            }

            else -> {
                // Every state other than SUCCESS_DOWNLOAD ends on the generic error, which leaves
                // the retry button available.
                appPreferencesViewStateViewModel.setState(
                    ViewState.Error(
                        exception = Exception(),
                        title = getString(R.string.an_error_has_occurred),
                        errorMessage = getString(R.string.pleas_try_again_later)
                    )
                )
            }
        }
    }

    /**
     * errorCode and customerID are not read, so every failure reported here shows the same generic
     * error.
     */
    override fun onUpdateFailed(errorCode: Long, customerID: Long) {
        appPreferencesViewStateViewModel.setState(
            ViewState.Error(
                exception = Exception(),
                title = getString(R.string.an_error_has_occurred),
                errorMessage = getString(R.string.pleas_try_again_later)
            )
        )
    }
}
