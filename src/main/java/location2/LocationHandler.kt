package location2

/**
 * Provides access to the last location.
 */
internal interface LocationHandler {
    /** Whether coarse location is used. */
    var locationCoarse: Boolean

    /** Starts capturing the last location. */
    fun captureLastLocation()

}
