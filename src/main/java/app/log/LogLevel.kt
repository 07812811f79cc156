/*
 * Log levels ordered from NONE up to VERBOSE.
 */
package app.log

enum class LogLevel {
    NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE;

    companion object {
        /**
         * Looks up by ordinal, so fromInt(2) gives ERROR.
         */
        @JvmStatic
        fun fromInt(id: Int) = LogLevel.values()[id]
    }

}
