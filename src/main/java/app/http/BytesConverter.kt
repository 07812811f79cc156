package app.http

import com.github.kittinunf.fuel.core.Response as NetworkResponse
import com.github.kittinunf.fuel.core.Deserializable as ResponseConverter

/**
 * Returns the raw response body unchanged, with no decoding.
 */
class BytesConverter : ResponseConverter<ByteArray> {
    override fun deserialize(response: NetworkResponse): ByteArray {
        return response.data
    }
}
