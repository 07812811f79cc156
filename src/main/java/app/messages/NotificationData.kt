package app.messages

/** A notification to display; named as a type only. */
class NotificationData
