/*
 * Shows one Post, looked up by an id and kept current by a Realm change listener. onCreate
 * restores the id from saved state or the arguments, and onResume calls loadMessage. loadMessage
 * queries the post, registers the listener and renders once right away. onPause removes the
 * listener, so updates arrive only while the fragment is resumed. Each render goes through
 * onMessageUpdated. It navigates back if the post was deleted, is disabled or is not visible to
 * the user; otherwise it sets the toolbar title and lets showMessage show or hide the title, date,
 * HTML body, image and action button.
 */
package app.message

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.attrs.ResourceIds
import app.clicks.OnClickManager
import app.download2.isVisibleToUser
import app.download2.queryDownloadedDownload
import app.extensions.dpToPx
import app.extensions.fixBrTags
import app.extensions.setTextOrHide
import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter
import app.model.MediaFile
import app.model.Post
import app.orders.ImageLoader
import app.orders.ViewStyler
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import com.facebook.drawee.view.SimpleDraweeView
import io.realm.ObjectChangeSet
import org.sufficientlysecure.htmltextview.HtmlTextView

class MessageFragment : Fragment() {

    /**
     * Assigned in onCreate by casting the host activity, so hosting this fragment in any other
     * activity throws ClassCastException there.
     */
    lateinit var appActivity: AppActivity
    /**
     * Set in onCreate and written back in onSaveInstanceState, so the id survives the fragment
     * being recreated.
     */
    lateinit var messageId: String
    /**
     * The Post whose listener is registered, kept so the listener can be removed in onPause or
     * before loadMessage registers a new one.
     */
    private var messageResults: Post? = null
    
    /**
     * The changeSet is null for the direct call from loadMessage. Because || short-circuits, a
     * deletion notification navigates back before any field of the deleted object is read.
     */
    private fun onMessageUpdated(message: Post, changeSet: ObjectChangeSet?) {
        if (changeSet?.isDeleted == true || !message.enabled || !message.isVisibleToUser()) {
            appActivity.navigation.goBack()
            return
        }
        // The toolbar title belongs to the activity layout, not to this fragment's view.
        appActivity.findViewById<TextView>(ResourceIds.textViewToolbarTitle).text = message.title
        showMessage(message)
    }

