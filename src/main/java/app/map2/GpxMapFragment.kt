/*
 * Shows a Google map in a fragment, can replace the base map with tiles from one of two tile
 * services, and draws GPX tracks and a saved-location marker on it. The fragment arguments, or the
 * saved state after recreation, supply the tile provider key and the track colour. onCreateView
 * resets the bounds state and asks the child map fragment for the map. When the map arrives,
 * onMapReady sets up the overlay, info windows, controls and marker, then stores the map. Callers
 * add tracks and frame them with fitMapToPoints, and every added point grows one shared bounds
 * builder and point count.
 */
package app.map2

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.attrs.ResourceIds
import app.clicks.OnClickManager
import app.extensions.animateCameraToBounds
import app.extensions.hasLocationPermissions
import app.extensions.moveCameraToBounds
import app.util.AppColors
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import app.logging.Logger
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.android.gms.maps.model.UrlTileProvider
import io.ticofab.androidgpxparser.parser.GPXParser
import io.ticofab.androidgpxparser.parser.domain.TrackPoint
import java.io.FileInputStream
import java.net.URL
import v2.ProfileFragment

open class GpxMapFragment : Fragment(), OnMapReadyCallback {

    lateinit var activity: AppActivity
    private var mapProviderId: String? = null

    var myLocationEnabled : Boolean = false
    var showSavedMarker : Boolean = false
    /**
     * Links each marker to its sheet data. The info window adapter reads it for the address line,
     * and the info window click handler reads it for the sheet to open.
     */
    val markerInfos = HashMap<Marker, SheetInfo>()

    private var themeColor: Int = 0
    lateinit var gpxColor: String

    private var googleMap: GoogleMap? = null

    /**
     * Collects every point passed to extendBounds. It is replaced in onCreateView so a recreated
     * view does not frame points from an earlier map.
     */
    var boundsBuilder = LatLngBounds.Builder()
        private set
    var markers: MutableList<Marker> = ArrayList()
        private set
    /**
     * Counts calls to extendBounds, not distinct points. Two identical points still give 2.
     */
    var pointCount = 0
        private set
    var centerOnMarker = false
    var compactZoom = false

    private var mapContainer : ViewGroup? = null
    private var infoWindowView : ViewGroup? = null

    /**
     * Data attached to a marker. An empty sheetId means clicking the info window opens nothing, as
     * with the saved-location marker.
     */
    inner class SheetInfo(
        val sheetId : String,
        val address : String?,
        val categoryId : String
    )

    companion object {

        private val GPX_COLOR_KEY = "gpxColor"
        /**
         * Public accessors let callers put the colour and provider values into the fragment
         * arguments under the same keys onCreate reads.
         */
        fun getGpxColorKey(): String {
            return GPX_COLOR_KEY
        }

        private val MAP_PROVIDER_ID_KEY = "mapProviderId"
        fun getMapProviderIdKey(): String {
            return MAP_PROVIDER_ID_KEY
        }

        // Map type values in the order of the dialog items: normal, terrain, satellite, hybrid
        private val MAP_TYPE_IDS = intArrayOf(1, 3, 2, 4)
    }

