package notifications.data

/** Stored notification data; named as a type only. */
class NotificationData {
    /** One notification's payload. */
    class Payload
}
