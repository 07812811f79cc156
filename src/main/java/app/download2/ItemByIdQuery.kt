/*
 * Builds a Realm query for the VariationGroup whose id equals the given id.
 */
package app.download2

import app.model.VariationGroup
import io.realm.Realm
import io.realm.RealmQuery

fun Realm.queryVariationGroupById(id: Long): RealmQuery<VariationGroup> {
    return where(VariationGroup::class.java).equalTo("id", id)
}
