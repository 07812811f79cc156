/*
 * Builds Realm queries over stored Post objects and marks posts as seen. Each public query starts
 * from every Post and adds filters in a fixed order: id or active first, then seen, then the
 * user-group filter, and sorting last. The returned queries are not run, so callers choose
 * findFirst or findAll. markAllSeen reuses the active-unseen query and records each post's seen
 * state on both the Post and a matching Toggle row.
 */
package app.dao

import app.download2.filterByUserGroups
import app.model.Post
import app.model.Toggle
import io.realm.Realm
import io.realm.RealmQuery
import io.realm.Sort

class MessageQueries internal constructor(private val dao: RealmDao) {
    private fun queryMessages(realm: Realm): RealmQuery<Post> {
        return realm.where(Post::class.java)
    }

    private fun whereActive(query: RealmQuery<Post>): RealmQuery<Post> {
        return query.equalTo("active", true)
    }

    private fun whereNotSeen(query: RealmQuery<Post>): RealmQuery<Post> {
        return query.equalTo("seen", false)
    }

    private fun whereLog(query: RealmQuery<Post>): RealmQuery<Post> {
        return query.equalTo("type", "log")
    }

    private fun whereId(query: RealmQuery<Post>, id: String): RealmQuery<Post> {
        return query.equalTo("id", id)
    }

    /**
     * Descending order puts the newest post first.
     */
    private fun sortByCreated(query: RealmQuery<Post>): RealmQuery<Post> {
        return query.sort("created", Sort.DESCENDING)
    }

    fun queryById(id: String): RealmQuery<Post> {
        return queryMessages(dao.realm)
                .let { whereId(it, id) }
    }

    fun queryActiveById(id: String): RealmQuery<Post> {
        return queryMessages(dao.realm)
                .let { whereId(it, id) }
                .let { whereActive(it) }
                .filterByUserGroups()
    }

    fun queryActiveSortedByCreated(): RealmQuery<Post> {
        return queryMessages(dao.realm)
                .let { whereActive(it) }
                .filterByUserGroups()
                .let { sortByCreated(it) }
    }

    /**
     * markAllSeen relies on this query to find the posts it updates, so any filter added here also
     * limits which posts are marked.
     */
    fun queryActiveNotSeenSortedByCreated(): RealmQuery<Post> {
        return queryMessages(dao.realm)
                .let { whereActive(it) }
                .let { whereNotSeen(it) }
                .filterByUserGroups()
                .let { sortByCreated(it) }
    }

    fun queryLogs(): RealmQuery<Post> {
        return queryMessages(dao.realm)
                .let { whereLog(it) }
    }

    /**
     * Setting fields and calling createObject both need an open write transaction on dao.realm.
     * This method does not start one, so the caller must.
     */
    fun markAllSeen() {
        for (message in queryActiveNotSeenSortedByCreated().findAll()) {
            message.seen = true
            // The Toggle row is found by the same id as the post. This keeps one seen flag per
            // post id.
            var toggle: Toggle? = dao.realm.where(Toggle::class.java)
                    .equalTo("id", message.id).findFirst()
            if (toggle == null) {
                // If the post has no Toggle yet, one is created with the post id as its primary
                // key. Later calls then find this row instead of creating another.
                toggle = dao.realm.createObject(Toggle::class.java, message.id)
            }
            // The flag is written only when it is still false.
            if (!toggle!!.seen) {
                toggle.seen = true
            }
        }
    }

    // The same members under the other names callers use
    fun queryMessages() = queryActiveSortedByCreated()
    fun byId(id: String) = queryById(id)
    fun clear() = markAllSeen()
}
