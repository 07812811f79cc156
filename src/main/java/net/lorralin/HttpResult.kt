/*
 * Holds a response; success means status 200, 201, 202 or 304 only.
 */
package net.lorralin

class HttpResult(val statusCode: Int, val payload: String?, val throwable: Throwable? = null) {
    fun isSuccess(): Boolean {
        return statusCode == 200 || statusCode == 202 || statusCode == 304 || statusCode == 201
    }
}
