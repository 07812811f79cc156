/*
 * Realm-persisted notification holding a title, a message and a link given by type and id.
 */
package app.model

import io.realm.RealmObject

open class Notification2(var title: String = "",
                         var message: String = "",
                         var linkType: String = "",
                         var linkId: String = "") : RealmObject()
