/*
 * Builds Realm queries over AppSettings rows: every row, rows whose appId equals a given id, or
 * rows whose appId differs from it. Callers add conditions or run them.
 */
package app.download2

import app.model.AppSettings
import io.realm.Realm
import io.realm.RealmQuery

/**
 * Realm query extensions for [AppSettings].
 */

fun Realm.queryAllCategories(): RealmQuery<AppSettings> =
    where(AppSettings::class.java)

fun Realm.queryCategoriesByAppId(appId: Long): RealmQuery<AppSettings> =
    where(AppSettings::class.java)
        .equalTo(AppSettings::appId.name, appId)

fun Realm.queryCategoriesNotAppId(appId: Long): RealmQuery<AppSettings> =
    where(AppSettings::class.java)
        .notEqualTo(AppSettings::appId.name, appId)
