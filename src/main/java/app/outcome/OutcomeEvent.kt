package app.outcome

import app.influence.InfluenceSession
import org.json.JSONArray

/**
 * An outcome event.
 */
interface OutcomeEvent {
    /**
     * The name of the outcome.
     */
    val name: String

    /**
     * The session time of the outcome.
     */
    val sessionTime: Long

    /**
     * The timestamp of the outcome.
     */
    val timestamp: Long

    /**
     * The weight assigned to the outcome.
     */
    val weight: Float

    /**
     * The IDs of the notifications tied to this outcome.
     */
    val notificationIds: JSONArray

    /**
     * The [InfluenceSession] of this outcome.
     */
    val session: InfluenceSession
}
