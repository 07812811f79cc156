/*
 * A tag is a key with one string value; removeTag needs only the key, and addTags sets several
 * pairs in one call.
 */
package app.user

/** The push SDK's user: tags group users for targeted notifications. */
interface UserManager {
    fun addTag(key: String, value: String)

    fun removeTag(key: String)

    fun addTags(tags: Map<String, String>)
}
