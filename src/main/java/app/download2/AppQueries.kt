/*
 * Builds Realm queries over Venue records, which stand for apps here, for lookup by id, entry by
 * code, text search, recent history and plain listing. Most public functions start from
 * queryApps2, an unfiltered query, and chain private extensions. Each extension appends one AND-ed
 * condition (active flag, codeOnly flag, positive historyTime) or a sort. Field names come from
 * Kotlin property references, so each Venue property name must equal its Realm field name. Nothing
 * is run here: callers call findAll or findFirst on the returned query.
 */
package app.download2

import app.model.Venue
import io.realm.Case
import io.realm.Realm
import io.realm.RealmQuery
import io.realm.Sort

/**
 * Realm query extensions for [Venue].
 * Type Venue is the realm model used for apps in this project.
 */

fun Realm.findAppByCode(code: String): RealmQuery<Venue> =
    queryApps2()
        .activeOnly
        .beginGroup()
            .equalTo(Venue::codeOnly.name, true)
            .equalTo(Venue::code.name, code, Case.INSENSITIVE)
        .endGroup()

/**
 * With showAllApps true, an active app matches in one of two ways. A regular app (codeOnly false)
 * matches when its name, city, keywords or zipcode contains searchText, or when its code equals
 * it. A code-only app matches only when its code equals searchText. Case is ignored throughout, so
 * "ab" finds a regular app named "Abbey" but a code-only app only when its code is "AB" or "ab".
 */
fun Realm.searchApps(searchText: String, showAllApps: Boolean): RealmQuery<Venue> {

    return if (showAllApps) {

        queryApps2()
            .activeOnly
            .beginGroup()

                .beginGroup()

                    .equalTo(Venue::codeOnly.name, false)
                    .beginGroup()

                        .contains(Venue::nameSearch.name, searchText, Case.INSENSITIVE)
                        .or()

                        .contains(Venue::citySearch.name, searchText, Case.INSENSITIVE)
                        .or()

                        .contains(Venue::keywordsSearch.name, searchText, Case.INSENSITIVE)
                        .or()

                        .contains(Venue::zipcode.name, searchText, Case.INSENSITIVE)
                        .or()

                        .equalTo(Venue::code.name, searchText, Case.INSENSITIVE)

                    .endGroup()

                .endGroup()

                .or()

                .beginGroup()

                    .equalTo(Venue::codeOnly.name, true)
                    .equalTo(Venue::code.name, searchText, Case.INSENSITIVE)

                .endGroup()

            .endGroup()

            .sort(Venue::sticky.name)

    } else {

        // Without showAllApps, code-only apps are excluded and code is not searched, only the four
        // contains fields. Both branches sort on sticky ascending, the default order of a
        // one-field sort.
        queryApps2()
            .activeOnly
            .equalTo(Venue::codeOnly.name, false)
            .beginGroup()

                .contains(Venue::nameSearch.name, searchText, Case.INSENSITIVE)
                .or()

                .contains(Venue::citySearch.name, searchText, Case.INSENSITIVE)
                .or()

                .contains(Venue::keywordsSearch.name, searchText, Case.INSENSITIVE)
                .or()

                .contains(Venue::zipcode.name, searchText, Case.INSENSITIVE)

            .endGroup()
            .sort(Venue::sticky.name)

    }
}

/**
 * Private helpers each append one condition, joined by AND to whatever the query already holds.
 */
private val RealmQuery<Venue>.activeOnly: RealmQuery<Venue>
    get() = equalTo(Venue::active.name, true)

private fun RealmQuery<Venue>.filterByCodeOnly(boolean: Boolean): RealmQuery<Venue> =
    this.equalTo(Venue::codeOnly.name, boolean)

/**
 * Only a strictly positive historyTime passes, so a value of 0 is left out.
 */
private val RealmQuery<Venue>.fromHistoryOnly: RealmQuery<Venue>
    get() = this.greaterThan(Venue::historyTime.name, 0L)

/**
 * Ignores the active flag, unlike the queries built on activeOnly.
 */
fun Realm.queryAppById(id: Long): RealmQuery<Venue> =
    where(Venue::class.java)
        .equalTo(Venue::id.name, id)

/**
 * Unfiltered starting point for the other Venue queries here, except queryAppById.
 */
fun Realm.queryApps2(): RealmQuery<Venue> = where(Venue::class.java)

/**
 * Active apps with a positive historyTime, largest historyTime first.
 */
fun Realm.queryRecentHistory(): RealmQuery<Venue> =
    queryApps2()
        .activeOnly
        .fromHistoryOnly
        .sortByHistoryDesc()

private fun RealmQuery<Venue>.sortByHistoryDesc() =
    sort(Venue::historyTime.name, Sort.DESCENDING)

/**
 * Every active app not marked codeOnly, unsorted.
 */
fun Realm.queryActiveNotCodeOnly(): RealmQuery<Venue> =
    queryApps2()
        .activeOnly
        .filterByCodeOnly(false)
