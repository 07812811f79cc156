package app.dao

import app.model.AppSettings
import app.model.Item
import io.realm.Realm
import io.realm.RealmQuery
import java.util.Date

class StatDao(private val dao: RealmDao) {

    /**
     * When no AppSettings record exists, nothing is recorded. The Item stores the viewed
     * category's or sheet's id and the type, under the app id of the settings row.
     */
    fun addStat(type: String, id: Long) {
        val settings = dao.realm.where(AppSettings::class.java).findFirst()
        if (settings != null) {
            val stat = dao.realm.createObject(Item::class.java)
            stat.id = id
            stat.type = type
            stat.appId = settings.id
        }
    }

    /**
     * Both conditions apply to one query, so only stats of this appId that are also dated before
     * time match.
     */
    fun queryStatsBefore(appId: Long, time: Date): RealmQuery<Item> {
        return filterBeforeDate(
            filterByAppId(queryStatsIn(dao.realm), appId),
            time
        )
    }

    private fun filterByAppId(
        query: RealmQuery<Item>,
        appId: Long
    ): RealmQuery<Item> {
        return query.equalTo("appId", appId)
    }

    private fun filterBeforeDate(
        query: RealmQuery<Item>,
        time: Date
    ): RealmQuery<Item> {
        return query.lessThanOrEqualTo("date", time)
    }

    private fun queryStatsIn(realm: Realm): RealmQuery<Item> {
        return realm.where(Item::class.java)
    }

    fun queryStats(): RealmQuery<Item> {
        return queryStatsIn(dao.realm)
    }

    fun deleteStatsBefore(appId: Long, time: Date) {
        // Uses the same appId and date filter as queryStatsBefore.
        dao.getStatDao().queryStatsBefore(appId, time).findAll().deleteAllFromRealm()
    }

    // The same members under the other names callers use
    fun all() = queryStats()
    fun markSent(appId: Long, date: Date) = deleteStatsBefore(appId, date)
}
