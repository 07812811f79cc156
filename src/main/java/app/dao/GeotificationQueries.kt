package app.dao

import app.download2.filterByUserGroups
import app.model.Condition
import io.realm.Realm
import io.realm.RealmQuery

class GeotificationQueries internal constructor(private val dao: RealmDao) {
    private fun queryGeotifications(realm: Realm): RealmQuery<Condition> {
        return realm.where(Condition::class.java)
    }

    private fun whereActive(query: RealmQuery<Condition>): RealmQuery<Condition> {
        return query.equalTo("active", true)
    }

    private fun whereId(query: RealmQuery<Condition>, id: Long): RealmQuery<Condition> {
        return query.equalTo("id", id)
    }

    /**
     * Select one active condition with the given id that passes [filterByUserGroups].
     * @return Selected condition, or null if there is none.
     */
    fun findById(geotificationId: Long): Condition? {
        return queryGeotifications(dao.realm)
                .let { whereId(it, geotificationId) }
                .let { whereActive(it) }
                .filterByUserGroups()
                .findFirst()
    }

    /**
     * Unlike queryActive, this keeps inactive conditions and does not apply filterByUserGroups.
     */
    fun queryAll(): RealmQuery<Condition> {
        return queryGeotifications(dao.realm)
    }

    /**
     * Returns only active conditions that pass filterByUserGroups. Callers can add more filters
     * before running the query.
     */
    fun queryActive(): RealmQuery<Condition> {
        return queryGeotifications(dao.realm)
                .let { whereActive(it) }
                .filterByUserGroups()
    }

    // The same members under the other names callers use
    fun queryGeotifications() = queryAll()
    fun queryActiveAndAllowed() = queryActive()
}
