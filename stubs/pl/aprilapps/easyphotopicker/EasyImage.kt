// Stand-in for EasyImage (com.github.jkwiecien:EasyImage, not served here): the image field's picker.
package pl.aprilapps.easyphotopicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import java.io.File

object EasyImage {
    private const val REQUEST_CODE = 7459

    /**
     * Only two sources here; the library's enum has more, such as DOCUMENTS.
     */
    enum class ImageSource { GALLERY, CAMERA_IMAGE }

    interface Callbacks {
        fun onImagesPicked(imageFiles: List<File>, source: ImageSource?, type: Int)
        fun onImagePickerError(e: Exception?, source: ImageSource?, type: Int)
        fun onCanceled(source: ImageSource?, type: Int)
    }

    /**
     * Held only in memory, so the camera file and the type are lost if the process is recreated
     * while the camera is open; the library keeps them in shared preferences.
     */
    private var cameraFile: File? = null
    private var lastType = 0

    private fun folder(context: Context) = File(context.cacheDir, "EasyImage").apply { mkdirs() }

    /** A chooser of the gallery and the camera; the camera writes its photo to a file of the cache. */
    fun openChooserWithGallery(fragment: Fragment, chooserTitle: String, type: Int) {
        val context = fragment.requireContext()
        val photo = File(folder(context), "photo_${System.currentTimeMillis()}.jpg")
        cameraFile = photo
        lastType = type
        val camera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", photo))
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        val chooser = Intent.createChooser(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), chooserTitle)
            .putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(camera))
        fragment.startActivityForResult(chooser, REQUEST_CODE)
    }

    /** A picked image is copied to the cache; a camera photo is the file the camera wrote. */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?, activity: Activity, callbacks: Callbacks) {
        if (requestCode != REQUEST_CODE) return
        val picked = data?.data
        val source = if (picked != null) ImageSource.GALLERY else ImageSource.CAMERA_IMAGE
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCanceled(source, lastType)
            return
        }
        try {
            val file = if (picked != null) {
                File(folder(activity), "picked_${System.currentTimeMillis()}.jpg").also { out ->
                    activity.contentResolver.openInputStream(picked)!!.use { input -> out.outputStream().use { input.copyTo(it) } }
                }
            } else {
                cameraFile?.takeIf { it.length() > 0 } ?: throw IllegalStateException("no photo taken")
            }
            if (picked == null) cameraFile = null
            callbacks.onImagesPicked(listOf(file), source, lastType)
        } catch (e: Exception) {
            callbacks.onImagePickerError(e, source, lastType)
        }
    }

    /** The file the camera was to write when its capture was cancelled. */
    fun lastlyTakenButCanceledPhoto(context: Context): File? = cameraFile
}
