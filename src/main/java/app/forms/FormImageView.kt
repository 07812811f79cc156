/*
 * Shows one photo field: a thumbnail that either starts picking an image when tapped, or offers to
 * replace or remove the photo when one is set. The file path in imagePath is the field's state,
 * and value() returns it. validate() fails a required field while the path is empty and marks the
 * thumbnail with the error background. Replacing or removing a photo deletes the previous file
 * from disk. Picking goes through the page fragment, after pendingPhotoId is set on it, and
 * setImageFile then stores the chosen file and loads it.
 */
package app.forms

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.base.BaseActivity
import app.extensions.dpToPx
import app.extensions.hasCameraPermission
import app.extensions.requestCameraPermission
import app.form.fragments.FormFragment
import app.form.fragments.FormPageFragment
import app.util.RoundedCornersTransform
import com.afollestad.materialdialogs.MaterialDialog
import com.mirivia.papyrus.R
import com.squareup.picasso.Picasso
import pl.aprilapps.easyphotopicker.EasyImage
import java.io.File

class FormImageView(
    context: Context,
    val componentId: Long,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    val fragment: FormPageFragment,
    val activity: AppCompatActivity,
    title: String?,
    imagePath: String?,
    private val required: Boolean,
    description: String?,
    val formFragment: FormFragment) : LinearLayout(context, attrs, defStyleAttr), FormField {

    val imageViewPhoto: ImageView
    val textViewTitle: TextView
    private val descriptionView: TextView
    /**
     * Null or empty means there is no photo. Removing a photo sets it to the empty string, which
     * TextUtils.isEmpty treats the same as null.
     */
    private var imagePath: String? = null

    init {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = LinearLayout.VERTICAL

        LinearLayout.inflate(context, R.layout.g_form_image, this)
        imageViewPhoto = findViewById(R.id.imageViewPhoto)
        textViewTitle = findViewById(R.id.textViewTitle)
        descriptionView = findViewById(R.id.textViewDescription)

        setTitle(textViewTitle, title, required, formFragment.accentColor, formFragment.redColor)
        setDescription(descriptionView, description)

        // A blank starting path leaves the field empty.
        if (!imagePath.isNullOrBlank()) {
            this.imagePath = imagePath
            setImageFromLocal(imagePath)
        }

        imageViewPhoto.setOnClickListener { onPhotoClicked(it) }
    }

    override fun validate(): Boolean {
        if (required && TextUtils.isEmpty(imagePath)) {
            imageViewPhoto.background = formFragment.errorBackgroundDrawable
            return false
        }
        imageViewPhoto.background = formFragment.backgroundDrawable
        return true
    }

    override fun value(): String {
        return imagePath ?: ""
    }

    private fun onPhotoClicked(view: View) {
        // With a photo set, positive picks a new image, and negative deletes the file and clears
        // the thumbnail and path.
        if (!TextUtils.isEmpty(imagePath)) {
            MaterialDialog.Builder(activity)
                .title(R.string.forms_images_title)
                .positiveText(R.string.forms_images_pick_image)
                .negativeText(R.string.forms_images_remove_image)
                .neutralText(android.R.string.cancel)
                .onPositive { _, _ -> pickImage() }
                .onNegative { _, _ ->
                    if (!imagePath.isNullOrBlank()) {
                        val prevFile = File(imagePath)
                        if (prevFile.exists()) {
                            prevFile.delete()
                        }
                    }
                    imageViewPhoto.setImageResource(android.R.color.transparent)
                    imagePath = ""
                }
                .show()
        } else {
            pickImage()
        }
    }

    private fun pickImage() {
        if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // Set before either branch, so pendingPhotoId names this field while the chooser or
            // the permission request is open. componentId.toInt() is also passed to the chooser as
            // its type.
            fragment.pendingPhotoId = componentId
            if (context.hasCameraPermission()) {
                EasyImage.openChooserWithGallery(fragment, fragment.getString(R.string.choose), componentId.toInt())
            } else {
                // Without permission, only the request is made here and the chooser is not opened.
                fragment.requestCameraPermission(BaseActivity.cameraPermissionRequestCode)
            }
        } else {
            Toast.makeText(context, "Cette fonctionnalité n'est pas disponible. Votre device ne comprend pas de caméra", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The default background stays when the file is missing. It is removed only once an existing
     * file is loaded, cropped to fit the view and rounded by 8dp.
     */
    private fun setImageFromLocal(imagePath: String) {
        imageViewPhoto.background = formFragment.backgroundDrawable
        val file = File(imagePath)
        if (file.exists()) {
            Picasso.get().load(file).centerCrop().fit().transform(RoundedCornersTransform(activity.dpToPx(8f).toFloat())).into(imageViewPhoto)
            imageViewPhoto.background = null
        }
    }

    /**
     * Deletes the previous photo's file before taking the new path, so a replaced photo does not
     * stay on disk.
     */
    fun setImageFile(file: File) {
        if (!imagePath.isNullOrBlank()) {
            val prevFile = File(imagePath)
            if (prevFile.exists()) {
                prevFile.delete()
            }
        }
        imagePath = file.path
        setImageFromLocal(file.path)
    }
}
