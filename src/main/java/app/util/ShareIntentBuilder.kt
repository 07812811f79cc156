/*
 * Builds and launches an Android share chooser from the subject, text, image and PDF URIs gathered
 * by chainable setters. buildChooser assembles, in this order, an ACTION_SEND_MULTIPLE intent for
 * the PDFs with the images appended, one for the images, and a plain-text ACTION_SEND. Below
 * Android Q each of these is expanded into one explicit intent per resolving app, and
 * knownPackages is shared across the three so that an app appears only once. From Q the generic
 * intents are used as they are. The first intent becomes the chooser target and the rest go into
 * EXTRA_INITIAL_INTENTS.
 */
package app.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.widget.Toast
import app.logging.Logger

class ShareIntentBuilder(private val context: Context) {

    companion object {
        private const val FACEBOOK_PACKAGE = "com.facebook.katana"
        private const val TWITTER_PACKAGE = "com.twitter.android"
        private const val FACEBOOK_ALT_PACKAGE = "com.facebook.katana"
        private const val LINKEDIN_PACKAGE = "com.linkedin.android"
        private const val GMAIL_PACKAGE = "com.google.android.gm"
        private const val BLUEMAIL_PACKAGE = "me.bluemail.mail"
        private const val BLUEMAIL_ALT_PACKAGE = "me.bluemail.mail"

        /**
         * Resolves the intent before launching, so a missing handler produces a toast instead of
         * ActivityNotFoundException. Failures during launch are also caught and reported by toast.
         */
        fun startShareSafely(
            context: Context,
            intent: Intent,
            useChooser: Boolean,
            title: String?
        ) {
            val packages = context.packageManager.queryIntentActivities(
                intent,
                PackageManager.MATCH_DEFAULT_ONLY
            )

            if (packages.size > 0) {
                try {
                    if (useChooser) {
                        context.startActivity(Intent.createChooser(intent, title))
                    } else {
                        context.startActivity(intent)
                    }
                } catch (e: Exception) {
                    Toast.makeText(
                        context,
                        "Une erreur s'est produite lors de l'ouverture de l'application..",
                        Toast.LENGTH_LONG
                    )
                    .show()
                }
            } else {
                Toast.makeText(
                    context,
                    "Aucune application n'a été trouvé pour effectuer cette action",
                    Toast.LENGTH_LONG
                )
                .show()
            }
        }
    }

    private var subject: String = ""
    private var text: String = ""
    private var chooserTitle: String = ""
    private val imageUris = ArrayList<Uri>()
    private val pdfUris = ArrayList<Uri>()

    /**
     * Holds the packages already turned into explicit targets and persists across the three build
     * calls, so an app taken for the PDF intent is skipped for the image and text intents.
     */
    private val knownPackages = mutableListOf<String>()
    private val packageCache = HashMap<String, Boolean>()
    private var packageNames: List<String> = ArrayList()
    private var flag = false

    // Builds one explicit intent per app that can handle the given intent, skipping apps already listed
    private fun queryTargets(intent: Intent, uris: ArrayList<Uri>?): List<Intent> {
        // From Android Q the generic intent is returned unexpanded and knownPackages is left
        // untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return listOf(intent)
        }

