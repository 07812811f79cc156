/*
 * Mirrors three fields of the stored app settings (show translated texts, language, background
 * color) in live data and keeps them current through a Realm change listener. translate marks each
 * requested sheet or message as showing translated texts, hands the requests to the translate
 * provider and saves the results. While a batch runs, its request set is published in live data,
 * which also blocks a second batch. The listener and the coroutine scope both stay active until
 * onCleared detaches and cancels them.
 */
package app.translation

import android.content.Context
import android.graphics.Color
import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.attrs.PreferenceManager
import app.dao.RealmDao
import app.logging.Logger
import app.model.AppSettings
import app.orders.RealmHelper
import app.translation2.TranslationRequest
import app.translation2.TranslationSource
import com.mirivia.app720.MyApplication
import io.realm.Realm
import io.realm.RealmChangeListener
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class MainAppViewModel(
    applicationContext: Context,
    private val dao: RealmDao,
) : ViewModel() {

    private val appContext = applicationContext

    private val translationRequestsLive = MutableLiveData<Set<TranslationRequest>?>(null)

    private val provider: TranslateProvider = TranslateProviderRelease()

    private val component: PreferenceManager =
        (applicationContext as MyApplication).getPreferenceManager()

    /**
     * addChangeListener below needs a managed Realm object, so the live data start from these
     * values and then follow its committed changes.
     */
    private val settings: AppSettings = dao.bannerDao.getSettings()

    private val autoTranslate = MutableLiveData(settings.showTranslatedTexts)

    private val locale = MutableLiveData(Locale(settings.lang))

    /**
     * Color.parseColor throws IllegalArgumentException on a string it cannot parse, so a bad
     * bgColor fails here or inside the listener.
     */
    private val color = MutableLiveData(Color.parseColor(settings.bgColor))

    // Only pushes a settings value into its live data when it differs from the current one
    private val settingsObserver: RealmChangeListener<AppSettings> = RealmChangeListener {
        // For example, if only lang changes from "en" to "de", only locale gets a new value and
        // observers of the other two are not woken.
        it.showTranslatedTexts
            .takeIf { show -> show != autoTranslate.value }
            ?.let { show -> autoTranslate.value = show }
        Locale(it.lang)
            .takeIf { sysLang -> sysLang != locale.value }
            ?.let { sysLang -> locale.value = sysLang }
        Color.parseColor(it.bgColor)
            .takeIf { bg -> bg != color.value }
            ?.let { bg -> color.value = bg }
    }

    init {
        // Registered after the live data above exist, since the listener compares against their
        // current values.
        settings.addChangeListener(settingsObserver)
    }

    private val job = SupervisorJob()

    /**
     * The main dispatcher lets the launched coroutine set LiveData.value, which must happen on the
     * main thread, and use the DAO's thread-bound Realm.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    override fun onCleared() {
        super.onCleared()
        settings.removeChangeListener(settingsObserver)
        // Cancelling drops an unfinished batch, whose results are then never saved.
        scope.cancel()
    }

    fun translate(entityTranslationRequests: Set<TranslationRequest>) {
        if (entityTranslationRequests.isEmpty()) {
            return
        }
        // The set is cleared only at the end of the launched coroutine, so until then every call
        // stops here.
        val alreadyWorking = translationRequestsLive.value != null
        if (alreadyWorking) {
            Logger.tag(TAG).e("Already translating.. One translation at a time")
            return
        }
        val autoTranslateEnabled = autoTranslate.value!!
        if (!autoTranslateEnabled) {
            Logger.tag(TAG).e("autoTranslation is set to false")
            return
        }
        // Set before launching and on the calling thread, so translate must run on the main
        // thread, and a call made meanwhile sees the batch as running.
        translationRequestsLive.value = entityTranslationRequests
        scope.launch {
            // Runs synchronously, before the network call, so entities show as translated while
            // the request is still pending.
            getDao().realm.executeTransaction {
                insertRequests(entityTranslationRequests, it)
            }
            // Failures come back as error results rather than exceptions, so the save below still
            // runs.
            val translationResults = provider.translate(entityTranslationRequests)
            RealmHelper.executeTransactionAwait({ transactionDao ->
                transactionDao.orderDao.saveTranslationResults(translationResults)
            }, tag = TAG)
            translationRequestsLive.value = null
        }
    }

    fun showTranslatedTexts(showingTranslatedTextsAction: TranslationSource) {
        // Writes in a synchronous transaction through a RealmDao wrapped around the transaction's
        // Realm.
        dao.realm.executeTransaction {
            RealmDao(it).orderDao.setShowingTranslatedTexts(showingTranslatedTextsAction)
        }
    }

    fun getLocale(): LiveData<Locale> = locale

    fun getColor(): LiveData<Int> = color

    fun getDao() = dao

    fun getTranslationRequests(): LiveData<Set<TranslationRequest>?> = translationRequestsLive

    fun getAutoTranslate(): LiveData<Boolean> = autoTranslate

    // The same live data under the names the screens read
    val colorLiveData: LiveData<Int> get() = color
    val translationEnabledLiveData: LiveData<Boolean> get() = autoTranslate
    val localeLiveData: LiveData<Locale> get() = locale

    /** The user's last location fix: the host activity hands in its location view model's live data. */
    var location: LiveData<Location?> = MutableLiveData(null)

    /** Builds the view model from the application context and the activity's DAO. */
    class Factory(private val appCtx: Context, private val dao: RealmDao) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom also accepts a supertype such as ViewModel itself; any other class
            // throws.
            if (modelClass.isAssignableFrom(MainAppViewModel::class.java)) {
                return MainAppViewModel(appCtx, dao) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

    companion object {
        private const val TAG = "Translation"

        private fun insertRequests(translationRequests: Set<TranslationRequest>, realm: Realm) {
            val dao = RealmDao(realm)
            // Each request gets a source with the flag true; this when must cover every
            // TranslationRequest subtype to compile, so a new subtype needs its own branch.
            val showingTranslatedTextsActions = translationRequests.map {
                when (it) {
                    is TranslationRequest.SheetTranslationRequest -> {
                        TranslationSource.SheetSource(it.id, true)
                    }
                    is TranslationRequest.MessageTranslationRequest -> {
                        TranslationSource.MessageSource(it.id, true)
                    }
                }
            }
            showingTranslatedTextsActions.forEach {
                dao.orderDao.setShowingTranslatedTexts(it)
            }
        }
    }
}
