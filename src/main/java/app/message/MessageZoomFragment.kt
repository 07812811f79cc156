/*
 * Shows one image URL full screen in a zoomable PhotoView. newInstance stores the URL in the
 * arguments, onCreate restores it from saved state or arguments, and onSaveInstanceState writes it
 * back. onViewCreated loads the image with Picasso and darkens the background just before the
 * first draw. A tap outside the photo acts as back, and onResume sets the toolbar title to the
 * zoom string.
 */
package app.message

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.Fragment
import app.attrs.ResourceIds
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import com.github.chrisbanes.photoview.PhotoView
import com.squareup.picasso.Picasso

class MessageZoomFragment : Fragment() {

    lateinit var appActivity: AppActivity

    lateinit var imageUrl: String

    companion object {
        val tag = "MessageZoomFragment"
        private const val ARG_IMAGE_URL = "messageImageUrl"
        fun newInstance(messageImageUrl: String): MessageZoomFragment {
            val fragment = MessageZoomFragment()
            val args = Bundle()
            args.putString(ARG_IMAGE_URL, messageImageUrl)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Run once by OneShotPreDrawListener. The colour is black with alpha DD, so the screen behind
     * shows faintly.
     */
    class TintBackgroundTask(private val view: View): Runnable {
        override fun run() {
            view.setBackgroundColor(Color.parseColor("#DD000000"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appActivity = activity as AppActivity
        val args = savedInstanceState ?: arguments
        // The !! calls throw if neither bundle holds the URL.
        imageUrl = args!!.getString(ARG_IMAGE_URL)!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_zoom_image, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(ARG_IMAGE_URL, imageUrl)
    }

    override fun onResume() {
        super.onResume()
        // The toolbar title is changed only when the activity reports this fragment as current, so
        // a fragment resumed beneath another one leaves the title alone.
        if (appActivity.isCurrentFragment(this)) {
            appActivity.findViewById<TextView>(ResourceIds.textViewToolbarTitle).text = getString(R.string.zoom)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val imageView = requireView().findViewById<PhotoView>(ResourceIds.photoView)
        Picasso.get().load(imageUrl).into(imageView)
        OneShotPreDrawListener.add(imageView, TintBackgroundTask(imageView))
        // Only taps outside the photo bounds close the screen; taps on the photo reach the zoom
        // handling.
        imageView.setOnOutsidePhotoTapListener { view ->
            onOutsideTap(view)
        }
    }

    private fun onOutsideTap(view: ImageView) {
        appActivity.onBackPressed()
    }
}
