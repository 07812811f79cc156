package notifications.data

/**
 * The clause comes back as a builder, so callers can append to it.
 */
interface RecentNotificationsSource {
    /**
     * The where clause for getting recent, uninteracted with notifications.
     */
    fun recentUninteractedWithNotificationsWhere(): StringBuilder
}
