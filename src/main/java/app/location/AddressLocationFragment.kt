/*
 * Shows one category's sheet addresses as markers on a Google map, with an optional GPX track
 * drawn over them. newInstance packs the category id and the agenda period flag into the
 * arguments, and onCreate reads them back, or reads the saved state instead after recreation.
 * onSaveInstanceState writes the same two keys again. When the map is ready, onMapReady runs the
 * superclass setup first, then setupMap adds the markers and their info, and fitMapToPoints is
 * called only after every marker and bound point has been registered.
 */
package app.location

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.download2.queryDownloadedDownload
import app.extensions.toAddressString as formatCoordinates
import app.map2.GpxMapFragment
import app.host.MapHost
import app.model.MediaFile
import com.mirivia.papyrus.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import java.io.File

class AddressLocationFragment : GpxMapFragment(), MapHost {

  /**
   * Stays empty until setupMap finds the category, so getTitle returns an empty string before the
   * map is ready.
   */
  private var title: String = ""
  private var categoryId = ""

  private var agendaFuturSelected = false

  companion object {
    /**
     * The key strings here must match the ones read in onCreate and written in
     * onSaveInstanceState. The map provider and GPX colour are stored under keys supplied by the
     * superclass.
     */
    fun newInstance(
      categoryId: String,
      agendaFuturSelected: Boolean,
      mapProviderId: String?,
      gpxColor: String?
    ): AddressLocationFragment {
      return AddressLocationFragment().apply {
        arguments = Bundle().apply {
          putString("categoryId", categoryId)
          putBoolean("isAgendaFuturSelected", agendaFuturSelected)
          putString(getMapProviderIdKey(), mapProviderId)
          putString(getGpxColorKey(), gpxColor)
        }
      }
    }

    @JvmStatic
    val TAG = "AddressLocationFragment"
  }

  override fun isPendingCategoryUpdate() = false

  override fun getTitle(): String = title

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // a saved state takes precedence over the initial arguments
    (savedInstanceState ?: arguments)!!.let {
      categoryId = it.getString("categoryId")!!
      agendaFuturSelected = it.getBoolean("isAgendaFuturSelected", true)
    }
    myLocationEnabled = true
    centerOnMarker = true
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // FULL_SENSOR lets the activity rotate freely for as long as the map fragment is shown.
    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR

    return super.onCreateView(inflater, container, savedInstanceState)
  }

  fun setupMap(googleMap: GoogleMap) {
    // If the id matches no category, nothing is added and the map stays empty.
    val category = activity.dao.deviceDao.findById(categoryId)

    if (category != null) {

      // The shared toolbar is only relabelled when this fragment is the one on screen, so another
      // fragment's title is not overwritten.
      if (activity.isCurrentFragment(this)) {
        activity.findViewById<TextView>(app.attrs.ResourceIds.toolbarTitle).text = category.title
      }
      title = category.title

      // configure type
      if (category.mapStyle.isNotEmpty() && category.categoryRef == null) {
        // Only applied when the category has no categoryRef. Any other string leaves the map type
        // unchanged.
        when (category.mapStyle) {
          "satellite" -> googleMap.mapType = GoogleMap.MAP_TYPE_SATELLITE
          "standard" -> googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL
          "hybrid" -> googleMap.mapType = GoogleMap.MAP_TYPE_HYBRID
        }
      }

      if (!category.multiSelect) {
        // custom style to avoid showing pois
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(activity, R.raw.map_style_json_without_pois))
      }
      // An expanded (not collapsed) category gets a map that cannot be panned by dragging.
      if (!category.collapsed) {
        googleMap.uiSettings.isScrollGesturesEnabled = false
      }

      val sheets = activity.dao.sheetItemDao.queryByCategory(category!!, period = agendaFuturSelected, idFiltered = true, hideHidden = true).findAll()
      // The home filter needs both coordinates, since comparing against a single null value would
      // never match.
      val isHomeValid = activity.appPreferences.homeLatitude != null && activity.appPreferences.homeLongitude != null
      sheets.forEach { sheet ->
        if (sheet.addresses.isNotEmpty()) {
          // One icon is built per sheet and shared by all its addresses. Without mapPinColor the
          // default marker is used.
          val markerIcon = sheet.mapPinColor?.let { defaultMarkerForColor(it) }
          sheet.addresses
            .filter { it.latitude != null && it.longitude != null }
            .forEach { address ->
              if (activity.appPreferences.isHomeFilterEnabled && isHomeValid &&
                address.longitude == activity.appPreferences.homeLongitude && address.latitude == activity.appPreferences.homeLatitude
              ) {
                // skip home location
                return@forEach
              }
              val point = LatLng(address.latitude!!, address.longitude!!)
              val marker = googleMap.addMarker((MarkerOptions().position(point).title(sheet.title).also { marker ->
                markerIcon?.apply { marker.icon(this) }
              }))
              // The tag is the LatLng string form of the marker position.
              marker!!.tag = point.toString()
              markers.add(marker)

              extendBounds(point)

              // A sheet with addressesHidden stores a null address. Otherwise the full address is
              // used, and when getFullAddress returns null the coordinates are formatted for
              // display instead.
              markerInfos[marker] = SheetInfo(sheetId = sheet.id, address = if (sheet.addressesHidden) null else address.getFullAddress() ?: address.formatCoordinates(activity), categoryId = categoryId)
            }
        }
      }

      // The user's current position is added to the bounds only when at least one marker exists,
      // the category is top-level and a location value is known.
      if (pointCount > 0 && category.topLevel) {
        activity.mUserLocationViewModel.location.value?.also { location ->
          boundsBuilder.include(LatLng(location.latitude, location.longitude))
        }
      }

      // gpx
      if (category.gpxUri.isNotEmpty()) {
        // The track is drawn only from a downloaded file that is still on disk. When no such file
        // is found, the GPX step is skipped without any error.
        val media = activity.dao.realm.queryDownloadedDownload(MediaFile.typeCategoryGpx, categoryId, category.gpxName).findFirst()
        if (media != null && media.pathValue.isNotEmpty() && File(media.pathValue).exists()) {
          loadGpxTrack(googleMap, media.pathValue)
        }
      }
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putString("categoryId", categoryId)
    outState.putBoolean("isAgendaFuturSelected", agendaFuturSelected)
  }

  /**
   * setupMap has to run between the superclass map setup and the fitting step, so the bounds
   * already hold every point when the map is fitted.
   */
  override fun onMapReady(googleMap: GoogleMap) {
    super.onMapReady(googleMap)
    setupMap(googleMap)
    super.fitMapToPoints(googleMap)
  }
}
