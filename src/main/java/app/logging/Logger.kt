/*
 * Hands out a Tree per tag whose methods write to android.util.Log at debug, info or error level.
 * The several method names at each level are aliases of one method.
 */
package app.logging

import android.util.Log

/**
 * The app's logger, over android.util.Log: `Logger.tag("Cart").info("...")`. The code reaches it
 * under several names (logging.Logger, app.log.Logger, bi.Logger ...): those imports point here.
 */
object Logger {
    /**
     * A null tag falls back to App.
     */
    fun tag(tag: String?): Tree = Tree(tag ?: "App")
    fun forTag(tag: String?): Tree = tag(tag)
    fun withTag(tag: String?): Tree = tag(tag)
    fun tagged(tag: String?): Tree = tag(tag)

    class Tree(private val tag: String) {
        fun log(message: String?) = debug(message)
        fun d(message: String?) = debug(message)
        fun debug(message: String?) {
            // toString turns a null message into the text null before logging.
            Log.d(tag, message.toString())
        }

        fun info(message: String?) {
            Log.i(tag, message.toString())
        }

        fun e(message: String?) = error(message)
        fun e(throwable: Throwable?) = error(throwable)
        fun error(message: String?) {
            Log.e(tag, message.toString())
        }

        fun error(throwable: Throwable?) {
            // Logs the throwable's message, or null as text, together with the throwable itself,
            // so its stack trace is logged as well.
            Log.e(tag, throwable?.message.toString(), throwable)
        }

        fun exception(throwable: Throwable?) = error(throwable)
    }
}
