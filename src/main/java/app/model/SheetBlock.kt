/*
 * Realm-persisted block holding title, subtitle and legend texts, a sheetId string and an ordered
 * list of FormField rows, all empty or zero by default.
 */
package app.model

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.RealmField

open class SheetBlock(

        index: Int = 0,
        title: String = "",
        subtitle: String = "",
        legend: String = "",
        sheetId: String = "",
        rows: RealmList<FormField> = RealmList()

) : RealmObject() {

    /**
     * Stored under the Realm field name position rather than index.
     */
    @RealmField("position") var index: Int = index

    var title: String = title

    var subtitle: String = subtitle

    var legend: String = legend

    var sheetId: String = sheetId

    var rows: RealmList<FormField> = rows
}
