package push

/** A received push notification; named as a type only. */
class PushNotification
