/*
 * Decides whether Realm objects are visible to the connected user based on their group tags, both
 * in memory and inside Realm queries. Each check reads the user's group ids from the first
 * connected-user record, and a missing user or group list counts as no groups. Objects carry
 * groupsAllOf, where the user must belong to every listed group, and groupsOneOf, where one shared
 * group is enough. isAllowedForGroups tests only the all-of list, while isVisibleToUser tests
 * both.
 */
package app.download2

import app.dao.queryConnectedUsers
import app.model.CartItem
import app.model.Category
import app.model.Condition
import app.model.Post
import app.model.Sheet
import app.model.Tag
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.RealmQuery
import io.realm.RealmResults

fun RealmList<Tag>.groupIdsOf(): List<String> {
    return map { it.id }
}

/**
 * The default argument queries the Realm on each call, so the list helpers below look up the ids
 * once and pass them in. Example: all-of ids [a, b] give false for user groups [a] and true for
 * [a, b, c]. Types other than Sheet and Category always pass.
 */
fun <T : RealmObject> T.isAllowedForGroups(
    userGroupIds: List<String> = realm.queryConnectedUsers().findFirst()?.groups?.groupIdsOf() ?: emptyList()
): Boolean {
    val groups = when (this) {
        is Sheet -> groupsAllOf
        is Category -> groupsAllOf
        else -> return true
    }

    return groups.isNullOrEmpty() || userGroupIds.containsAll(groups.groupIdsOf())
}

fun RealmResults<CartItem>.groupVisibleDownloads(): List<CartItem> {
    if (isEmpty()) return emptyList()

    val userGroups = realm.queryConnectedUsers().findFirst()?.groups?.groupIdsOf() ?: emptyList()
    // Cart items without a sheet are dropped, because null == true is false.
    return filter { it.sheet?.isAllowedForGroups(userGroups) == true }
}

fun <T : RealmObject> T.isVisibleToUser(): Boolean {
    val userGroups = realm.queryConnectedUsers().findFirst()?.groups?.groupIdsOf() ?: emptyList()
    val allOf: List<String>
    val oneOf: List<String>
    when (this) {
        is Sheet -> {
            allOf = groupsAllOf.groupIdsOf()
            oneOf = groupsOneOf.groupIdsOf()
        }
        is Category -> {
            allOf = groupsAllOf.groupIdsOf()
            oneOf = groupsOneOf.groupIdsOf()
        }
        is Post -> {
            allOf = groupsAllOf.groupIdsOf()
            oneOf = groupsOneOf.groupIdsOf()
        }
        is Condition -> {
            allOf = groupsAllOf.groupIdsOf()
            oneOf = groupsOneOf.groupIdsOf()
        }
        else -> {
            allOf = RealmList()
            oneOf = RealmList()
        }
    }
    // Types outside the four handled ones get empty lists, so they are always visible.
    if (allOf.isEmpty() && oneOf.isEmpty()) return true
    // Example: with one-of [x, y] and all-of [a], user groups [a, y] pass, and [a] fails because
    // no one-of group is shared.
    return (oneOf.isEmpty() || oneOf.any { userGroups.contains(it) }) &&
            userGroups.containsAll(allOf)
}

/**
 * Without user groups only objects without any group restriction match; otherwise objects
 * whose one-of groups are empty or contain one of the user's groups.
 */
fun <T : RealmObject> RealmQuery<T>.filterByUserGroups(path: String = ""): RealmQuery<T> {
    // The receiver query is changed in place and returned. path is prefixed verbatim, so a linked
    // field needs its trailing dot, as in "sheet." giving "sheet.groupsAllOf". In the else branch,
    // groupsAllOf is tested only in the first subgroup. The outer group keeps the OR from mixing
    // with conditions added before this call.
    val userGroups = realm.queryConnectedUsers().findFirst()?.groups?.groupIdsOf()
    if (userGroups.isNullOrEmpty()) {
        isEmpty("${path}groupsAllOf")
        isEmpty("${path}groupsOneOf")
    } else {
        beginGroup()
        beginGroup()
        isEmpty("${path}groupsAllOf")
        isEmpty("${path}groupsOneOf")
        endGroup()
        or()
        beginGroup()
        isEmpty("${path}groupsOneOf")
        or()
        `in`("${path}groupsOneOf.id", userGroups.toTypedArray())
        endGroup()
        endGroup()
    }
    return this
}

/**
 * Empty results return early, without looking up the user.
 */
fun <T : RealmObject> RealmResults<T>.allowedForUserGroups(): List<T> {
    if (isEmpty()) return emptyList()
    val userGroups = realm.queryConnectedUsers().findFirst()?.groups?.groupIdsOf() ?: emptyList()
    return filter { it.isAllowedForGroups(userGroups) }
}