    companion object {
        val tag = "MessageFragment"
        private const val ARG_MESSAGE_ID = "messageId"
        /**
         * The id goes into the arguments Bundle so the framework can rebuild the fragment with the
         * same id.
         */
        fun newInstance(messageId: String): MessageFragment {
            val fragment = MessageFragment()
            val args = Bundle()
            args.putString(ARG_MESSAGE_ID, messageId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appActivity = activity as AppActivity
        // Saved state wins over the arguments, and both use ARG_MESSAGE_ID. The !! calls throw if
        // neither bundle exists or the key is missing.
        val args = savedInstanceState ?: arguments
        messageId = args!!.getString(ARG_MESSAGE_ID)!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_message, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(ARG_MESSAGE_ID, messageId)
    }

    override fun onResume() {
        super.onResume()
        loadMessage()
    }

    override fun onPause() {
        // Removed before super.onPause. onResume calls loadMessage, which registers the listener
        // again.
        messageResults?.removeAllChangeListeners()
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On tablets the image height is fixed to 520dp, converted to pixels for the current
        // density.
        if (appActivity.resources.getBoolean(R.bool.isTablet)) {
            val imageView = requireView().findViewById<SimpleDraweeView>(ResourceIds.simpleDraweeViewMessage)
            val imageLayout = imageView.layoutParams as ConstraintLayout.LayoutParams
            imageLayout.height = appActivity.dpToPx(520.0f)
            imageView.layoutParams = imageLayout
        }
        val anchorButton = requireView().findViewById<Button>(ResourceIds.buttonMessageAction)
        val buttonRadius = ViewStyler.cornerRadiiForLayoutDirection(isStart = true, isEnd = true, radius = appActivity.dpToPx(5.0f).toFloat())
        ViewStyler.applyRippleBackground(anchorButton, appActivity.appColor, false, buttonRadius, appActivity.dpToPx(1.0f))
    }
    
    /**
     * showMessage calls requireView, so this must run after onViewCreated. Calling it from
     * onResume keeps that order.
     */
    fun loadMessage() {
        // Clearing the previous listeners first keeps repeated calls from stacking listeners on
        // the same object.
        messageResults?.removeAllChangeListeners()
        // The !! makes this throw if no post with messageId exists at resume time.
        val message = appActivity.dao.postQuery().byId(messageId).findFirst()!!
        // The view is filled now and again whenever this listener calls onMessageUpdated,
        // which checks visibility and then calls showMessage.
        message.addChangeListener<Post> { post, changeSet ->
            onMessageUpdated(post, changeSet)
        }
        messageResults = message
        // The listener fires only on later changes, so the first render is done here with a null
        // changeSet.
        onMessageUpdated(message, null)
    }

    fun showMessage(message: Post) {
        val titleTV = requireView().findViewById<TextView>(ResourceIds.textViewMessageTitle)
        titleTV.setTextOrHide(message.title)
        val dateTV = requireView().findViewById<TextView>(ResourceIds.textViewMessageDateCreated)
        dateTV.setTextOrHide(message.formatCreated(requireContext()))
        // For a blank body the view is emptied and hidden, so a body from an earlier render does
        // not stay on screen after an update.
        val bodyBlank = message.body.isBlank()
        if (!bodyBlank) {
            val textTV = requireView().findViewById<HtmlTextView>(ResourceIds.textViewMessageBody)
            // Link taps go to onUrlClick. Returning true marks the tap as handled.
            textTV.setOnClickATagListener { widget, spannText, href ->
                onUrlClick(widget, spannText, href)
                true
            }
            textTV.setHtml(message.body.fixBrTags(), HtmlHttpImageGetter(textTV))
            // No extra spacing is added; line height is multiplied by 1.2.
            textTV.setLineSpacing(0.0f, 1.2f)
            textTV.visibility = View.VISIBLE
        } else {
            val textTV = requireView().findViewById<HtmlTextView>(ResourceIds.textViewMessageBody)
            textTV.text = ""
            textTV.visibility = View.GONE
        }
        if (message.imageUri.isNotEmpty()) {
            // Looks for a downloaded file by message type, post id and image name. The result may
            // be null, and ImageLoader gets it together with the remote URL.
            val mediaFile = appActivity.dao.realm.queryDownloadedDownload(MediaFile.typeMessage, message.id, message.imageName).findFirst()
            val imageUrl = message.imageUri
            val imageView = requireView().findViewById<SimpleDraweeView>(ResourceIds.simpleDraweeViewMessage)
            ImageLoader.loadImage(mediaFile, imageUrl, imageView)
            imageView.visibility = View.VISIBLE
            val fullImageUrl = message.imageUriHi
            // Tapping opens the high-resolution URL only when one exists.
            if (fullImageUrl.isNotEmpty()) {
                imageView.setOnClickListener {
                    onImageClick(fullImageUrl, it)
                }
            }
        } else {
            requireView().findViewById<SimpleDraweeView>(ResourceIds.simpleDraweeViewMessage).visibility = View.GONE
        }
        // The button shows only for a non-empty action type other than Post.WEBSITE. An empty type
        // or WEBSITE hides it.
        if (message.buttonActionType.isNotEmpty() && message.buttonActionType != Post.WEBSITE) {
            val actionButton = requireView().findViewById<Button>(ResourceIds.buttonMessageAction)
            actionButton.text = message.buttonTitle
            actionButton.setOnClickListener {
                onActionClick(it)
            }
            actionButton.visibility = View.VISIBLE
        } else {
            requireView().findViewById<Button>(ResourceIds.buttonMessageAction).visibility = View.GONE
        }
    }

    /**
     * The tapped view is unused; the message is opened by messageId.
     */
    private fun onActionClick(view: View) = OnClickManager.openMessage(appActivity, messageId)

    /**
     * Any exception from parsing the href or starting the activity is swallowed, for example when
     * no app handles the link. The method returns true either way.
     */
    private fun onUrlClick(view: View, spannText: String?, href: String?): Boolean {
        try {
            requireView().findViewById<HtmlTextView>(ResourceIds.textViewMessageBody).context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(href)))
        } catch (ex: Exception) {
            // failures to open the link are ignored
        }

        return true
    }

    /**
     * The fragment's image view is passed as the shared view, together with the high-resolution
     * URL.
     */
    private fun onImageClick(url: String, view: View) {
        val imageView = requireView().findViewById<SimpleDraweeView>(ResourceIds.simpleDraweeViewMessage)
        OnClickManager.openSharedImage(
            activity = appActivity,
            imageUrl = url,
            imageView = imageView,
            sourceFrag = this
        )
    }
}
