/*
 * Shows an image in an ImageView, preferring a downloaded file that still exists on disk over a
 * remote URL. loadBannerImage finds a sheet photo's downloaded file through Realm and picks a URL,
 * then hands both to loadImage. loadImage turns them into a single Uri. A Fresco SimpleDraweeView
 * is handed that Uri directly; any other ImageView is loaded through Picasso, or cleared when
 * there is no Uri.
 */
package app.orders

import android.net.Uri
import android.widget.ImageView
import app.download2.queryDownloadedDownload
import app.model.AppSettings
import app.model.ImageSheet
import app.model.MediaFile
import com.facebook.drawee.view.SimpleDraweeView
import com.squareup.picasso.Picasso
import io.realm.Realm
import java.io.File

/** Shows an image from its downloaded file when there is one, else from its URL. */
object ImageLoader {

    /**
     * A sheet photo: the downloaded photo file of the sheet first, else its high-resolution URL
     * (or the plain one when hiRes is off or no high-resolution URL is set).
     */
    fun loadBannerImage(realm: Realm, settings: AppSettings, photo: ImageSheet?, view: ImageView, hiRes: Boolean = true) {
        // With no photo, loadImage gets no file and no URL, so the view is cleared rather than
        // left showing an older image.
        if (photo == null) {
            loadImage(null, null, view)
            return
        }
        val file = realm.queryDownloadedDownload(MediaFile.TYPE_SHEET_PHOTO, photo.sheetId, photo.imageName).findFirst()
        // For example, with hiRes true but an empty imageHiUri, imageUri is used.
        val url = if (hiRes && photo.imageHiUri.isNotEmpty()) photo.imageHiUri else photo.imageUri
        loadImage(file, url, view)
    }

    fun loadImage(mediaFile: MediaFile?, url: String?, view: ImageView) {
        // A stored path counts only when it is non-empty and the file is still on disk, so a
        // deleted download falls back to the URL.
        val cached = mediaFile?.path?.takeIf { it.isNotEmpty() }?.let { File(it) }?.takeIf { it.exists() }
        val uri = when {
            cached != null -> Uri.fromFile(cached)
            !url.isNullOrEmpty() -> Uri.parse(url)
            else -> null
        }
        // A SimpleDraweeView receives the Uri even when it is null; Picasso is only called with a
        // non-null Uri.
        if (view is SimpleDraweeView) {
            view.setImageURI(uri, null)
        } else if (uri != null) {
            Picasso.get().load(uri).into(view)
        } else {
            view.setImageDrawable(null)
        }
    }
}
