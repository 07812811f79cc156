/*
 * Fuel deserializer that returns the raw response body bytes with no decoding.
 */
package app.http

import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.core.Deserializable

class BytesConverter : Deserializable<ByteArray> {
    override fun deserialize(response: Response): ByteArray {
        return response.data
    }
}
