/*
 * Keeps download records in Realm in step with files under the app's external Pictures and
 * Downloads folders. upsertDownload creates or refreshes a record and deletes its stale local
 * file. downloadAll later reads pending records and runs fetchFile for each on a caller-supplied
 * pool. In a fresh Realm per task, it then stores the local path and marks the record cached.
 * getDownloadDirectory maps a kind and an id to a folder and creates it, and isWithin rejects any
 * folder or file whose canonical path leaves those roots; the remaining getters return the same
 * layout without creating anything.
 */
package app.download2

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import app.model.MediaFile
import io.realm.Realm
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import app.logging.Logger

/**
 * Helper object for managing file downloads and storage.
 *
 * Handles downloading media files, managing download directories,
 * and maintaining download status in the database.
 */
object DownloadHelper {

    /**
     * Subfolder names placed under the external Pictures or Downloads folder. getDownloadDirectory
     * and the root getters below build the same layout from them, so a change here moves both.
     */
    private const val SHEETS_DIR = "sheets"
    private const val CATEGORIES_DIR = "categories"
    private const val APP_DIR = "app"
    private const val MESSAGES_DIR = "messages"
    private const val ADS_DIR = "ads"

    /**
     * Creates or updates a download entry in the database.
     */
    fun upsertDownload(
        realm: Realm,
        kindValue: Int,
        typeIdValue: String,
        nameValue: String,
        urlValue: String,
        isRequired: Boolean,
        downloadInSheetValue: Boolean,
        size: Long
    ) {
        // Records of kind typeApp and typeAppLogo are looked up by kind and typeId alone, so each
        // such id keeps one record whose name and url are replaced in place. Every other kind is
        // looked up by kind, typeId, name and url. The record found is a managed Realm object, so
        // the caller must already be inside a write transaction on realm for the assignments
        // below.
        var downloadValue = if (kindValue == MediaFile.typeApp || kindValue == MediaFile.typeAppLogo) {
            realm.queryDownloadsByType(kindValue, typeIdValue).findFirst()
        } else {
            realm.queryDownloadByUrl(kindValue, typeIdValue, nameValue, urlValue).findFirst()
        }

        // If download already on db
        if (downloadValue != null) {
            // Size is refreshed on every existing record, including the branches below that change
            // nothing else, such as a cached record with a known path.
            downloadValue.size = size

            // name and url changed
            if (downloadValue.name != nameValue || downloadValue.url != urlValue) {

                // delete old file
                if (!downloadValue.path.isBlank()) {
                    // deleteRecursively removes a plain file or a whole directory tree at the
                    // stored path. Its result is ignored, so a failed delete still goes on to the
                    // update.
                    val file = File(downloadValue.path)
                    if (file.exists()) {
                        file.deleteRecursively()
                    }
                }

                // update
                downloadValue.update(kindValue, typeIdValue, nameValue, urlValue, isRequired, downloadInSheetValue)


                // same name and url
            } else {
                // local path known
                if (!downloadValue.path.isBlank()) {

                    // An entry not marked downloaded with a known path has its file deleted and
                    // its info updated even when name and url are unchanged. A downloaded entry
                    // keeps its file and info.
                    if (!downloadValue.isCached) {

                        // check file on disk
                        val file = File(downloadValue.path)

                        // file exist on disk
                        if (file.exists()) {

                            // delete file
                            file.deleteRecursively()
                        }

                        // update info
                        downloadValue.update(kindValue, typeIdValue, nameValue, urlValue, isRequired, downloadInSheetValue)

                    }

                    // no local path
                } else {
                    // update info
                    if (downloadValue.isCached) {
                        // Without a local path, only entries marked downloaded are updated.
                        // Others keep everything but size.
                        downloadValue.update(kindValue, typeIdValue, nameValue, urlValue, isRequired, downloadInSheetValue)
                    }
                }
            }


            // download not created on db
        } else {
            // New records get the given size. createDownload takes downloadInSheetValue before
            // isRequired, the reverse of update's parameter order.
            realm.createDownload(kindValue, typeIdValue, nameValue, urlValue, downloadInSheetValue, isRequired, size)
        }
    }

