package app.orders

import android.net.Uri
import android.view.View
import androidx.core.content.FileProvider
import app.download2.queryDownloadedDownload
import app.extensions.showShortToast
import app.model.Link2
import app.model.MediaFile
import app.model.SheetItem
import app.util.ShareIntentBuilder
import collections.limitItems
import collections.listItems
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.github.kittinunf.fuel.core.FuelError
import com.google.android.material.floatingactionbutton.FloatingActionButton
import dialog.WaitDialog
import network.ApiClient
import outcome.Outcome
import text.HtmlText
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
        // GONE rather than hidden, so the button takes no layout space. The listener is only set
        // when it is shown.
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
        // The bounce runs alongside sharing and is not awaited.
        YoYo.with(Techniques.BounceIn).duration(300).playOn(floatingActionButtonShare)
        shareSheet(activity, sheetId, authToken)
    }

    fun shareSheet(
        activity: AppActivity,
        sheetId: String,
        authToken: String?,
    ) {
        // An unknown sheet id ends the share without any message.
        val sheetItem = activity.dao.eventDao.findById(sheetId) ?: return

        // A sheet with a parent category and a single link shares the downloaded PDF of that link
        if (sheetItem.parentCategory != null && sheetItem.websites.size == 1) {
            // Throws if the single website is not a Link2.
            val link = sheetItem.websites[0] as Link2
            val alertDialog = WaitDialog.Builder(activity).content(R.string.pleas_wait).progress(true, 100).cancelable(true).show()
            val file = File.createTempFile("ficheTechnique_" + sheetItem.getTitle() + "_", ".pdf", activity.cacheDir)
            // The token is appended as client_data only when present.
            ApiClient.download(
                "${link.getUrl()}${if (authToken != null) "?client_data=$authToken" else ""}",
            )
                .destination { _, _ -> file }
                .response { _, _, fileResult: Outcome<ByteArray, FuelError> ->
                    alertDialog?.dismiss()
                    when (fileResult) {
                        is Outcome.Success -> {
                            // The sheet is looked up again once the download finishes. If it no
                            // longer exists, nothing is shared.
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
                        is Outcome.Failure -> {
                            showShortToast(activity, "Le téléchargement de la fiche technique a échoué")
                        }
                    }
                }
            // Sharing happens in the download callback, so the standard share below must not also
            // run.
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

        // Sheet, product and about sheets store their images under a separate media type.
        val mediaType = if (sheet.getType() == SheetItem.sheetType ||
                            sheet.getType() == SheetItem.productType ||
                            sheet.getType() == SheetItem.aboutType) {
            MediaFile.sheetImageType()
        } else {
            MediaFile.defaultImageType()
        }

        // At most 12 photos are attached. Photos with no downloaded file are skipped silently.
        sheet.getPhotos().limitItems(12).forEach { sheetImage ->
            val file = queryDownloadedDownload(
                activity.dao.getRealm(),
                mediaType,
                sheet.getId(),
                sheetImage.imageNameValue,
            ).findFirst()
            if (file != null) {
                imageUris.add(
                    FileProvider.getUriForFile(
                        activity,
                        "com.mirivia.papyrus.fileprovider",
                        File(file.getPathValue()),
                    ),
                )
            }
        }

        // Only attachments already downloaded are shared; the rest are left out.
        sheet.getFiles().listItems().forEach { file ->
            val localFile = queryDownloadedDownload(
                activity.dao.getRealm(),
                MediaFile.fileType(),
                sheet.id,
                file.getName3(),
            ).findFirst()
            if (localFile != null) {
                pdfUris.add(
                    FileProvider.getUriForFile(
                        activity,
                        "com.mirivia.papyrus.fileprovider",
                        File(localFile.getPathValue()),
                    ),
                )
            }
        }

        // The downloaded sheet PDF is added after the sheet's own PDFs.
        if (extraPdf != null) {
            pdfUris.add(extraPdf)
        }

        // Failures while building or launching the share intent are ignored.
        try {
            ShareIntentBuilder(activity).apply {
                setChooserTitle(activity.getString(R.string.share_with))
                setSubject(sheet.title)
                setText(HtmlText.fromHtml(sheet.body, 0).toString())
                addImages(imageUris)
                addPdfs(pdfUris)
            }.share()
        } catch (e: Exception) {}
    }
}
