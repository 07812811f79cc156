/*
 * Starts a Realm query for SheetRef rows whose sheet link is set.
 */
package app.download2

import app.model.SheetRef
import io.realm.Realm
import io.realm.RealmQuery

fun Realm.querySheets(): RealmQuery<SheetRef> =
    this.where(SheetRef::class.java).isNotNull("sheet");
