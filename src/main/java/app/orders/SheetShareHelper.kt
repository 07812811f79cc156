/*
 * Shares a sheet's downloaded media through a share intent, starting from a floating button whose
 * visibility and click handler bindShareButton sets. A click bounces the button, then shareSheet
 * looks the sheet up by id. A sheet with ficheTechnique set and exactly one website first
 * downloads that link into a temporary PDF under the cache directory while a progress dialog
 * shows. Sharing then goes through shareFiles with that file's content URI. Any other sheet goes
 * straight to shareFiles, which gathers content URIs for already downloaded photos and files and
 * hands them, with the title and text body, to ShareIntentBuilder.
 */
package app.orders

import android.net.Uri
import android.view.View
import androidx.core.content.FileProvider
import androidx.core.text.HtmlCompat
import app.download2.queryDownloadedDownload
import app.extensions.showShortToast
import app.model.Link2
import app.model.MediaFile
import app.model.Sheet as SheetItem
import app.util.ShareIntentBuilder
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.afollestad.materialdialogs.MaterialDialog
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelError
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.github.kittinunf.result.Result
import java.io.File

/**
 * Helper for sharing fiche technique content
 */
object SheetShareHelper {
    
    fun bindShareButton(
        floatingActionButtonShare: FloatingActionButton,
        activity: AppActivity,
        shouldShowShare: Boolean,
        sheetId: String,
        authToken: String?,
    ) {
        // When sharing is disabled the button is hidden with GONE and keeps any listener set by an
        // earlier call.
        if (shouldShowShare) {
            floatingActionButtonShare.visibility = View.VISIBLE
            floatingActionButtonShare.setOnClickListener {
                this.onShareClick(
                    floatingActionButtonShare,
                    activity,
                    sheetId,
                    authToken,
                    it,
                )
            }
        } else {
            floatingActionButtonShare.visibility = View.GONE
        }
    }

    private fun onShareClick(
        floatingActionButtonShare: FloatingActionButton,
        activity: AppActivity,
        sheetId: String,
        authToken: String?,
        it: View,
    ) {
        YoYo.with(Techniques.BounceIn).duration(300).playOn(floatingActionButtonShare)
        shareSheet(activity, sheetId, authToken)
    }

    fun shareSheet(
        activity: AppActivity,
        sheetId: String,
        authToken: String?,
    ) {
        // An unknown id returns silently, with no dialog or toast.
        val sheetItem = activity.dao.eventDao.findById(sheetId) ?: return

        // A sheet with a parent category and a single link shares the downloaded PDF of that link
        if (sheetItem.ficheTechnique != null && sheetItem.websites.size == 1) {
            // The single website must be a Link2, or this cast throws before any dialog or
            // download starts.
            val link = sheetItem.websites[0] as Link2
            val alertDialog = MaterialDialog.Builder(activity).content(R.string.pleas_wait).progress(true, 100).cancelable(true).show()
            val file = File.createTempFile("ficheTechnique_" + sheetItem.title + "_", ".pdf", activity.cacheDir)
            // A non-null authToken is added as a client_data query parameter, joined with "&" if
            // the URL already has "?" and with "?" otherwise. For example, a.pdf?v=2 with token T
            // becomes a.pdf?v=2&client_data=T, and a.pdf becomes a.pdf?client_data=T.
            Fuel.download(
                "${link.url}${if (authToken != null) (if (link.url.contains("?")) "&" else "?") + "client_data=$authToken" else ""}",
            )
                .fileDestination { _, _ -> file }
                .response { _, _, fileResult: Result<ByteArray, FuelError> ->
                    alertDialog?.dismiss()
                    when (fileResult) {
                        is Result.Success -> {
                            // The sheet is looked up again once the download finishes, so sharing
                            // uses the record as it is then and is skipped if it no longer exists.
                            val ficheItem = activity.dao.eventDao.findById(sheetId)
                            if (ficheItem != null) {
                                val uri = FileProvider.getUriForFile(
                                    activity,
                                    "com.mirivia.papyrus.fileprovider",
                                    File(file.path),
                                )
                                shareFiles(activity, ficheItem, uri)
                            }
                        }
                        is Result.Failure -> {
                            activity.showShortToast("Le téléchargement de la fiche technique a échoué")
                        }
                    }
                }
            // Returning here keeps the sheet from being shared a second time without the PDF while
            // the download is still running.
            return
        }

        // Standard sheet sharing
        shareFiles(activity, sheetItem, null)
    }

    fun shareFiles(
        activity: AppActivity,
        sheet: SheetItem,
        extraPdf: Uri?,
    ) {
        val imageUris = ArrayList<Uri>()
        val pdfUris = ArrayList<Uri>()

        // The media type must match the one the photos were downloaded under, or the lookups below
        // find nothing: SHEET, PRODUCT and ABOUT sheets use the photo type, and all other types
        // use the preview type.
        val mediaType = if (sheet.type == SheetItem.SHEET_TYPE ||
                            sheet.type == SheetItem.PRODUCT_TYPE ||
                            sheet.type == SheetItem.ABOUT_TYPE) {
            MediaFile.typeSheetPhoto
        } else {
            MediaFile.typeSheetPreview
        }

        // At most the first 12 photos are considered. A photo with no downloaded record is
        // skipped, so fewer URIs than photos can be shared.
        sheet.photos.take(12).forEach { sheetImage ->
            val file = activity.dao.realm.queryDownloadedDownload(
                mediaType,
                sheet.id,
                sheetImage.imageName,
            ).findFirst()
            if (file != null) {
                imageUris.add(
                    FileProvider.getUriForFile(
                        activity,
                        "com.mirivia.papyrus.fileprovider",
                        File(file.pathValue),
                    ),
                )
            }
        }

        // Attached files are handled the same way: only those with a downloaded record become PDF
        // URIs, under the sheet-file media type.
        sheet.files.toList().forEach { file ->
            val localFile = activity.dao.realm.queryDownloadedDownload(
                MediaFile.typeSheetFile,
                sheet.id,
                file.name,
            ).findFirst()
            if (localFile != null) {
                pdfUris.add(
                    FileProvider.getUriForFile(
                        activity,
                        "com.mirivia.papyrus.fileprovider",
                        File(localFile.pathValue),
                    ),
                )
            }
        }

        // The downloaded technical PDF is appended after the sheet's own files.
        if (extraPdf != null) {
            pdfUris.add(extraPdf)
        }

        try {
            ShareIntentBuilder(activity).apply {
                setChooserTitle(activity.getString(R.string.share_with))
                setSubject(sheet.title)
                // The body is stored as HTML and converted to plain text for the share text.
                setText(HtmlCompat.fromHtml(sheet.body, HtmlCompat.FROM_HTML_MODE_LEGACY).toString())
                addImages(imageUris)
                addPdfs(pdfUris)
            }.share()
        } catch (e: Exception) {}
    }
}
