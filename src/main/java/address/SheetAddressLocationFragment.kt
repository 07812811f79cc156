/*
 * Shows a sheet's located addresses, or one given point, as map markers titled with the sheet's
 * title. newInstance puts the sheet id, title and optional point into arguments. onCreate reads
 * them back, and onSaveInstanceState writes the same three keys so a recreated fragment shows the
 * same points. onMapReady turns the point, or else the stored addresses, into markers, extends the
 * bounds with each one, then fits the map to them.
 */
package address

import android.os.Bundle
import android.widget.TextView
import app.attrs.ResourceIds
import app.map2.GpxMapFragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

/** A sheet's addresses on the map (or only the one given), under the sheet's title. */
class SheetAddressLocationFragment : GpxMapFragment() {

    private var sheetId = ""
    private var title = ""
    private var coords: LatLng? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (savedInstanceState ?: arguments)!!.let {
            sheetId = it.getString(SHEET_ID_KEY)!!
            title = it.getString(TITLE_KEY) ?: ""
            coords = it.getParcelable(COORDS_KEY)
        }
        myLocationEnabled = true
        centerOnMarker = true
    }

    override fun onResume() {
        super.onResume()
        // Only the fragment on top writes the toolbar title, so one resumed underneath doesn't
        // overwrite the title of the visible screen.
        if (activity.isCurrentFragment(this)) {
            activity.findViewById<TextView>(ResourceIds.textViewToolbarTitle).text = title
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(SHEET_ID_KEY, sheetId)
        outState.putString(TITLE_KEY, title)
        outState.putParcelable(COORDS_KEY, coords)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        super.onMapReady(googleMap)
        // A given point wins. Otherwise only addresses with both latitude and longitude become
        // points. An unknown sheet, or one with no located address, gives an empty list and so no
        // markers.
        val points = coords?.let { listOf(it) }
            ?: activity.dao.sheetDao.getSheet(sheetId)?.addresses
                ?.filter { it.latitude != null && it.longitude != null }
                ?.map { LatLng(it.latitude!!, it.longitude!!) }
            ?: emptyList()
        points.forEach { point ->
            googleMap.addMarker(MarkerOptions().position(point).title(title))?.let { markers.add(it) }
            extendBounds(point)
        }
        fitMapToPoints(googleMap)
    }

    companion object {
        const val TAG = "SheetAddressLocationFragment"
        private const val SHEET_ID_KEY = "sheetId"
        private const val TITLE_KEY = "title"
        private const val COORDS_KEY = "coords"

        /** coords: the one address to show; null shows all the sheet's addresses. */
        fun newInstance(sheetId: String, title: String?, coords: LatLng?) =
            SheetAddressLocationFragment().apply {
                arguments = Bundle().apply {
                    putString(SHEET_ID_KEY, sheetId)
                    putString(TITLE_KEY, title)
                    putParcelable(COORDS_KEY, coords)
                }
            }
    }
}
