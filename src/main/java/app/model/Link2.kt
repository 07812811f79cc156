/*
 * Realm-stored link whose newTab, external and order properties are stored under the field names
 * open, nativeBrowser and position.
 */
package app.model

import io.realm.RealmObject
import io.realm.annotations.RealmField

open class Link2(
    var title: String = "",
    var url:String="",
    @RealmField("open") var newTab:Boolean=false,
    @RealmField("nativeBrowser") var external:Boolean=false,
    @RealmField("position") var order:Int=0
):RealmObject() {
}
