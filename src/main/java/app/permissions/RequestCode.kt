package app.permissions

/** Request codes of the app's permission requests, as the results come back with them. */
enum class RequestCode(val code: Int) {
    /** The code requestLocationPermissions() asks with (LocationActivity's default code). */
    LOCATION_PERMISSION(124)
}
