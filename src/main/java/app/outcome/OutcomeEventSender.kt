package app.outcome

/**
 * Sends outcome events.
 */
interface OutcomeEventSender {
    /**
     * Sends an outcome with the given name.
     *
     * @param name The name of the outcome.
     * @return The resulting outcome event.
     */
    suspend fun sendOutcomeEvent(name: String): OutcomeEvent

    /**
     * Sends an outcome with the given name and a custom [value].
     *
     * @param name The name of the outcome.
     * @param value The value of the outcome event.
     * @return The resulting outcome event.
     */
    suspend fun sendOutcomeEventWithValue(name: String, value: Float): OutcomeEvent

    /**
     * Sends a session end outcome with the provided [sessionTime].
     *
     * @param sessionTime The total time the app was in active use.
     * @return The resulting outcome event.
     */
    suspend fun sendSessionEndOutcomeEvent(sessionTime: Long): OutcomeEvent

    /**
     * Sends a unique outcome with the given name.
     *
     * @param name The name of the outcome.
     * @return The resulting outcome event.
     */
    suspend fun sendUniqueOutcomeEvent(name: String): OutcomeEvent
}
