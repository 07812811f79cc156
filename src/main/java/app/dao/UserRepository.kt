/*
 * Keeps the signed-in CustomerProfile and its related records in Realm. replaceUser reduces the
 * store to one profile, upserts it, rebuilds its groups and replaces all purchases, products and
 * variations from the invoice JSON; handleUserEvent applies pushed delete or update events. The
 * remaining methods edit single fields or return queries built from the companion's private filter
 * extensions, and all writes go to dao.realm inside the caller's write transaction.
 */
package app.dao

import app.download2.clearNestedRelations
import app.model.CustomerProfile
import app.model.Product
import app.model.Purchase
import app.model.Variation
import app.util.AppStatus
import io.realm.Realm
import io.realm.RealmQuery
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Locale

class UserRepository(private val dao: RealmDao) {

    /**
     * Other profiles are removed first, so afterwards userId is the only CustomerProfile; the
     * primary-key createObject runs only when no profile with that id exists, so repeat calls
     * update in place.
     */
    fun replaceUser(
        userId: Long,
        email: String,
        firstName: String,
        lastName: String,
        appId: Long,
        groups: JSONArray?,
        invoices: JSONArray?
    ) {

        val otherUsers = dao.getUserDao().queryOtherUsers(userId).findAll()
        otherUsers.forEach {
            it.clearNestedRelations()
            it.deleteFromRealm()
        }

        val currentUser =
            dao.getUserDao().queryUserById(userId).findFirst()
                ?: dao.realm.createObject(CustomerProfile::class.java, userId)
        currentUser.apply {
            this.appId = appId
            this.email = email
            this.firstName = firstName
            this.lastName = lastName

        }

        // The profile's nested relations are cleared before addConditions fills groups from the
        // array, the same order handleUserEvent uses.
        currentUser.clearNestedRelations()
        dao.addConditions(currentUser.groups, groups)

        // These three tables are emptied for all users, not filtered by id, before the sync; when
        // invoices is null they stay empty.
        dao.realm.where(Purchase::class.java).findAll().deleteAllFromRealm()
        dao.realm.where(Product::class.java).findAll().deleteAllFromRealm()
        dao.realm.where(Variation::class.java).findAll().deleteAllFromRealm()
        invoices?.let {
            // syncOrders receives a day-only yyyy-MM-dd pattern built in the device's default
            // locale.
            dao.invoiceDao.syncOrders(
                it,
                null,
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            )
        }



    }


    /**
     * notEqualTo excludes only the given id, so profiles from every app match.
     */
    fun queryOtherUsers(id: Long): RealmQuery<CustomerProfile> =
        dao.realm.queryUsers()
            .filterNotId(id)

    fun queryUserById(id: Long): RealmQuery<CustomerProfile> =
        dao.realm.queryUsers()
            .filterById(id)

    /**
     * Clears the same data replaceUser removes, but for every profile, leaving no profiles,
     * purchases, products or variations.
     */
    fun deleteAllUsers() {
        val users = dao.realm.where(CustomerProfile::class.java).findAll()
        users.forEach {
            it.clearNestedRelations()
            it.deleteFromRealm()
        }
        dao.realm.where(Purchase::class.java).findAll().deleteAllFromRealm()
        dao.realm.where(Product::class.java).findAll().deleteAllFromRealm()
        dao.realm.where(Variation::class.java).findAll().deleteAllFromRealm()

    }

    /**
     * The callback fires before parsing, so it runs even when getLong or getString throws
     * JSONException for a missing id or status key.
     */
    fun handleUserEvent(jsonObjectUser: JSONObject, callback: (() -> Unit)?) {
        callback?.invoke()

        val id = jsonObjectUser.getLong("id")
        val status = jsonObjectUser.getString("status")
        // status is compared with enum constant names; a value matching none of delete, update or
        // m changes nothing.
        if (status == AppStatus.delete.name) {
            val user = dao.realm
                .where(CustomerProfile::class.java)
                .equalTo("id", id)
                .findFirst()
            user?.let {
                it.clearNestedRelations()
                it.deleteFromRealm()
            }

        } else if (status == AppStatus.update.name || status == AppStatus.m.name) {
            // update and m share this branch, which rebuilds only groups and leaves email, names
            // and address alone; optJSONArray yields null when groups is absent.
            val currentUser = dao.getUserDao().queryUserById(id).findFirst()
            currentUser?.let {
                it.clearNestedRelations()
                dao.addConditions(currentUser.groups, jsonObjectUser.optJSONArray("groups"))
            }

        }

    }

    /**
     * Runs only when the profile exists, and then overwrites all six fields, empty strings
     * included.
     */
    fun updateAddress(
        id: Long,
        street: String,
        street2: String,
        postalCode: String,
        locality: String,
        country: String,
        phoneNumber: String
    ) {
        dao.getUserDao().queryUserById(id).findFirst()?.let {
            it.street = street
            it.street2 = street2
            it.postalCode = postalCode
            it.locality = locality
            it.country = country
            it.phoneNumber = phoneNumber
        }


    }

    fun updateValidatedEmail(id: Long, emailValid: String) {
        dao.getUserDao().queryUserById(id).findFirst()?.email = emailValid

    }

    /**
     * The explicit Realm receiver resolves to the top-level extension rather than this member, so
     * the call does not recurse.
     */
    fun queryConnectedUsers(): RealmQuery<CustomerProfile> = dao.realm
        .queryConnectedUsers()

    fun queryUsersByAppId(appId: Long): RealmQuery<CustomerProfile> =
        dao.realm.queryUsers()
            .filterByAppId(appId)

    fun queryUsersNotInApp(appId: Long): RealmQuery<CustomerProfile> =
        dao.realm.queryUsers()
            .filterNotInAppId(appId)

    companion object UserQueries {
        private fun RealmQuery<CustomerProfile>.filterById(id: Long): RealmQuery<CustomerProfile> =
            equalTo("id", id)

        private fun RealmQuery<CustomerProfile>.filterByAppId(appId: Long): RealmQuery<CustomerProfile> =
            equalTo("appId", appId)

        private fun RealmQuery<CustomerProfile>.filterNotInAppId(appId: Long): RealmQuery<CustomerProfile> =
            notEqualTo("appId", appId)

        private fun RealmQuery<CustomerProfile>.filterNotId(id: Long): RealmQuery<CustomerProfile> =
            notEqualTo("id", id)

        private fun Realm.queryUsers(): RealmQuery<CustomerProfile> =
            where(CustomerProfile::class.java)
    }

    // The same members under the other names callers use
    fun usersQuery() = queryConnectedUsers()
    /**
     * query() and the aliases after it up to where() return the same unfiltered query as
     * queryConnectedUsers.
     */
    fun query() = queryConnectedUsers()
    fun queryProfiles() = queryConnectedUsers()
    fun queryUsers() = queryConnectedUsers()
    fun getCustomerQuery() = queryConnectedUsers()
    fun all() = queryConnectedUsers()
    fun where() = queryConnectedUsers()
    fun updateEmail(id: Long, emailValid: String) = updateValidatedEmail(id, emailValid)
    fun deleteAll() = deleteAllUsers()
}
