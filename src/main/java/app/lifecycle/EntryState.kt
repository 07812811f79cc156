package app.lifecycle

/** How the app was entered; named as a type only. */
enum class EntryState
