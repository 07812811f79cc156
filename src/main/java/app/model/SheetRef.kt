/*
 * Realm-stored pairing of a sheet id string with an optional Sheet object.
 */
package app.model

import io.realm.RealmObject

open class SheetRef(var sheetId:String="", var sheet:Sheet?=null):RealmObject()
