package apps.ui

import app.attrs.AppUpdateState

/** Minimal interface for registering app update listeners. */
interface ListenerRegistrar {
    /**
     * The listener is passed as an AppUpdateState.
     */
    fun registerListener(listener: AppUpdateState)
}
