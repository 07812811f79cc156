/*
 * Two ad views over the same data. createBannerCarousel binds each banner in an AutoScrollAdapter,
 * and showImageDialog opens one ad full screen. Each looks up the downloaded MediaFile for the ad
 * image and hands it to ImageLoader with the remote uri. Every way the dialog closes goes through
 * cancel, whose listener stores the dismissal, so later calls for that ad return at once.
 */
package app.orders

import android.app.Dialog
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.clicks.OnClickManager
import app.download2.queryDownloadedDownload
import app.model.ContentBanner
import app.model.MediaFile
import app.sheets.list.AutoScrollAdapter
import com.mirivia.app720.app.AppActivity
import com.mirivia.app720.common.util.ViewPagerCustomDuration
import com.mirivia.papyrus.R

/** The ads: a banner carousel and the full-screen ad shown once. */
object ImageDialogHelper {

    /** A carousel of banner images; a tap opens what the ad points to. */
    fun createBannerCarousel(activity: AppActivity, pager: ViewPagerCustomDuration): AutoScrollAdapter<ContentBanner> =
        AutoScrollAdapter(activity, { view, banner: ContentBanner, _ ->
            val imageView = view.findViewById<ImageView>(R.id.imageViewBanner)
            // Looked up by TYPE_AD and the banner id as text; null when nothing was downloaded.
            val file = activity.dao.realm.queryDownloadedDownload(MediaFile.TYPE_AD, banner.id.toString(), banner.imageName).findFirst()
            ImageLoader.loadImage(file, banner.imageUri, imageView)
            val adId = banner.id
            view.setOnClickListener { OnClickManager.openMediaItem(activity, adId) }
        }, R.layout.holder_banner_image, viewPager = pager)

    /** Shows the ad's full-screen image, unless it was dismissed before; closing it marks it dismissed. */
    fun showImageDialog(activity: AppActivity, adId: Long) {
        // A finishing activity, or an ad already dismissed, shows nothing.
        if (activity.isFinishing || activity.preferenceManager.isAdDismissed(adId.toString())) return
        // An ad id with no stored ad also shows nothing.
        val ad = activity.dao.adRepository.findById(adId) ?: return
        val layout = LayoutInflater.from(activity).inflate(R.layout.fragment_image_pub, null)
        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val imageView = layout.findViewById<ImageView>(R.id.imageView_image)
        val clear = layout.findViewById<ImageView>(R.id.clear)
        clear.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.app360_uiclosefullscreen))
        // cancel, not dismiss, so the cancel listener marks the ad dismissed. The back key also
        // cancels a Dialog.
        clear.setOnClickListener { dialog.cancel() }
        imageView.setOnClickListener {
            // A tap on the image closes the ad, which counts as a dismissal, before opening what
            // the ad points to.
            dialog.cancel()
            OnClickManager.openMediaItem(activity, adId)
        }
        dialog.setOnCancelListener { activity.preferenceManager.setAdDismissed(adId.toString()) }
        // The full-screen image is a separate download from the banner's, under TYPE_AD_FULL and
        // the fullscreen name.
        val file = activity.dao.realm.queryDownloadedDownload(MediaFile.TYPE_AD_FULL, adId.toString(), ad.imageFullscreenName).findFirst()
        ImageLoader.loadImage(file, ad.imageFullscreenUri, imageView)
        dialog.setContentView(layout)
        dialog.show()
    }
}
