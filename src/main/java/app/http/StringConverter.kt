package app.http

import network.NetworkResponse
import network.ResponseConverter
import java.nio.charset.Charset

/**
 * Decodes the whole body with the given charset and ignores any charset the response declares.
 */
class StringConverter(private val charset: Charset) : ResponseConverter<String> {
    override fun convert(response: NetworkResponse): String {
        return String(response.bytes(), charset)
    }
}