    /**
     * get directory of this type of download (ex: sheets, categories, ads, messages,...),
     * created when missing
     */
    fun getDownloadDirectory(context: Context, kindValue: Int, typeIdValue: String): File? {
        // Each supported kind maps to a fixed subfolder. Sheet, message, ad and category kinds put
        // typeIdValue in the path; for example, typeSheetPhoto with id "42" gives
        // Pictures/sheets/42/photos. typeApp and typeAppLogo ignore the id. An unknown kind
        // returns null at once without touching the disk.
        val directory = when {
            kindValue == MediaFile.typeSheetPreview ->
                File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), SHEETS_DIR + "/" + typeIdValue + "/previews")

            kindValue == MediaFile.typeSheetPhoto ->
                File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), SHEETS_DIR + "/" + typeIdValue + "/photos")

            kindValue == MediaFile.typeSheetFile ->
                File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), SHEETS_DIR + "/" + typeIdValue + "/files")

            kindValue == MediaFile.typeSheetGame ->
                File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), SHEETS_DIR + "/" + typeIdValue + "/games")

            kindValue == MediaFile.typeSheetGameHi ->
                File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), SHEETS_DIR + "/" + typeIdValue + "/games_hi")

            kindValue == MediaFile.typeSheetActionButtonFile ->
                File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), SHEETS_DIR + "/" + typeIdValue + "/action_button_files")

            kindValue == MediaFile.typeApp ->
                File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), APP_DIR)

            kindValue == MediaFile.typeAppLogo ->
                File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), APP_DIR + "/logo")

            kindValue == MediaFile.typeMessage ->
                File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), MESSAGES_DIR + "/" + typeIdValue)

            kindValue == MediaFile.typeAd ->
                File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), ADS_DIR + "/" + typeIdValue)

            kindValue == MediaFile.typeAdFullscreen ->
                File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), ADS_DIR + "/" + typeIdValue + "/fullscreen")

            kindValue == MediaFile.typeCategoryGpx ->
                File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), CATEGORIES_DIR + "/" + typeIdValue + "/gpx")

            kindValue == MediaFile.typeCategoryImage ->
                File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), CATEGORIES_DIR + "/" + typeIdValue + "/images")

            else ->
                return null
        }

        // getExternalFilesDir can return null when shared storage is unavailable; isWithin then
        // compares against its fallback. The path built above is refused unless it lies strictly
        // inside one of the two roots, so an id whose "../" segments climb out yields null.
        val picturesRoot = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val downloadsRoot = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        if (!isWithin(picturesRoot, directory) && !isWithin(downloadsRoot, directory)) {
            return null
        }

        // Returns the folder whether it already existed or was just created along with its
        // parents, and null when mkdirs fails.
        return if (directory.exists() || directory.mkdirs()) directory else null
    }

    /**
     * True only when file's canonical path starts with base's canonical path plus a separator, so
     * base itself and siblings sharing a prefix fail. With base /x/Pictures, /x/Pictures/ads/7
     * passes but /x/Pictures2/a does not. Canonical paths resolve "..", "." and symlinks. A null
     * base falls back to File(""), whose canonical path is the process working directory. An
     * IOException while resolving counts as outside.
     */
    private fun isWithin(base: File?, file: File): Boolean {
        return try {
            val basePath = (base ?: File("")).canonicalPath
            file.canonicalPath.startsWith(basePath + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    /**
     * Downloads a file from URL to local storage.
     */
    fun fetchFile(context: Context, kindValue: Int, typeIdValue: String, nameValue: String, urlValue: String): String? {
        // Stays null unless the whole body of an HTTP 200 response was copied into the file; that
        // absolute path is the only non-null result.
        var localPath: String? = null

        val root = getDownloadDirectory(context, kindValue, typeIdValue)

        if (root != null) {

            val file = File(root, nameValue)
            // nameValue gets the same containment check as the folder, so a name that climbs out
            // is refused. A stale file of that name must be deleted first; if that delete fails,
            // nothing is fetched and null is returned.
            if (isWithin(root, file) && (!file.exists() || file.delete())) {

                var inputStream: InputStream? = null
                var outputStream: FileOutputStream? = null
                var connection: HttpURLConnection? = null
                try {
                    val url = URL(urlValue)
                    // A malformed URL throws MalformedURLException, which is an IOException, so it
                    // is handled like a failed connection and null is returned.
                    connection = url.openConnection() as HttpURLConnection
                    // Connecting and reading are each bounded, at 5000 ms.
                    connection!!.connectTimeout = 5000
                    connection.readTimeout = 5000
                    connection.connect()
                    // expect HTTP 200 OK, so we don't mistakenly save error report instead of the file
                    if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                        inputStream = connection.inputStream
                        if (inputStream != null) {
                            outputStream = FileOutputStream(file)

                            // Copies in 4096-byte chunks until read returns -1 at end of stream.
                            // Each write takes only the count just read, so a final chunk of 1000
                            // bytes writes 1000, not 4096.
                            val buffer = ByteArray(4096)
                            var read = inputStream!!.read(buffer)
                            while (read != -1) {
                                outputStream!!.write(buffer, 0, read)
                                read = inputStream.read(buffer)
                            }

                            outputStream.flush()

                            // Set only after the loop and flush finish, so an exception mid-copy
                            // returns null even though the bytes already written stay in the file.
                            localPath = file.absolutePath
                        }
                    }
                } catch (e: IOException) {
                    // download failed
                } finally {
                    // The output stream and connection are released on every path, and a close
                    // failure is swallowed so it cannot replace the result.
                    if (outputStream != null) {
                        try {
                            outputStream.close()
                        } catch (e: IOException) {
                            // Ignore error
                        }

                    }
                    if (connection != null) {
                        connection.disconnect()
                    }
                }
            }
        }

        return localPath
    }

    /**
     * Downloads all pending downloads.
     */
    fun downloadAll(context: Context, cachedThreadPool: ExecutorService,
                    isRequired: Boolean, progressCallback: ((Int, Int) -> Unit)? = null) {

        var realm: Realm? = null
        try {
            realm = Realm.getDefaultInstance()
            // isRequired narrows the pending set to required records. The results belong to this
            // thread's Realm, which stays open until the wait below ends.
            val downloads = (if (isRequired) realm.queryRequiredNotDownloaded() else realm.queryNotDownloaded()).findAll()

            val size = downloads.size
            var current = 0

            Logger.forTag("DownloadHelper").debug("Nombre de download à download: " + size)

            // With no pending records, the method returns without shutting the pool down.
            // Otherwise the pool is shut down below and accepts no further work, so callers need a
            // fresh pool for each such call.
            if (size > 0) {
                for (download in downloads) {

                    // Download file if downloadable
                    if (download.url.isNotBlank()) {

                        // values are read here, the realm object stays on this thread
                        val kind = download.kind
                        val typeId = download.typeId
                        val name = download.name
                        val url = download.url

                        // Each task downloads and records its result on a pool thread, and tasks
                        // may finish in any order.
                        cachedThreadPool.execute {
                            val localPath = fetchFile(context, kind, typeId, name, url)

                            if (localPath != null && !localPath.isBlank()) {

                                // File has been downloaded
                                if (File(localPath).exists()) {

                                    var downloadRealm: Realm? = null
                                    try {
                                        // Each task opens its own Realm, since Realm instances and
                                        // their objects belong to the thread that opened them. The
                                        // record is found again by its four values before it gets
                                        // its path and cached flag, so a record removed in the
                                        // meantime is skipped.
                                        downloadRealm = Realm.getDefaultInstance()
                                        downloadRealm.executeTransaction { realmDownloadTransaction ->

                                            val downloadValue = realmDownloadTransaction.queryDownloadByUrl(
                                                kind, typeId, name, url).findFirst()
                                            if (downloadValue != null) {

                                                downloadValue.path = localPath
                                                downloadValue.isCached = true
                                            }
                                        }
                                    } catch (e: Exception) {
                                        // download status stays unchanged
                                    } finally {
                                        downloadRealm?.close()
                                    }
                                }
                            }

                            // Reports progress even when the fetch failed, passing the counter
                            // before incrementing it, so the first finished task reports 0 of
                            // size. Records with a blank url start no task and report nothing.
                            progressCallback?.invoke(current++, size)
                        }

                    } else {
                        continue
                    }

                }

                // shutdown lets queued tasks run but accepts no new ones. Waiting Long.MAX_VALUE
                // nanoseconds, roughly 292 years, blocks this thread until every task ends.
                cachedThreadPool.shutdown()
                try {
                    cachedThreadPool.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }

            }
        } catch (e: Exception) {
            // A failure opening or querying the Realm is printed and swallowed, and the caller
            // gets no signal.
            e.printStackTrace()
        } finally {
            realm?.close()
        }

    }

    /**
     * Saves a game image to local storage.
     */
    fun saveGameImage(context: Context, bitmap: Bitmap?, typeId: String): String {

        // Same folder as getDownloadDirectory gives for typeSheetGame. The image always goes to
        // the fixed name "progress" in it, so each call replaces the previous image for that
        // typeId.
        val imageRoot = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), SHEETS_DIR + "/" + typeId + "/games")
        if (!isWithin(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), imageRoot)) {
            return ""
        }
        // Set only after the JPEG is written. The method then returns the file's absolute path;
        // otherwise it returns an empty string for an escaping typeId, a folder that could not be
        // created, a null bitmap or a write error.
        var exist = false
        if (!imageRoot.exists()) {
            imageRoot.mkdirs()
        }

        var stream: FileOutputStream? = null

        if (imageRoot.exists()) {
            val localFile = File(imageRoot, "progress")
            try {
                // The old file is removed before the bitmap null check, so a null bitmap leaves no
                // file behind.
                if (localFile.exists()) {
                    localFile.delete()
                }
            } catch (e: Exception) {
                // the old file is overwritten below
            }


            if (bitmap != null) {
                try {
                    stream = FileOutputStream(localFile)
                    // JPEG at quality 100, the highest setting. exist depends only on no exception
                    // being thrown, since compress's return value is not read.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                    stream.flush()
                    exist = true
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    stream?.close()
                }

            }

            if (exist) {
                return localFile.absolutePath
            }
        }

        return ""
    }

    // region uri root folder
    fun getAdsRootDirectory(context: Context): File {
        // These getters only build paths and create nothing. Each is the parent of folders made by
        // getDownloadDirectory; this one is the parent of every ad's folder.
        return File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), ADS_DIR)
    }

    fun getAppDirectory(context: Context): File {
        // Same folder as the typeApp kind, and parent of the typeAppLogo folder.
        return File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), APP_DIR)
    }

    fun getCategoriesDownloadRoot(context: Context): File {
        // Downloads side of categories, holding each category's gpx folder; getCategoriesRoot
        // holds the images folders under Pictures.
        return File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), CATEGORIES_DIR)
    }

    fun getCategoriesRoot(context: Context): File {
        return File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), CATEGORIES_DIR)
    }

    fun getMessagesRootDirectory(context: Context): File {
        return File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), MESSAGES_DIR)
    }

    fun getSheetsDownloadRoot(context: Context): File {
        // Downloads side of sheets, holding the files and action_button_files folders;
        // getSheetsRoot holds previews, photos, games and games_hi.
        return File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), SHEETS_DIR)
    }

    fun getSheetsRoot(context: Context): File {
        return File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), SHEETS_DIR)
    }
    // endregion

    // region uri sheet
    fun getSheetDownloadDirectory(context: Context, sheetId: String): File {
        // Per-sheet parent of the files and action_button_files folders.
        return File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), SHEETS_DIR + "/" + sheetId)
    }

    fun getSheetDirectory(context: Context, sheetId: String): File {
        // Per-sheet parent of previews, photos, games and games_hi, including the progress image
        // written by saveGameImage.
        return File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), SHEETS_DIR + "/" + sheetId)
    }
    // endregion

    // region uri categories
    fun getCategoryDownloadDirectory(context: Context, categoryId: String): File {
        // Per-category parent of the gpx folder.
        return File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), CATEGORIES_DIR + "/" + categoryId)
    }

    fun getCategoryDirectory(context: Context, categoryId: String): File {
        // Per-category parent of the images folder.
        return File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), CATEGORIES_DIR + "/" + categoryId)
    }
    // endregion

    // region uri ads
    fun getAdDirectory(context: Context, adId: String): File {
        // Same folder as the typeAd kind gives for this id, and parent of its fullscreen folder.
        return File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), ADS_DIR + "/" + adId)
    }
    // endregion

    // region uri messages
    fun getMessageDirectory(context: Context, messageId: String): File {
        // Same folder as getDownloadDirectory gives for typeMessage with this id.
        return File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), MESSAGES_DIR + "/" + messageId)
    }
    // endregion

}
