/*
 * Declares no functions; it only nests an enum without constants.
 */
package device

interface DeviceService {
    /** The kind of device a notification went to; named as a type only. */
    enum class DeviceType
}
