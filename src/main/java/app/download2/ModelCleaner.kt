/*
 * Helpers for removing or replacing Realm model objects: clearing child data, a deletion
 * eligibility check and primary key generation. clearNestedRelations chooses its work by runtime
 * type. It removes child objects with deleteAllFromRealm and only unlinks other lists with clear.
 * It also cleans children that have children of their own before deleting them. Every write here
 * needs an open write transaction on the object's Realm.
 */
package app.download2

import app.model.AppSettings
import app.model.CartItem
import app.model.ContentBanner as Catalog
import app.model.Category
import app.model.Category2
import app.model.Condition
import app.model.CustomerProfile
import app.model.FormElement
import app.model.FormField
import app.model.Group
import app.model.Layout
import app.model.Post
import app.model.Product
import app.model.Purchase
import app.model.Section
import app.model.Selection
import app.model.Sheet
import app.model.SheetBlock
import app.model.SurveyResponse
import app.model.Ticket
import app.model.Venue
import io.realm.Realm
import io.realm.RealmObject

/**
 * Deletes the nested objects owned by the current model and clears its other lists.
 */
internal fun RealmObject.clearNestedRelations() {
    // Order matters in the recursive cases. Each child is cleaned while it is still reachable, and
    // only then is the list deleted. Deleting first would leave the grandchildren in the Realm
    // with nothing linking to them.
    when (this) {
        is Sheet -> {
            addresses.deleteAllFromRealm()
            mails.deleteAllFromRealm()
            phones.deleteAllFromRealm()
            websites.deleteAllFromRealm()
            photos.deleteAllFromRealm()
            files.deleteAllFromRealm()
            suggestions.deleteAllFromRealm()
            // clear removes only the links, so the referenced objects stay in the Realm, unlike
            // the lists deleted with deleteAllFromRealm.
            tags.clear()
            sheetCategories.deleteAllFromRealm()
            buttonActionFiles.deleteAllFromRealm()
            buttonQuizzAnswers.clear()
            buttonGameImages.deleteAllFromRealm()
            groupsAllOf.deleteAllFromRealm()
            groupsOneOf.deleteAllFromRealm()
            // Variation types have their own children, so each one is cleaned before the list is
            // deleted.
            productVariationsTypes.forEach { it.clearNestedRelations() }
            productVariationsTypes.deleteAllFromRealm()
            ads.clear()
            occurrences.clear()
        }
        is Category -> {
            groupsAllOf.deleteAllFromRealm()
            groupsOneOf.deleteAllFromRealm()
            ads.clear()
        }
        is Catalog -> {
            // This only unlinks sheets and categories; the objects themselves remain.
            sheets.clear()
            categories.clear()
        }
        is Purchase -> {
            items.forEach { it.clearNestedRelations() }
            items.deleteAllFromRealm()
        }
        is Product -> {
            variations.deleteAllFromRealm()
        }
        is Selection -> {
            options.deleteAllFromRealm()
        }
        is Layout -> {
            sections.forEach { it.clearNestedRelations() }
            clients.deleteAllFromRealm()
            sections.deleteAllFromRealm()
        }
        is SheetBlock -> {
            rows.forEach { it.clearNestedRelations() }
            rows.deleteAllFromRealm()
        }
        is FormField -> {
            values.deleteAllFromRealm()
        }
        is CustomerProfile -> {
            groups.deleteAllFromRealm()
        }
        is Post -> {
            groupsAllOf.deleteAllFromRealm()
            groupsOneOf.deleteAllFromRealm()
        }
        is Category2 -> {
            tags.deleteAllFromRealm()
        }
        is Condition -> {
            // Operands are single links, so each one is deleted directly and skipped when null.
            operandA?.deleteFromRealm()
            operandB?.deleteFromRealm()
            groupsAllOf.deleteAllFromRealm()
            groupsOneOf.deleteAllFromRealm()
        }
        is Ticket -> {
            pages.forEach { it.clearNestedRelations() }
            pages.deleteAllFromRealm()
        }
        is Section -> {
            components.forEach { it.clearNestedRelations() }
            components.deleteAllFromRealm()
        }
        is FormElement -> {
            options.deleteAllFromRealm()
        }
        is Venue -> {
            languages.clear()
        }
        is AppSettings -> {
            languages.deleteAllFromRealm()
            colors.deleteAllFromRealm()
        }
        is CartItem -> {
            cartItemVariationOptions.deleteAllFromRealm()
        }
        is SurveyResponse -> {
            responses.deleteAllFromRealm()
        }
        is Group -> {
            // entries is nullable, so nothing happens when it is absent.
            entries?.deleteAllFromRealm()
        }
        else -> {
            // All other cases doesn't needs to remove
        }
    }
}

/**
 * A Sheet must be visible and pass isVisibleToUser, and a Category must be enabled and pass it.
 * Every other type returns true.
 */
internal fun <T : RealmObject> T.canBeDeleted(): Boolean {
    if (this is Sheet) {
        return visible && this.isVisibleToUser()
    }

    if (this is Category) {
        return enabled && this.isVisibleToUser()
    }

    return true
}

/**
 * Returns one more than the current maximum of field, or 1 when the class has no objects. For
 * example, a maximum of 41 gives 42. The maximum is converted with toLong, so a fractional value
 * is truncated before adding one.
 */
internal fun <T : RealmObject> Realm.nextPrimaryKey(
    clazz: Class<T>,
    field: String
): Long {
    return (this.where(clazz)
        .max(field)?.let { it.toLong() + 1 }
        ?: 1L)
}
