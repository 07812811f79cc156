package net.jalvovia

import com.github.kittinunf.fuel.core.Method
import java.net.HttpURLConnection

/**
 * Sets the request method; PATCH goes through reflection on this connection and on any "delegate"
 * connection it holds.
 */
fun HttpURLConnection.forceMethod(method: Method) {
    when (method) {
        Method.PATCH -> {
            // The connection may wrap a delegate connection, which needs the method as well.
            try {
                val delegateField = this.javaClass.getDeclaredField("delegate")
                delegateField.isAccessible = true
                // A null delegate is skipped, and a class without a "delegate" field ends in the
                // empty catch.
                val delegate = delegateField.get(this) as HttpURLConnection?
                delegate?.forceMethod(method)
            } catch (e: NoSuchFieldException) {
            }

            // setRequestMethod rejects PATCH, so the field is written directly.
            setMethodField(this, this::class.java as Class<in HttpURLConnection>, method)
        }

        else -> {
            // Other methods use the normal setter, which throws ProtocolException once the
            // connection is connected.
            requestMethod = method.value
        }
    }
}

// Walks up the class hierarchy until a "method" field is found.
private fun setMethodField(connection: HttpURLConnection, clazz: Class<in HttpURLConnection>, method: Method) {
    try {
        val methodField = clazz.getDeclaredField("method")
        methodField.isAccessible = true
        methodField.set(connection, method.value)
    } catch (e: NoSuchFieldException) {
        // Recursion stops once the superclass is no longer an HttpURLConnection, so nothing is
        // written if no level declares "method".
        if (HttpURLConnection::class.java.isAssignableFrom(clazz.superclass)) {
            setMethodField(connection, clazz.superclass!!, method)
        }
    }
}
