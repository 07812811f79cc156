/*
 * Realm-stored condition: an active flag, a min/max number range, a min/max count, two optional
 * Notification2 operands and Tag lists for all-of and one-of groups. Every field has a default,
 * which gives Realm its no-argument constructor.
 */
package app.model

import io.realm.RealmList
import io.realm.RealmObject

open class Condition(var id:Long=0,
                      var active:Boolean=false,
                      var min:Double=0.0,
                      var max:Double=0.0,
                      var minCount:Int=0,
                      var maxCount:Int=0,
                      var operandA: Notification2? = null,
                      var operandB: Notification2? = null,
                      var groupsAllOf:RealmList<Tag> = RealmList(),
                      var groupsOneOf:RealmList<Tag> = RealmList()):RealmObject() {
    companion object {
        val DEFAULT_INDEX = 0
        val NONE_INDEX = -1
    }
}
