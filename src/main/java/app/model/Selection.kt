/*
 * Realm-stored list of Reading options with an optional VariationGroup, stored under the field
 * name variationType.
 */
package app.model

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.RealmField

open class Selection(var id:Long=0,var options:RealmList<Reading> = RealmList(), @RealmField("variationType") var variationType : VariationGroup? = null):RealmObject() {
}
