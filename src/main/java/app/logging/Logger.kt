package app.logging

import android.util.Log

/**
 * The app's tag logger over android.util.Log, under the factory and method names its callers use.
 */
object Logger {
    fun tag(tag: String) = Tree(tag)
    fun forTag(tag: String) = Tree(tag)
    fun withTag(tag: String) = Tree(tag)
    fun tagged(tag: String) = Tree(tag)

    class Tree(private val tag: String) {
        fun log(message: String) { Log.d(tag, message) }
        fun d(message: String) { Log.d(tag, message) }
        fun debug(message: String) { Log.d(tag, message) }
        fun i(message: String) { Log.i(tag, message) }
        fun info(message: String) { Log.i(tag, message) }
        fun w(message: String) { Log.w(tag, message) }
        fun warn(message: String) { Log.w(tag, message) }
        fun e(message: String) { Log.e(tag, message) }
        fun error(message: String) { Log.e(tag, message) }
        fun e(error: Throwable?) { Log.e(tag, error?.message, error) }
        fun error(error: Throwable?) { Log.e(tag, error?.message, error) }
        fun exception(error: Throwable?) { Log.e(tag, error?.message, error) }
    }
}
