/*
 * Declares only a mutable LogLevel property for implementers to read and set.
 */
package app.log

/** The push SDK's logging settings. */
interface DebugManager {
    var logLevel: LogLevel
}
