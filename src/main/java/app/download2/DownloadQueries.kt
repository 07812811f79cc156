/*
 * Builds Realm queries over MediaFile download records and deletes those records together with
 * their folders on disk. The public query builders match by type id plus kind, name, url or
 * download state. Private builders group several kinds with OR per area (app, ad, message image,
 * sheet, category) and are shared by the delete functions and by the Since variants, which add a
 * timestamp lower bound. The delete and create calls write to the Realm, so they need an open
 * write transaction on the receiver.
 */
package app.download2

import android.content.Context
import app.model.MediaFile
import app.download2.DownloadHelper as DownloadDirectories
import io.realm.Realm
import io.realm.RealmQuery

/**
 * Field compared by every Since query. The bound is strict: with since = 100, a record stored with
 * 100 is left out and one stored with 101 is returned.
 */
private const val UPDATED_KEY = "requestTimeInSeconds"

/**
 * Deletes the matching records first, then the folder the directory helper returns for this type
 * id. The Boolean result of deleteRecursively is ignored, so a folder that is only partly removed
 * gives the caller no signal.
 */
fun Realm.deleteAdDownloads(context: Context, typeId: String) {
    queryAdDownloads(typeId).findAll().deleteAllFromRealm()
    DownloadDirectories.getAdDirectory(context, typeId).deleteRecursively()
}

/**
 * Removes two folders for a category, while the ad and message variants remove only one.
 */
fun Realm.deleteCategoryDownloads(context: Context, typeId: String) {
    queryCategoryDownloads(typeId).findAll().deleteAllFromRealm()
    DownloadDirectories.getCategoryDirectory(context, typeId).deleteRecursively()
    DownloadDirectories.getCategoryDownloadDirectory(context, typeId).deleteRecursively()
}

fun Realm.deleteMessageImageDownloads(context: Context, typeId: String) {
    queryMessageImageDownloads(typeId).findAll().deleteAllFromRealm()
    DownloadDirectories.getMessageDirectory(context, typeId).deleteRecursively()
}

/**
 * Follows the same two-folder pattern as categories, using the sheet query that spans six sheet
 * kinds.
 */
fun Realm.deleteSheetDownloads(context: Context, typeId: String) {
    querySheetDownloads(typeId).findAll().deleteAllFromRealm()
    DownloadDirectories.getSheetDirectory(context, typeId).deleteRecursively()
    DownloadDirectories.getSheetDownloadDirectory(context, typeId).deleteRecursively()
}

/**
 * Inserts a new MediaFile holding the given values, with onDemand stored in isOffline and required
 * in isSelected. Nothing looks for an existing record with the same kind, type id and name, so
 * calling this twice gives two rows.
 */
fun Realm.createDownload(
    kind: Int,
    typeId: String,
    name: String,
    url: String,
    onDemand: Boolean,
    required: Boolean,
    size: Long
) {
    createObject(MediaFile::class.java).apply {
        this.kind = kind
        this.typeId = typeId
        this.name = name
        this.url = url
        isOffline = onDemand
        isSelected = required
        this.size = size
    }
}

/**
 * All three conditions are ANDed. More than one record can still match, since nothing here keeps
 * names unique.
 */
fun Realm.queryDownload(kind: Int, typeId: String, name: String): RealmQuery<MediaFile> {
    return where(MediaFile::class.java)
        .equalTo("typeId", typeId)
        .equalTo("type", kind)
        .equalTo("name", name)
}

/**
 * Matches the same records as queryDownload, narrowed to those whose downloaded flag is set.
 */
fun Realm.queryDownloadedDownload(kind: Int, typeId: String, name: String): RealmQuery<MediaFile> {
    return where(MediaFile::class.java)
        .equalTo("typeId", typeId)
        .equalTo("type", kind)
        .equalTo("name", name)
        .equalTo("downloaded", true)
}

fun Realm.queryDownloadsByType(kind: Int, typeId: String): RealmQuery<MediaFile> {
    return where(MediaFile::class.java)
        .equalTo("type", kind)
        .equalTo("typeId", typeId)
}

/**
 * Adds the url to the match, so a record with the same name but a different url gives no result.
 */
fun Realm.queryDownloadByUrl(kind: Int, typeId: String, name: String, url: String): RealmQuery<MediaFile> {
    return where(MediaFile::class.java)
        .equalTo("typeId", typeId)
        .equalTo("type", kind)
        .equalTo("name", name)
        .equalTo("url", url)
}

