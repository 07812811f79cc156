/*
 * Binds a Post into a reused wall list row. The init block styles the row once per holder: the
 * tablet image height, retry button colour, translation padding and action button ripple. bind
 * runs for each item. It reads translation settings from the activity's view model, sets the title
 * and its direction from the resolved title locale, and sets the date. It then hands the body to
 * TranslationBinder and shows or hides the image and action button. Since holders are recycled,
 * the image branches reset click listeners and the other branches hide unused views, so nothing
 * from an earlier item carries over.
 */
package app.message

import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.clicks.OnClickManager
import app.download2.queryDownloadedDownload
import app.extensions.buildContentConfig
import app.extensions.dpToPx
import app.extensions.resolveTitleLocale
import app.extensions.setTextOrHide
import app.model.MediaFile
import app.model.Post
import app.orders.ImageLoader
import app.orders.TranslationBinder
import app.orders.ViewStyler
import app.ui.binding.WallMessageBinding
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import java.util.Locale

/**
 * The fragment is only passed on as the source of the shared-image transition.
 */
class MessageViewHolder(
    private val binding: WallMessageBinding,
    private val activity: AppActivity,
    private val fragment: Fragment
) : RecyclerView.ViewHolder(binding.root) {

    init {
        // On tablets the image height is fixed to 520dp, the same as the detail fragment.
        if (activity.resources.getBoolean(R.bool.isTablet)) {
            val imageView = binding.simpleDraweeViewMessage
            val imageLayout = imageView.layoutParams as ConstraintLayout.LayoutParams
            imageLayout.height = activity.dpToPx(520.0f)
            imageView.layoutParams = imageLayout
        }
        // The !! makes construction throw if the colour LiveData has no value yet.
        TranslationBinder.applyRetryButtonStyle(
            binding.commonTranslationBody,
            activity.mainAppViewModel.colorLiveData.value!!,
        )
        // Adds 8dp top padding to the translation block and no other padding.
        binding.commonTranslationBody.constraintLayoutRoot.setPadding(0, activity.dpToPx(8.0f), 0, 0)
        val anchorButton = binding.buttonMessageAction
        val buttonRadius = ViewStyler.cornerRadiiForLayoutDirection(isStart = true, isEnd = true, radius = activity.dpToPx(5.0f).toFloat())
        ViewStyler.applyRippleBackground(anchorButton, activity.appColor, false, buttonRadius, activity.dpToPx(1.0f))
    }

    fun bind(message: Post) {
        val messageId = message.id
        // The LiveData values are read once per bind, and the !! throws if one has no value yet.
        // The title locale below reads the same two LiveData again.
        val translationEnabled = activity.mainAppViewModel.translationEnabledLiveData.value!!
        val deviceLocale = activity.mainAppViewModel.localeLiveData.value!!
        val bindConfig = message.buildContentConfig(translationEnabled, deviceLocale)
        val titleTranslationEnabled = activity.mainAppViewModel.translationEnabledLiveData.value!!
        val titleDeviceLocale = activity.mainAppViewModel.localeLiveData.value!!
        val titleLocale = message.resolveTitleLocale(
            translationEnabled = titleTranslationEnabled,
            appLocale = titleDeviceLocale,
        )
        val defaultLocale = Locale.getDefault()

        // bindConfig is used only as a null check: null clears and hides the title.
        if (bindConfig != null) {
            binding.textViewMessageTitle.setTextOrHide(message.title)
        } else {
            binding.textViewMessageTitle.text = null
            binding.textViewMessageTitle.visibility = View.GONE
        }
        // The layout direction follows the title locale. For example, an RTL title locale flips
        // the root, title and date layout. The date's text direction follows Locale.getDefault()
        // instead, so a German device shows the date LTR inside an RTL row.
        binding.root.layoutDirection = TextUtils.getLayoutDirectionFromLocale(titleLocale)
        binding.textViewMessageTitle.layoutDirection = TextUtils.getLayoutDirectionFromLocale(titleLocale)
        binding.textViewMessageTitle.textDirection = if (TextUtils.getLayoutDirectionFromLocale(titleLocale) == View.LAYOUT_DIRECTION_LTR)
            View.TEXT_DIRECTION_LTR else View.TEXT_DIRECTION_RTL
        binding.textViewMessageDateCreated.layoutDirection = TextUtils.getLayoutDirectionFromLocale(titleLocale)
        binding.textViewMessageDateCreated.textDirection = if (TextUtils.getLayoutDirectionFromLocale(defaultLocale) == View.LAYOUT_DIRECTION_LTR)
            View.TEXT_DIRECTION_LTR else View.TEXT_DIRECTION_RTL
        binding.textViewMessageDateCreated.setTextOrHide(message.formatCreated(itemView.context))

        TranslationBinder.bindMessage(
            message = message,
            binding = binding.commonTranslationBody,
            mainAppViewModel = activity.mainAppViewModel,
        )

        val hasImage = message.imageUri.isNotEmpty()
        if (hasImage) {
            // May be null when nothing is downloaded. ImageLoader gets it together with the remote
            // URL.
            val mediaFile = activity.dao.realm.queryDownloadedDownload(MediaFile.typeMessage, message.id, message.imageName).findFirst()
            val imageUrl = message.imageUri;
            val imageView = binding.simpleDraweeViewMessage
            ImageLoader.loadImage(mediaFile, imageUrl, imageView)
            binding.simpleDraweeViewMessage.visibility = View.VISIBLE
            val fullImageUrl = message.imageUriHi
            if (fullImageUrl.isNotEmpty()) {
                binding.simpleDraweeViewMessage.setOnClickListener {
                    onImageClick(fullImageUrl, it)
                }
            } else {
                // Cleared so a recycled row does not open the previous item's image.
                binding.simpleDraweeViewMessage.setOnClickListener(null)
            }
        } else {
            binding.simpleDraweeViewMessage.setOnClickListener(null)
            binding.simpleDraweeViewMessage.visibility = View.GONE
        }

        // Same rule as the detail screen: a non-empty action type other than Post.WEBSITE.
        val hasActionButton = message.buttonActionType.isNotEmpty() && message.buttonActionType != Post.WEBSITE
        if (hasActionButton) {
            binding.buttonMessageAction.text = message.buttonTitle
            binding.buttonMessageAction.setOnClickListener {
                // messageId is captured for each bind, so the listener opens the item currently
                // bound.
                onActionClick(it, messageId)
            }
            binding.buttonMessageAction.visibility = View.VISIBLE
        } else {
            binding.buttonMessageAction.visibility = View.GONE
        }
    }

    private fun onImageClick(url: String, view: View) {
        val imageView = binding.simpleDraweeViewMessage
        OnClickManager.openSharedImage(
            activity = activity,
            imageUrl = url,
            imageView = imageView,
            sourceFrag = fragment,
        )
    }

    /**
     * The tapped view is ignored; only the id is used.
     */
    private fun onActionClick(view: View, messageId: String) {
        OnClickManager.openMessage(activity, messageId)
    }
}
