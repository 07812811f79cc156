/*
 * Shows one web page in an embedded WebView with back, forward, refresh and share buttons, and can
 * report payment results to the app when it was opened from the payment flow. The URL, toolbar
 * title and payment flag come in through the fragment arguments and are read back from the saved
 * state after recreation. The WebViewClient set up in onViewCreated decides which links stay in
 * the WebView, tints the buttons as pages start, finish or fail, and watches for the end of a
 * payment. The download listener and the share button both use the PDF fields: a PDF link swaps
 * the page for a viewer and records the PDF URL, and a later share downloads that file once into
 * the cache and reuses it afterwards.
 */
package app.webview

import android.annotation.TargetApi
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.Fragment
import app.basket.PaymentFragment
import app.extensions.sendEmail
import app.logging.Logger
import app.orders.CartHelper
import app.util.AppColors
import app.util.ShareIntentBuilder
import com.afollestad.materialdialogs.MaterialDialog
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import java.io.File
import java.net.URISyntaxException
import java.net.URL

class WebViewFragment : Fragment(), View.OnClickListener {

    /**
     * Set in onCreate from the hosting activity, so this fragment may only be hosted by an
     * AppActivity, or the cast fails.
     */
    lateinit var appActivity: AppActivity
    private lateinit var title: String
    private lateinit var url: String
    /**
     * True when the page is a payment page; onPageFinished only checks payment results while this
     * is set.
     */
    private var fromPayment: Boolean = false

    val isFromPayment: Boolean
        get() = fromPayment

    /**
     * Set once a PDF link has been opened in the viewer; it makes the share button send the PDF
     * file rather than an email with the page link.
     */
    private var isDownloadingPdf = false
    /**
     * URL of the last PDF that was opened, used as the download source when sharing.
     */
    private var pdfUrl: String? = null
    /**
     * Local copy of the PDF from the last successful share, reused so that sharing again does not
     * download it again.
     */
    private var tempFile: File? = null
    private var progressDialog: MaterialDialog? = null

