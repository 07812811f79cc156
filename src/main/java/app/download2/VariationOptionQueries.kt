/*
 * Starts a Realm query over Reading rows that have variationOption set.
 */
package app.download2

import app.model.Reading
import io.realm.Realm
import io.realm.RealmQuery

fun Realm.queryVariationOptions(): RealmQuery<Reading> =
    this.where(Reading::class.java).isNotNull("variationOption");
