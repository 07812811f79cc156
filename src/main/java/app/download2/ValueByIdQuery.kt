/*
 * Builds a Realm query for the VariationOption whose id equals the given id.
 */
package app.download2

import app.model.VariationOption
import io.realm.Realm
import io.realm.RealmQuery

fun Realm.queryVariationOptionById(id: Long): RealmQuery<VariationOption> {
    return where(VariationOption::class.java).equalTo("id", id)
}
