/*
 * Exposes one LiveData of nullable view states read-only to the screen, and cancels the coroutine
 * job it was given when the view model is cleared.
 */
package viewmodel

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Job
import viewstate.ViewState

/** The splash screen's state while it fetches and stores an app; the job is the screen's. */
class AppPreferencesViewModel(private val job: Job) : ViewModel() {
    private val state = MutableLiveData<ViewState<*>?>()

    fun observeState(): LiveData<ViewState<*>?> = state

    /** Set at once on the main thread; posted from a worker thread (AppSyncTask's progress). */
    fun setState(viewState: ViewState<Any?>?) {
        // Setting value off the main thread throws, so worker threads post instead; a posted value
        // arrives on a later turn of the main loop.
        if (Looper.myLooper() == Looper.getMainLooper()) state.value = viewState else state.postValue(viewState)
    }

    override fun onCleared() {
        job.cancel()
    }
}
