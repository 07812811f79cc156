/*
 * Fuel deserializer that decodes the whole response body into a String using the given charset.
 */
package app.http

import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.core.Deserializable
import java.nio.charset.Charset

class StringConverter(private val charset: Charset) : Deserializable<String> {
    override fun deserialize(response: Response): String {
        return String(response.data, charset)
    }
}
