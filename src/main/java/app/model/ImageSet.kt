/*
 * Realm-persisted image entry of one name and two URI strings, all empty by default.
 */
package app.model

import io.realm.RealmObject

open class ImageSet(

        imageName: String = "",
        imageUri: String = "",
        imageHiUri: String = ""

) : RealmObject() {

    var imageName: String = imageName

    var imageUri: String = imageUri

    var imageHiUri: String = imageHiUri

}
