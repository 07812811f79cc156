package app.http

import com.github.kittinunf.fuel.core.Response as NetworkResponse
import com.github.kittinunf.fuel.core.Deserializable as ResponseConverter
import java.nio.charset.Charset

/**
 * Decodes the whole body with the given charset and ignores any charset the response declares.
 */
class StringConverter(private val charset: Charset) : ResponseConverter<String> {
    override fun deserialize(response: NetworkResponse): String {
        return String(response.data, charset)
    }
}