    companion object {

        /**
         * Log tag used for the payment status messages.
         */
        val webviewTag: String = "Webview"

        val fragmentTag: String = "WebViewFragment"
        /**
         * The same three keys are written both by newInstance and by onSaveInstanceState, so
         * onCreate can read the values from either bundle.
         */
        private const val urlKey: String = "url"
        private const val titleKey: String = "title"
        private const val fromPaymentKey: String = "fromPayment"

        /**
         * Only this factory stores the arguments that onCreate requires, so the fragment must be
         * created through it.
         */
        fun newInstance(url: String, title: String, fromPayment: Boolean): WebViewFragment {
            val fragment = WebViewFragment()
            val bundle = Bundle()
            bundle.putString(urlKey, url)
            bundle.putString(titleKey, title)
            bundle.putBoolean(fromPaymentKey, fromPayment)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appActivity = activity as AppActivity
        // Saved state comes first, so after recreation the values come from onSaveInstanceState;
        // on a first start the arguments must be present, or the !! throws.
        val bundle = savedInstanceState ?: arguments!!
        url = bundle.getString(urlKey)!!
        Logger.withTag(PaymentFragment.getLogTag()).d("url: $url")
        title = bundle.getString(titleKey)!!
        fromPayment = bundle.getBoolean(fromPaymentKey, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Frees the WebView's native resources together with the view; the WebView cannot be used
        // after this.
        view?.findViewById<WebView>(R.id.myWebView)?.destroy()
    }

    override fun onPause() {
        super.onPause()
        // Keeps the WebView's pause state in step with the fragment, so it stops its extra work
        // while the fragment is not shown.
        view?.findViewById<WebView>(R.id.myWebView)?.onPause()
    }

    override fun onResume() {
        super.onResume()
        view?.findViewById<WebView>(R.id.myWebView)?.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(titleKey, title)
        outState.putString(urlKey, url)
        outState.putBoolean(fromPaymentKey, fromPayment)
        // The WebView history goes into the same bundle as the three keys; onViewCreated still
        // loads the url field from the start.
        view?.findViewById<WebView>(R.id.myWebView)?.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the shared toolbar shows this page's title again after coming
        // back from another screen.
        appActivity.findViewById<TextView>(R.id.textViewToolbarTitle)!!.text = title
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webView: WebView = requireView().findViewById<WebView>(R.id.myWebView)!!

        // Draws the WebView through a hardware layer.
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        val webSettings: WebSettings = webView.settings
        webSettings.javaScriptEnabled = true

        webSettings.domStorageEnabled = true
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        webSettings.setSupportZoom(true)
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        // Zoom is on but the on-screen zoom buttons are hidden, so only pinch zoom is offered; the
        // page is laid out at full width and then scaled to fit the screen.
        webSettings.useWideViewPort = true

        // activeColor tints buttons that can be used right now, and greyColor tints the ones that
        // cannot; updateNavigation switches between them.
        val activeColor = AppColors.getColor(appActivity.getAppPreferences())
        val greyColor = ContextCompat.getColor(appActivity, R.color.colorGreyLight)

        // BackButton
        val drawableBack = requireView().findViewById<ImageView>(R.id.linearLayoutBackIcon)!!
            .drawable.mutate()
        // mutate() gives this view its own copy of the drawable, so the tint does not spread to
        // other places that use the same icon resource.
        drawableBack.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(greyColor, BlendModeCompat.SRC_ATOP)
        requireView().findViewById<LinearLayout>(R.id.linearLayoutBack)!!
            .setOnClickListener(this)
        // ForwardButton
        val drawableForward = requireView().findViewById<ImageView>(R.id.linearLayoutForwardIcon)!!
            .drawable.mutate()
        drawableForward.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(greyColor, BlendModeCompat.SRC_ATOP)
        requireView().findViewById<LinearLayout>(R.id.linearLayoutForward)!!
            .setOnClickListener(this)
        // refreshButton
        val drawableRefresh = requireView().findViewById<ImageView>(R.id.linearLayoutRefreshIcon)!!
            .drawable.mutate()
        drawableRefresh.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(greyColor, BlendModeCompat.SRC_ATOP)
        requireView().findViewById<LinearLayout>(R.id.linearLayoutRefresh)!!
            .setOnClickListener(this)
        // shareButton
        val drawableShare = requireView().findViewById<ImageView>(R.id.linearLayoutShareIcon)!!
            .drawable.mutate()
        drawableShare.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(greyColor, BlendModeCompat.SRC_ATOP)
        requireView().findViewById<LinearLayout>(R.id.linearLayoutShare)!!
            .setOnClickListener(this)

        // PDFs are shown through the Google Docs viewer
        webView.setDownloadListener { downloadUrl: String?, _: String?, _: String?, mimetype: String?, _: Long ->
            if ("application/pdf" == mimetype) {
                // Downloads of any other MIME type are ignored. For a PDF, the page is replaced
                // with a viewer page that gets the file URL as its url parameter.
                val googleViewerUrl = "https://docs.google.com/gview?embedded=true&url=$downloadUrl"
                requireView().findViewById<WebView>(R.id.myWebView)!!.loadUrl(googleViewerUrl)
                isDownloadingPdf = true
                pdfUrl = downloadUrl
                // Clears any file cached for an earlier PDF, so a later share downloads the new
                // one rather than sending the old one.
                tempFile = null
            }
        }

        webView.webViewClient = object : WebViewClient() {

            // Shows the progress bar and greys the refresh icon while a page loads. Back and
            // forward are tinted active only when the WebView history allows that move. Nothing
            // happens when the WebView or the fragment's view is missing.
            private fun updateNavigation(view: WebView?, isLoading: Boolean) {
                if (view != null) {
                    val progressBar = this@WebViewFragment.view?.findViewById<FrameLayout>(R.id.progressBar)
                    if (progressBar != null) {
                        progressBar.visibility =
                            if (isLoading) View.VISIBLE else View.GONE
                        val drawableRefresh: Drawable = requireView().findViewById<ImageView>(R.id.linearLayoutRefreshIcon)!!
                            .drawable.mutate()
                        drawableRefresh.colorFilter =
                            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                                if (isLoading) greyColor else activeColor, BlendModeCompat.SRC_ATOP
                            )
                        val drawableBack: Drawable = requireView().findViewById<ImageView>(R.id.linearLayoutBackIcon)!!
                            .drawable.mutate()
                        drawableBack.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                            if (view.canGoBack()) activeColor else greyColor, BlendModeCompat.SRC_ATOP
                        )
                        val drawableForward: Drawable = requireView().findViewById<ImageView>(R.id.linearLayoutForwardIcon)!!
                            .drawable.mutate()
                        drawableForward.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                            if (view.canGoForward()) activeColor else greyColor, BlendModeCompat.SRC_ATOP
                        )
                    }
                }
            }

            private fun handleUrl(url: String): Boolean {

                if (url.startsWith("intent://")) {
                    val intent = try {
                        Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    } catch (e: URISyntaxException) {
                        // An intent link that cannot be parsed is consumed, so the WebView does
                        // not try to load it.
                        return true
                    }
                    if (intent != null) {

                        val fallbackUrl = intent.getStringExtra("browser_fallback_url")
                        if (fallbackUrl != null) {
                            requireView().findViewById<WebView>(R.id.myWebView)!!
                                .loadUrl(fallbackUrl)
                            return true
                        }
                        // An intent link with no fallback URL is passed back to the WebView.
                        return false
                    }
                }
                // Only web pages stay with the WebView.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false
                }

                // Otherwise allow the OS to handle it
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(url)
                    appActivity.startActivity(intent)
                    return true
                } catch (e: Exception) {
                    // When no app can open the link, the error is logged and false lets the
                    // WebView try to load it itself.
                    e.printStackTrace()
                }

