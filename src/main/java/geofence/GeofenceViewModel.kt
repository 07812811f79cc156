/*
 * Keeps the device's registered geofences in step with stored geotifications while the view model
 * lives. On creation it opens its own default Realm instance, starts an asynchronous query and
 * listens for its changes; each change, if the user is logged in, resets OneSignal tags and
 * re-registers geofences through GeofenceHelper. refreshGeofences runs the same registration on
 * demand with no login check. onCleared drops the listener, then closes the Realm that the results
 * belong to.
 */
package geofence

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.dao.RealmDao
import app.model.Condition
import app.orders.OneSignalTags
import com.mirivia.app720.MyApplication
import io.realm.OrderedCollectionChangeSet
import io.realm.Realm
import io.realm.RealmResults
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.LocationServices

class GeofenceViewModel(private val context: Context) : ViewModel() {

    private val dao = RealmDao(Realm.getDefaultInstance())
    private var geotifications: RealmResults<Condition>
    private var geofencingClient: GeofencingClient

    private fun onGeotificationsChanged(
        results: RealmResults<Condition>,
        changeSet: OrderedCollectionChangeSet,
    ) {
        val preferenceManager = (context.applicationContext as MyApplication).preferenceManager
        if (preferenceManager.isLoggedIn()) {
            OneSignalTags.reset()
            GeofenceHelper.registerGeofences(context, geofencingClient, preferenceManager)
        }
    }

    override fun onCleared() {
        super.onCleared()
        geotifications.removeAllChangeListeners()
        dao.realm.close()
    }

    init {
        geofencingClient = LocationServices.getGeofencingClient(context.applicationContext)
        geotifications = dao.getGeotificationDao().queryGeotifications().findAllAsync()
        // The first callback comes when the async query finishes loading, so geofences are also
        // registered at startup without a refreshGeofences call.
        geotifications.addChangeListener(::onGeotificationsChanged)
    }

    fun refreshGeofences() {
        val preferenceManager = (context.applicationContext as MyApplication).preferenceManager
        GeofenceHelper.registerGeofences(context, geofencingClient, preferenceManager)
    }

    /** Builds the view model on the application context. */
    class Factory(private val context: Context) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = GeofenceViewModel(context.applicationContext) as T
    }
}
