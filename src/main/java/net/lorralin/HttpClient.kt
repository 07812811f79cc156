/*
 * Declares suspend HTTP calls for each verb, all returning HttpResult; only get accepts an
 * optional bearer token.
 */
package net.lorralin

import org.json.JSONObject

interface HttpClient {
    suspend fun get(url: String, bearerToken: String? = null): HttpResult
    suspend fun post(
        url: String, body: JSONObject
    ): HttpResult

    suspend fun put(
        url: String, body: JSONObject
    ): HttpResult

    suspend fun patch(
        url: String, body: JSONObject
    ): HttpResult

    suspend fun delete(url: String): HttpResult
}
