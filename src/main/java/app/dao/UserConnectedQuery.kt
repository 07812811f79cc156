/*
 * Gives Realm an unfiltered query over all CustomerProfile objects.
 */
package app.dao

import app.model.CustomerProfile
import io.realm.Realm
import io.realm.RealmQuery

fun Realm.queryConnectedUsers(): RealmQuery<CustomerProfile> =
    where(CustomerProfile::class.java)