    /**
     * Only the hue of the colour survives, because the default marker is tinted by hue alone. For
     * example, "#007AFF" has R=0, G=122, B=255, which gives a hue of about 211 degrees.
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    protected fun defaultMarkerForColor(color: String): BitmapDescriptor {
        val hsv = FloatArray(3)
        val colorValue = Color.parseColor(color)
        Color.colorToHSV(colorValue, hsv)
        return BitmapDescriptorFactory.defaultMarker(hsv[0])
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity = super.getActivity() as AppActivity

        // On first creation the values come from the arguments. After recreation they come from
        // the bundle written by onSaveInstanceState.
        mapProviderId =
            (if (savedInstanceState == null) arguments else savedInstanceState)?.getString(MAP_PROVIDER_ID_KEY)

        themeColor = AppColors.getColor(activity.appPreferences)

        // Falls back to "#007AFF" when no colour was given. gpxColor is therefore always
        // initialised before loadGpxTrack or onSaveInstanceState reads it.
        gpxColor =
            (if (savedInstanceState == null) arguments else savedInstanceState)?.getString(GPX_COLOR_KEY)
                ?: "#007AFF"

    }

    /**
     * With more than one counted point, animates to the collected bounds. With no such points but
     * exactly one marker, centres on that marker at zoom 10 in compact mode and 12 otherwise. In
     * any other case the camera is left unchanged.
     */
    fun fitMapToPoints(googleMap: GoogleMap){
        if (pointCount > 1){
            val bounds = boundsBuilder.build()
            googleMap.animateCameraToBounds(activity, bounds)
        }
        else if (markers.size == 1){
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.Builder().target(markers[0].position).zoom(if (compactZoom) 10f else 12f ).build()))
        }
    }

    private fun showMapTypeDialog(view: View) {
        // Does nothing until onMapReady has stored the map.
        val googleMap = googleMap ?: return

        val mapTypesArray = arrayOf<CharSequence>(
            activity.getString(R.string.map_type_normal),
            activity.getString(R.string.map_type_terrain),
            activity.getString(R.string.map_type_satellite),
            activity.getString(R.string.map_type_hybride)
        )

        var selectedMapType = 0

        // Converts the map's current type constant into its dialog index so the matching item
        // starts checked. Any other type, such as 0 when a tile overlay is active, leaves the
        // first item checked.
        when (googleMap.mapType){
            1 -> {
                selectedMapType = 0
            }
            3 -> {
                selectedMapType = 1
            }
            2 -> {
                selectedMapType = 2
            }
            4 -> {
                selectedMapType = 3
            }
        }

        MaterialDialog.Builder(activity)
            .title(getString(R.string.select_the_type_of_map))
            .items(*mapTypesArray)
            .itemsCallbackSingleChoice(selectedMapType) { dialog, v, which, sequence -> onMapTypeSelected( dialog, v, which, sequence ) }
            .positiveText(resources.getString(android.R.string.ok))
            .negativeText(resources.getString(android.R.string.cancel))
            .cancelable(true)
            .show()
    }

    /**
     * The index is a dialog position, and MAP_TYPE_IDS turns it back into a map type constant.
     * Returning true accepts the selection.
     */
    private fun onMapTypeSelected(dialog: MaterialDialog?, view: View?, index: Int, text: CharSequence?): Boolean {

        googleMap?.mapType = MAP_TYPE_IDS[index]

        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // The inflated layout must contain the child SupportMapFragment with id map. Without it
        // getMapAsync is never called and onMapReady never runs.
        mapContainer = inflater.inflate(R.layout.fragment_map_sheets, container, false) as ViewGroup

        boundsBuilder = LatLngBounds.Builder()
        markers = ArrayList()
        pointCount = 0

        val supportMapFragment = (childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?)
        // onMapReady on this fragment receives the map asynchronously.
        supportMapFragment?.getMapAsync(this)

        return mapContainer
    }

    override fun onDestroy() {

        // The child map fragment is removed only while the fragment is still attached.
        // commitAllowingStateLoss is used because state may already have been saved by the time
        // onDestroy runs.
        if (super.getActivity() != null) {
            val mapFragment = childFragmentManager.findFragmentById(R.id.map)
            if (mapFragment != null) {
                val fragmentManager = childFragmentManager
                if (fragmentManager != null) {
                    val fragmentTransaction = fragmentManager.beginTransaction()
                    if (fragmentTransaction != null) {
                        val fragmentRemove = fragmentTransaction.remove(mapFragment)
                        if (fragmentRemove != null) {
                            fragmentRemove.commitAllowingStateLoss()
                        }
                    }
                }
            }
        }

        super.onDestroy()
    }

    /**
     * Turns on the my-location layer when the page becomes visible, provided the map is ready and
     * the permission is granted. This covers the case where the permission was granted after
     * onMapReady ran.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        val googleMap = googleMap
        if (isVisibleToUser &&
            googleMap != null &&
            !googleMap.isMyLocationEnabled &&
            activity.hasLocationPermissions()) {

            enableMyLocation(googleMap)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // A null provider id is not written, so after recreation onCreate reads null and no tile
        // overlay is used.
        if (mapProviderId != null) {
            outState.putString(MAP_PROVIDER_ID_KEY, mapProviderId)
        }
        outState.putString(GPX_COLOR_KEY, gpxColor)
    }

    override fun onResume() {
        super.onResume()
        // Full sensor lets the activity rotate into all four orientations while this fragment is
        // resumed.
        super.getActivity()?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireView().findViewById<View>(ResourceIds.tintedImageView) as ImageView).drawable.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(
                    activity,
                    R.color.beauty_gray
                ), BlendModeCompat.SRC_ATOP
            )
    }

    override fun onMapReady(googleMap: GoogleMap) {

        // Returns early without storing the map when the view or layout is gone. In that case the
        // dialog and visibility hint keep finding a null map.
        val layout = view?.findViewById<LinearLayout>(ResourceIds.mapTypeLayout) ?: return

        var tileOverlay: TileOverlay? = null

        // A provider id matching no enum key leaves tileOverlay null, so the standard map and the
        // type selector are used.
        mapProviderId?.let { providerId ->

            val mapProvider = MapProvider.values().firstOrNull { it.getKey() == providerId }
            mapProvider?.let { provider ->

                googleMap.mapType = 0
                view?.findViewById<LinearLayout>(ResourceIds.mapTypeLayout)?.visibility = View.GONE

                when (provider) {

                    MapProvider.ignFrance -> {
                        tileOverlay = googleMap.addTileOverlay(TileOverlayOptions().tileProvider(FranceTileProvider(provider)))
                    }

                    MapProvider.ignBelgium -> {
                        tileOverlay = googleMap.addTileOverlay(TileOverlayOptions().tileProvider(BelgiumTileProvider(provider)))
                    }
                }
            }
        }

        if (tileOverlay == null) {
            view?.findViewById<LinearLayout>(ResourceIds.mapTypeLayout)?.visibility = View.VISIBLE
            // ProfileFragment subclasses start on the hybrid type, which is MAP_TYPE_IDS index 3,
            // value 4.
            if (this is ProfileFragment) {
                googleMap.mapType = MAP_TYPE_IDS[3]
            }
        }

        layout.setOnClickListener { view -> showMapTypeDialog( view ) }

        googleMap.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {

            // Returning null here keeps the default window frame, and getInfoContents supplies
            // only the inner content.
            override fun getInfoWindow(marker: Marker): View? {
                return null
            }

            override fun getInfoContents(marker: Marker): View? {

                // A single view is inflated once and refilled for every marker, which is why each
                // field is reset on every call.
                if (infoWindowView == null) {
                    infoWindowView = activity.layoutInflater.inflate(R.layout.map_sheet_address_info, null) as ViewGroup

                }

                infoWindowView?.let { view ->

                    (view.findViewById<View>(R.id.textViewTitle) as TextView).text = marker.title
                    (view.findViewById<View>(R.id.textViewTitle) as TextView).visibility = if (marker.title?.isNotEmpty() == true) View.VISIBLE else View.GONE

                    val textView = view.findViewById<View>(R.id.textViewAddress) as TextView
                    val address = markerInfos[marker]?.address

                    textView.text = address ?: ""
                    textView.visibility = if (address == null) View.GONE else View.VISIBLE
                }

                return infoWindowView
            }

        })

        googleMap.setOnInfoWindowClickListener { marker -> onMarkerInfoWindowClick(marker) }

        googleMap.uiSettings.isMapToolbarEnabled = true
        googleMap.isBuildingsEnabled = true
        googleMap.uiSettings.isCompassEnabled = true
        googleMap.uiSettings.isZoomControlsEnabled = true
        googleMap.uiSettings.isMyLocationButtonEnabled = true

        if (myLocationEnabled &&
            activity.hasLocationPermissions() &&
            !googleMap.isMyLocationEnabled) {

            enableMyLocation(googleMap)
        }

        // The saved location is shown when the preference asks for it or when showSavedMarker is
        // set. It still needs both coordinates to be stored.
        if (activity.appPreferences.showLocationMarker() || showSavedMarker) {

            val longitude = activity.appPreferences.longitude
            val latitude = activity.appPreferences.latitude
            if (longitude != null && latitude != null) {

                val latLng = LatLng(latitude, longitude)

                val markerOptions = MarkerOptions().position(latLng).title(activity.appPreferences.getLocationName())

                val marker = googleMap.addMarker(markerOptions)!!
                marker.tag = latLng.toString()
                markers.add(marker)

                // Builds an address such as "12 Main St, Apt 3, Lyon". The complement and its
                // comma are left out when the complement is empty. The empty sheetId keeps this
                // marker's info window from opening a sheet.
                markerInfos[marker] = SheetInfo(
                    "",
                    "${activity.appPreferences.getAddressNumber()} ${activity.appPreferences.getAddressStreet()}${if (activity.appPreferences.getAddressComplement().isEmpty()) "" else ", ${activity.appPreferences.getAddressComplement()}"}, ${activity.appPreferences.getAddressCity()}",
                    ""
                )
                // Only with centerOnMarker does the saved location count toward the bounds that
                // fitMapToPoints frames.
                if (centerOnMarker) {
                    extendBounds(latLng)
                }
            }
        }
        // Assigned last, so the dialog and visibility hint only see the map once its setup is
        // complete.
        this.googleMap = googleMap

    }

    private fun onMarkerInfoWindowClick(marker: Marker) {

        val infos = markerInfos[marker]
        infos?.let {
            val sheetId = it.sheetId
            if (sheetId.isNotEmpty()) {
                OnClickManager.openSheet(activity, sheetId, it.categoryId)
            }
        }
    }

    /**
     * Adds the user's location to the bounds and, once at least two points are counted, frames
     * them all. Returning true consumes the click. Returning false, when there is no location or
     * too few points, lets the map perform its default move to the user's location.
     */
    private fun onMyLocationButtonClick(googleMap: GoogleMap): Boolean {

        val location = activity.mUserLocationViewModel.location.value as Location?
        if (location != null) {

            val latLng = LatLng(location.latitude, location.longitude)
            // Each click adds the location again, so pointCount grows with every press.
            extendBounds(latLng)

            if (pointCount > 1) {
                val value = boundsBuilder.build()
                googleMap.moveCameraToBounds(activity, value)
                return true
            }
        }
        return false
    }

    fun extendBounds(latLng: LatLng) {
        boundsBuilder.include(latLng)
        ++pointCount
    }

    /**
     * Every element must be a TrackPoint, or the cast throws ClassCastException. Each point also
     * extends the shared bounds, so fitMapToPoints called afterwards frames the whole track.
     */
    fun drawTrack(googleMap: GoogleMap, points: List<*>, color: Int) {
        val trackPoints = points.map { it as TrackPoint }
        val polylineOptions = PolylineOptions()
        val pointIterator = trackPoints.iterator()
        while (pointIterator.hasNext()) {
            val point = pointIterator.next()
            val latLng = LatLng(point.latitude!!, point.longitude!!)
            polylineOptions.add(latLng)
            extendBounds(latLng)
        }
        polylineOptions.color(color)
        polylineOptions.width(10.0f)

        // The high z-index draws the track above shapes with a lower z-index.
        googleMap.addPolyline(polylineOptions).zIndex = 1000.0F
    }

    /**
     * Callers must check the location permission first, as onMapReady and setUserVisibleHint do.
     * The map throws SecurityException when the permission is missing.
     */
    @SuppressLint("MissingPermission")
    fun enableMyLocation(googleMap: GoogleMap) {
        googleMap.isMyLocationEnabled = true
        googleMap.setOnMyLocationButtonClickListener {
            this.onMyLocationButtonClick(googleMap)
        }
    }

    /**
     * Each track segment becomes its own polyline, so gaps between segments are not joined.
     */
    fun loadGpxTrack(googleMap: GoogleMap, gpxPath: String) {
        val gpxParser = GPXParser()
        val color = Color.parseColor(gpxColor)
        try {
            val parsedGpx = gpxParser.parse(FileInputStream(gpxPath))

            if (parsedGpx != null) {
                val tracks = parsedGpx.tracks
                if (tracks != null) {
                    for (track in tracks) {
                        val segments = track.trackSegments
                        if (segments != null) {
                            for (segment in segments) {

                                val points = segment.trackPoints
                                if (points != null)
                                    drawTrack(
                                        googleMap = googleMap,
                                        points = points,
                                        color = color
                                    )
                            }
                        }
                    }
                }
            }
        } catch (exception: Exception) {
            // Any failure, including a missing file or a parse error, is logged under the "GPX"
            // tag and stops further drawing. Polylines already added stay on the map.
            val logger = Logger.tag("GPX")
            val errorMessage = exception.localizedMessage ?: exception.message ?: "error"
            logger.error(errorMessage)
        }
    }

    /**
     * Tiles are 256 by 256 pixels. Returning null for a zoom outside the provider's range means
     * the map requests no tile at that level.
     */
    internal inner class BelgiumTileProvider(private val provider: MapProvider) : UrlTileProvider(256, 256) {

        override fun getTileUrl(x: Int, y: Int, z: Int): URL? {
            return if (provider.containsZoom(z))
                provider.getTileUrl(x, y, z)
            else
                null
        }
    }

    internal inner class FranceTileProvider(private val provider: MapProvider) : UrlTileProvider(256, 256) {

        override fun getTileUrl(x: Int, y: Int, z: Int): URL? {
            return if (provider.containsZoom(z))
                provider.getTileUrl(x, y, z)
            else
                null
        }
    }

    enum class MapProvider constructor(private val key: String, private val minZoom: Int, private val maxZoom: Int) {

        ignBelgium("ign_be", 0, 16) {

            override fun getTileUrl(x: Int, y: Int, z: Int): URL {
                // The path puts the zoom first, then the row y, then the column x.
                var url = "https://cartoweb.wmts.ngi.be/1.0.0/topo/default/3857/$z/$y/$x.png"
                return URL(url)
            }
        },
        ignFrance("ign_fr", 0, 17) {
            override fun getTileUrl(x: Int, y: Int, z: Int): URL {
                // The WMTS tile matrix is the zoom, the row is y and the column is x.
                var url = "https://wxs.ign.fr/pratique/geoportail/wmts?"
                url += "SERVICE=WMTS&VERSION=1.0.0&REQUEST=GetTile"
                url += "&STYLE=normal"
                url += "&LAYER=GEOGRAPHICALGRIDSYSTEMS.PLANIGNV2"
                url += "&FORMAT=image/png"
                url += "&TILEMATRIXSET=PM"
                url += "&TILEMATRIX=$z"
                url += "&TILEROW=$y"
                url += "&TILECOL=$x"
                return URL(url)
            }
        };

        fun getKey(): String {
            return key
        }

        /**
         * Both limits are inclusive. For example, ignBelgium accepts 0 through 16, so zoom 17
         * returns false and its tile provider returns null.
         */
        fun containsZoom(zoom: Int): Boolean {
            return zoom >= minZoom && zoom <= maxZoom
        }

        abstract fun getTileUrl(x: Int, y: Int, z: Int): URL
    }

}
