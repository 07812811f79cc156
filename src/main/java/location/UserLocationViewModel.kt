/*
 * Holds the user's last location as LiveData; setLocation logs it with a timestamp and posts it,
 * so any thread may call it.
 */
package location

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.Date
import app.logging.Logger

class UserLocationViewModel : ViewModel() {

    private val _location = MutableLiveData<Location?>()

    /** The last fix, or null once it was cleared. */
    val location: LiveData<Location?>
        get() = _location

    fun setLocation(location: Location?) {
        Logger.tag(TAG)
                .log(Date().toString() + " - " + location)
        this._location.postValue(location)
    }

    /**
     * Same LiveData as location under a second name.
     */
    val userLocation: LiveData<Location?>
        get() = _location

    companion object {
        private const val TAG = "UserLocation"
    }
}
