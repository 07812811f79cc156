package app.lifecycle

/** Told when the application comes and goes; no caller names a member. */
interface ApplicationLifecycleHandler
