package app.http

import network.NetworkResponse
import network.ResponseConverter

/**
 * Returns the raw response body unchanged, with no decoding.
 */
class BytesConverter : ResponseConverter<ByteArray> {
    override fun convert(response: NetworkResponse): ByteArray {
        return response.bytes()
    }
}
