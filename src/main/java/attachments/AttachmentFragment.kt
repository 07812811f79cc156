/*
 * Map screen that loads one GPX file onto the map and frames it, titling the toolbar while it is
 * the shown screen. newInstance puts the path, title, location flag, map provider and track colour
 * into the arguments. onCreate reads the first three back, and onSaveInstanceState writes them
 * again so a recreated fragment keeps them. The track is loaded once the map reports it is ready.
 */
package attachments

import android.os.Bundle
import android.widget.TextView
import app.attrs.ResourceIds
import app.map2.GpxMapFragment
import com.google.android.gms.maps.GoogleMap

/** A sheet's GPX attachment drawn on the map, under the sheet's title. */
class AttachmentFragment : GpxMapFragment() {

    private var path = ""
    private var title = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (savedInstanceState ?: arguments)!!.let {
            path = it.getString(PATH_KEY)!!
            title = it.getString(TITLE_KEY) ?: ""
            myLocationEnabled = it.getBoolean(SHOW_USER_KEY)
        }
    }

    override fun onResume() {
        super.onResume()
        // Only the container's current screen sets the toolbar title, so a screen that is not the
        // one shown leaves it alone.
        if (activity.isCurrentFragment(this)) {
            activity.findViewById<TextView>(ResourceIds.textViewToolbarTitle).text = title
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(PATH_KEY, path)
        outState.putString(TITLE_KEY, title)
        outState.putBoolean(SHOW_USER_KEY, myLocationEnabled)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        super.onMapReady(googleMap)
        loadGpxTrack(googleMap, path)
        fitMapToPoints(googleMap)
    }

    companion object {
        const val TAG = "AttachmentFragment"
        private const val PATH_KEY = "path"
        private const val TITLE_KEY = "title"
        private const val SHOW_USER_KEY = "showUser"

        /** path: the downloaded GPX file; showUser: whether the user's position is shown too. */
        fun newInstance(path: String, title: String, showUser: Boolean, mapProviderId: String?, gpxColor: String?) =
            AttachmentFragment().apply {
                arguments = Bundle().apply {
                    putString(PATH_KEY, path)
                    putString(TITLE_KEY, title)
                    putBoolean(SHOW_USER_KEY, showUser)
                    putString(getMapProviderIdKey(), mapProviderId)
                    putString(getGpxColorKey(), gpxColor)
                }
            }
    }
}
