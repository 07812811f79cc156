package location

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.Date
import logging.Logger

class UserLocationViewModel : ViewModel() {

    private val location = MutableLiveData<Location>()

    /**
     * Each fix is logged with the current wall-clock time before being passed on to observers.
     */
    fun setLocation(location: Location) {
        Logger.tag(TAG)
                .log(Date().toString() + " - " + location)
        this.location.l(location)
    }

    val userLocation: LiveData<Location>
        get() = location

    companion object {
        private const val TAG = "UserLocation"
    }
}
