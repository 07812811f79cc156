package app.model

import io.realm.RealmObject

/**
 * Defaults give Realm its no-argument constructor. A new link starts with newTab and external
 * false and order 0.
 */
open class Link2(
    var title: String = "",
    var url:String="",
    var newTab:Boolean=false,
    var external:Boolean=false,
    var order:Int=0
):RealmObject() {
}
