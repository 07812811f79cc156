/*
 * Stores an attachment as a Realm object, with size and open saved under explicitly named fields.
 */
package app.model

import io.realm.RealmObject
import io.realm.annotations.RealmField

/**
 * Every parameter has a default, so Kotlin generates the no-argument constructor that Realm needs.
 */
open class Attachment(

    var title: String = "",

    // Attachment object name
    var name: String = "",

    // attachment URI
    var uri: String = "",

    @RealmField("size") var size: Int = 0,

    @RealmField("open") var open: Boolean = false

) : RealmObject()