        val targetIntents = mutableListOf<Intent>()
        val resInfo = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)

        if (resInfo.isEmpty().not()) {
            // Listing only runs when some activity matches MATCH_DEFAULT_ONLY. The list itself is
            // then taken with flags 0, which can also include activities lacking the DEFAULT
            // category.
            val activities = context.packageManager.queryIntentActivities(intent, 0)

            activities.forEach { info ->
                val packageName = info.activityInfo.packageName

                val packageAlreadyExist = packageName in knownPackages
                if (packageAlreadyExist) return@forEach

                // Facebook is left out of plain-text shares
                val isFacebookTextPlain = packageName.equals(FACEBOOK_PACKAGE, true) &&
                        intent.type!!.equals("text/plain", true)

                if (isFacebookTextPlain) return@forEach

                knownPackages.add(packageName)

                // Copying the intent keeps its action, type and extras, and the component pins it
                // to that single activity.
                val targetIntent = Intent(intent).apply {
                    component = ComponentName(
                        packageName,
                        info.activityInfo.name
                    )
                }
                targetIntents.add(targetIntent)
            }
        }

        return targetIntents
    }

    private fun buildImageIntents(): List<Intent> {
        val intent = Intent().apply {
            action = Intent.ACTION_SEND_MULTIPLE
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris)
            type = "image/*"
            if (subject.isNotEmpty()) putExtra(Intent.EXTRA_SUBJECT, subject)
            if (text.isNotEmpty()) putExtra(Intent.EXTRA_TEXT, text)
        }
        return queryTargets(intent, imageUris)
    }

    private fun buildPdfIntents(): List<Intent> {
        // PDFs come first, then images, and all of them are sent under the application/pdf type.
        val allUris = ArrayList<Uri>().apply {
            addAll(pdfUris)
            addAll(imageUris)
        }
        val intent = Intent().apply {
            action = Intent.ACTION_SEND_MULTIPLE
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, allUris)
            type = "application/pdf"
            if (subject.isNotEmpty()) putExtra(Intent.EXTRA_SUBJECT, subject)
            if (text.isNotEmpty()) putExtra(Intent.EXTRA_TEXT, text)
        }
        return queryTargets(intent, allUris)
    }

    private fun buildTextIntents(): List<Intent> {
        val intent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            if (subject.isNotEmpty()) putExtra(Intent.EXTRA_SUBJECT, subject)
            if (text.isNotEmpty()) putExtra(Intent.EXTRA_TEXT, text)
        }
        return queryTargets(intent, null)
    }

    /**
     * Returns null after a toast when no intent was produced, which below Q happens when no app
     * resolves any of them.
     */
    fun buildChooser(): Intent? {
        val hasPdf = pdfUris.isNotEmpty()
        val hasImages = imageUris.isNotEmpty()

        val allIntents = mutableListOf<Intent>()

        if (hasPdf) allIntents.addAll(buildPdfIntents())
        if (hasImages) allIntents.addAll(buildImageIntents())
        // The text intent is always added, so on Q and later the list is never empty and its last
        // entry is the plain-text share.
        allIntents.addAll(buildTextIntents())

        return if (allIntents.isNotEmpty()) {
            // For example, with PDFs and images on Q or later, the PDF intent becomes the chooser
            // target and the image and text intents are offered as initial intents.
            Intent.createChooser(allIntents.removeAt(0), chooserTitle).apply {
                putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toTypedArray<Parcelable>())
            }
        } else {
            Toast.makeText(
                context,
                "Aucune application n'a été trouvé pour effectuer cette action",
                Toast.LENGTH_LONG
            ).show()
            null
        }
    }

    /**
     * Any exception from building or starting the chooser is logged, not rethrown, and a null
     * chooser starts nothing.
     */
    fun share() {
        try {
            buildChooser()?.let(context::startActivity)
        } catch (e: Exception) {
            Logger.tag("EasyIntent").error(e)
        }
    }

    /**
     * Null URIs are ignored and null strings become empty, so the isNotEmpty checks leave out that
     * extra. Every setter returns this builder for chaining.
     */
    fun addImage(uri: Uri?) = apply { uri?.let { imageUris.add(it) } }
    fun addImages(uris: ArrayList<Uri>) = apply { imageUris.addAll(uris) }
    fun addPdf(uri: Uri?) = apply { uri?.let { pdfUris.add(it) } }
    fun addPdfs(uris: ArrayList<Uri>) = apply { pdfUris.addAll(uris) }
    fun setSubject(value: String?) = apply { subject = value ?: "" }
    fun setText(value: String?) = apply { text = value ?: "" }
    fun setChooserTitle(value: String?) = apply { chooserTitle = value ?: "" }
}
