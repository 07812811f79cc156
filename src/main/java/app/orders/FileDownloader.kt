/*
 * Downloads a URL with Fuel into the module's download directory while a non-cancelable progress
 * dialog is shown. Any existing file with the same name is deleted first. After a successful
 * download, an async Realm write records the local path on the matching MediaFile. The write's
 * callbacks close the dialog and call onSuccess or onFailure. If Fuel reports a failure, the
 * dialog is closed and onFailure is called directly.
 */
package app.orders

import android.content.Context
import app.download2.DownloadHelper
import app.download2.queryDownloadByUrl
import app.model.MediaFile
import com.mirivia.papyrus.R
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.result.Result
import java.io.File
import com.afollestad.materialdialogs.MaterialDialog

object FileDownloader {

    fun downloadFile(context: Context, moduleId: Int, typeId: String, name: String, url: String,
                           onSuccess: () -> Unit, onFailure: () -> Unit) {

        val directory = DownloadHelper.getDownloadDirectory(context, moduleId, typeId)

        // With no directory, the method returns without showing a dialog or calling either
        // callback.
        if (directory != null) {
            val file = File(directory, name)
            // If an existing file cannot be deleted, the method ends silently, before any dialog
            // or callback.
            if (file.exists() && !file.delete()) {
                return
            }

            val progress = MaterialDialog.Builder(context)
                .content(R.string.pleas_wait)
                .progress(true, 100)
                .cancelable(false)
                .show()

            // The file destination always resolves to the prepared file, whatever the response.
            Fuel.download(url).fileDestination { _, _ -> file }
                .response { _, _, result ->
                    when (result) {
                        is Result.Success -> {
                            if (file.exists()) {
                                // The record is found by module id, type id, name and URL. If none
                                // matches, the write changes nothing.
                                RealmHelper.executeAsync(
                                    { dao ->
                                        val download =
                                            dao.realm.queryDownloadByUrl(moduleId, typeId, name, url).findFirst() as MediaFile?
                                        if (download != null) {
                                            // The absolute path and the cached flag are set inside
                                            // the write block, so they are saved together.
                                            download.pathValue = file.absolutePath
                                            download.isCachedValue = true
                                        }
                                    },
                                    {
                                        progress.dismiss()
                                        onSuccess()
                                    },
                                    { progress.dismiss(); onFailure() })
                            }
                        }
                        is Result.Failure -> {
                            progress.dismiss()
                            onFailure()
                        }
                    }
                }
        }
    }
}
