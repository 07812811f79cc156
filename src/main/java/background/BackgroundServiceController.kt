/*
 * Contract for running background services, cancelling them, and flagging job rescheduling.
 */
package background

interface BackgroundServiceController {
    var needsJobReschedule: Boolean
    suspend fun runBackgroundServices()
    fun cancelRunBackgroundServices(): Boolean
}
