/*
 * Contract for a suspending background run, with a nullable scheduling value.
 */
package background

interface BackgroundRunScheduler {
    val scheduleBackgroundRunIn: Long?

    suspend fun backgroundRun()
}