/**
 * The type id must match and the type must be either app kind. beginGroup and endGroup keep the OR
 * from binding to the type id condition.
 */
private fun Realm.queryAppDownloads(typeId: String): RealmQuery<MediaFile> {
    return where(MediaFile::class.java)
        .equalTo("typeId", typeId)
        .beginGroup()
        .equalTo("type", MediaFile.TYPE_APP)
        .or()
        .equalTo("type", MediaFile.TYPE_ICON_APP)
        .endGroup()
}

private fun Realm.queryAdDownloads(typeId: String): RealmQuery<MediaFile> {
    return where(MediaFile::class.java)
        .equalTo("typeId", typeId)
        .beginGroup()
        .equalTo("type", MediaFile.TYPE_AD)
        .or()
        .equalTo("type", MediaFile.TYPE_AD_FULL)
        .endGroup()
}

private fun Realm.queryMessageImageDownloads(typeId: String): RealmQuery<MediaFile> {
    return where(MediaFile::class.java)
        .equalTo("typeId", typeId)
        .equalTo("type", MediaFile.TYPE_MESSAGE_IMAGE)
}

/**
 * The explicit and() gives the same result as the implicit conjunction. The group accepts any of
 * six sheet kinds.
 */
private fun Realm.querySheetDownloads(typeId: String): RealmQuery<MediaFile> {
    return where(MediaFile::class.java)
        .equalTo("typeId", typeId)
        .and()
        .beginGroup()
        .equalTo("type", MediaFile.TYPE_SHEET_IMAGE)
        .or()
        .equalTo("type", MediaFile.TYPE_SHEET_PHOTO)
        .or()
        .equalTo("type", MediaFile.TYPE_SHEET_FILE)
        .or()
        .equalTo("type", MediaFile.TYPE_SHEET_BUTTON_IMAGE)
        .or()
        .equalTo("type", MediaFile.TYPE_SHEET_GALLERY_IMAGE)
        .or()
        .equalTo("type", MediaFile.TYPE_SHEET_IMAGE_HI)
        .endGroup()
}

private fun Realm.queryCategoryDownloads(typeId: String): RealmQuery<MediaFile> {
    return where(MediaFile::class.java)
        .equalTo("typeId", typeId)
        .beginGroup()
        .equalTo("type", MediaFile.TYPE_CATEGORY)
        .or()
        .equalTo("type", MediaFile.TYPE_CATEGORY_IMAGE)
        .endGroup()
}

/**
 * Matches records still to be fetched, excluding on-demand ones, across every type id and kind.
 */
fun Realm.queryNotDownloaded(): RealmQuery<MediaFile> {
    return where(MediaFile::class.java)
        .equalTo("downloaded", false)
        .equalTo("onDemand", false)
}

/**
 * Narrows queryNotDownloaded to records marked as required.
 */
fun Realm.queryRequiredNotDownloaded(): RealmQuery<MediaFile> {
    return where(MediaFile::class.java)
        .equalTo("downloaded", false)
        .equalTo("required", true)
        .equalTo("onDemand", false)
}

/**
 * Keeps only records whose timestamp field is above since; the other Since functions do the same
 * on their own area query.
 */
fun Realm.queryAppDownloadsSince(typeId: String, since: Long): RealmQuery<MediaFile> {
    return queryAppDownloads(typeId)
        .greaterThan(UPDATED_KEY, since)
}

fun Realm.queryAdDownloadsSince(typeId: String, since: Long): RealmQuery<MediaFile> {
    return queryAdDownloads(typeId)
        .greaterThan(UPDATED_KEY, since)
}

fun Realm.queryMessageImageDownloadsSince(typeId: String, since: Long): RealmQuery<MediaFile> {
    return queryMessageImageDownloads(typeId)
        .greaterThan(UPDATED_KEY, since)
}

fun Realm.querySheetDownloadsSince(typeId: String, since: Long): RealmQuery<MediaFile> {
    return querySheetDownloads(typeId)
        .greaterThan(UPDATED_KEY, since)
}

fun Realm.queryCategoryDownloadsSince(typeId: String, since: Long): RealmQuery<MediaFile> {
    return queryCategoryDownloads(typeId)
        .greaterThan(UPDATED_KEY, since)
}