                return false
            }

            // Stops the loading state and greys the share icon after a failed load.
            private fun onLoadError(view: WebView?) {
                updateNavigation(view, false)

                this@WebViewFragment.view?.findViewById<ImageView>(R.id.linearLayoutShareIcon)?.let {
                    val drawableError: Drawable = it.drawable.mutate()
                    drawableError.colorFilter =
                        BlendModeColorFilterCompat.createBlendModeColorFilterCompat(greyColor, BlendModeCompat.SRC_ATOP)
                }
            }

            // Ends the loading state and enables sharing. In payment mode it also checks the page
            // for a result.
            override fun onPageFinished(view: WebView?, url: String) {
                super.onPageFinished(view, url)
                updateNavigation(view, false)

                this@WebViewFragment.view?.findViewById<ImageView>(R.id.linearLayoutShareIcon)?.let {
                    val drawableFinished: Drawable = it.drawable.mutate()
                    drawableFinished.colorFilter =
                        BlendModeColorFilterCompat.createBlendModeColorFilterCompat(activeColor, BlendModeCompat.SRC_ATOP)
                }

                if (this@WebViewFragment.fromPayment) {
                    // A URL containing "/payment/success/" shows the order thanks at once. On any
                    // other page the page title is the status: "paid" also shows the thanks,
                    // "cancelled" or "expired" tells the navigation that the payment was
                    // cancelled, and any other title does nothing.
                    if (url.contains("/payment/success/")) {
                        CartHelper.showOrderThanks(appActivity)
                    } else {
                        if (view != null) {
                            val title = view.title
                            if (title != null) {
                                Logger.withTag(webviewTag).d("paiement status : $title")
                                if ("paid" == title || "cancelled" == title || "expired" == title) {
                                    if ("paid" == title) {
                                        CartHelper.showOrderThanks(appActivity)
                                    } else {
                                        appActivity.getNavigation().onPaymentCancelled()
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Greys the share icon for the whole time a page is loading.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                updateNavigation(view, true)
                this@WebViewFragment.view?.findViewById<ImageView>(R.id.linearLayoutShareIcon)?.let {
                    val drawableError: Drawable = it.drawable.mutate()
                    drawableError.colorFilter =
                        BlendModeColorFilterCompat.createBlendModeColorFilterCompat(greyColor, BlendModeCompat.SRC_ATOP)
                }
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                // Every HTTP, network and SSL failure ends in onLoadError, after the default
                // WebViewClient handling has run.
                super.onReceivedError(view, request, error)
                onLoadError(view)
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                onLoadError(view)
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                super.onReceivedSslError(view, handler, error)
                onLoadError(view)
            }

            // Newer overload: a request with no URL returns false, so the WebView loads it itself.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest
            ): Boolean {
                val url = request.url?.toString()
                return url != null && handleUrl(url)
            }

            @Suppress("OVERRIDE_DEPRECATION")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                return handleUrl(url)
            }
        }

        // Always loads the url field, including after recreation.
        webView.loadUrl(url)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Back and forward only move when the WebView history allows it, which matches the
            // icons tinted in updateNavigation.
            R.id.linearLayoutBack ->
                if (requireView().findViewById<WebView>(R.id.myWebView) != null && requireView().findViewById<WebView>(
                        R.id.myWebView
                    )!!.canGoBack()
                ) {
                    requireView().findViewById<WebView>(R.id.myWebView)?.goBack()
                }

            R.id.linearLayoutForward -> if (requireView().findViewById<WebView>(R.id.myWebView) != null && requireView().findViewById<WebView>(
                    R.id.myWebView
                )!!.canGoForward()
            ) {
                requireView().findViewById<WebView>(R.id.myWebView)?.goForward()
            }

            R.id.linearLayoutRefresh -> {
                requireView().findViewById<WebView>(R.id.myWebView)?.reload()
            }

            R.id.linearLayoutShare -> {
                val webView = requireView().findViewById<WebView>(R.id.myWebView)
                if (webView == null) return
                // Sharing does nothing until the WebView has a current URL.
                val url = webView.url ?: return

                YoYo.with(Techniques.Tada)
                    .duration(1000)
                    .playOn(requireView().findViewById<ImageView>(R.id.linearLayoutShareIcon))

                // For an ordinary page, opens an email with the app name and page URL as the
                // subject and the page title as the body, with no recipient.
                if (!isDownloadingPdf) {
                    val webTitle = webView.title ?: ""
                    val subject = "${getString(R.string.app_name)} - $url"
                    appActivity.sendEmail("", subject, webTitle)

                    return
                }

                // Reuses the PDF file from an earlier successful download, as long as it is still
                // on disk.
                if (tempFile != null && tempFile!!.exists()) {
                    sharePdf(tempFile!!)
                } else {
                    // Closes any wait dialog that is still open before showing a new one, so they
                    // do not stack.
                    progressDialog?.dismiss()
                    progressDialog = MaterialDialog.Builder(appActivity)
                        .content(R.string.pleas_wait)
                        .progress(true, 100)
                        .cancelable(true)
                        .show()


                    // A new empty temp file is made in the cache directory on each download
                    // attempt; the download fills it.
                    val file = File.createTempFile("temp_", ".pdf", appActivity.cacheDir)

                    // Uses the recorded PDF URL, or the fragment's starting URL when none was
                    // recorded.
                    Fuel.download(pdfUrl ?: this.url)
                        .destination { _: Response, _: URL -> file }
                        .response { _, _, result: Result<ByteArray, FuelError> ->
                            progressDialog?.dismiss()
                            if (result is Result.Success) {
                                // The file is cached only after a successful download, so a failed
                                // one is tried again on the next tap.
                                tempFile = file
                                sharePdf(file)
                            } else if (result is Result.Failure) {
                                // On a failed download, shows an error dialog asking the user to
                                // try again.
                                MaterialDialog.Builder(appActivity)
                                    .title(R.string.error)
                                    .content(R.string.try_again)
                                    .positiveText(android.R.string.ok)
                                    .cancelable(true)
                                    .show()
                            }
                        }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_kwebview, container, false) as ViewGroup
    }

    /**
     * Wraps the file in a content URI from the FileProvider, so the app chosen in the share
     * chooser can read it from this app's private cache.
     */
    private fun sharePdf(file: File) {
        ShareIntentBuilder(appActivity)
            .setChooserTitle(appActivity.getString(R.string.share_with))
            .addImage(
                FileProvider.getUriForFile(
                    appActivity, "com.mirivia.papyrus.fileprovider", file
                )
            )
            .share()
    }
}
