/*
 * Creates a Thread that runs the given lambda, applying only the options that differ from their
 * defaults, and starts it unless start is false.
 */
package threading

fun newThread(
        start: Boolean = true,
        daemon: Boolean = false,
        classLoader: ClassLoader? = null,
        name: String? = null,
        priority: Int = -1,
        runnable: () -> Unit
): Thread {
    val thread: Thread = object : Thread() {
        override fun run() {
            runnable()
        }
    }
    if (daemon) thread.isDaemon = true
    // The default of -1 and any value at or below zero keep the priority the thread was created
    // with.
    if (priority > 0) thread.priority = priority
    if (name != null) thread.name = name
    if (classLoader != null) thread.contextClassLoader = classLoader
    if (start) thread.start()
    return thread
}
