/*
 * Starts a Realm query over Selection rows that have variationType set.
 */
package app.download2

import app.model.Selection
import io.realm.Realm
import io.realm.RealmQuery

fun Realm.queryVariationTypes(): RealmQuery<Selection> =
    this.where(Selection::class.java).isNotNull("variationType");
