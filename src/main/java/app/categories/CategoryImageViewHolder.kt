/*
 * Binds one category row that shows a title and a picture, and reports taps with the category's
 * record id. The picture comes from the first download record that matches the category image: its
 * local file first, then its URL, and otherwise the category's own image URI.
 */
package app.categories

import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.download2.queryDownload
import app.model.Category
import app.model.MediaFile
import app.util.setSafeClickListener
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import com.facebook.drawee.view.SimpleDraweeView
import java.io.File

class CategoryImageViewHolder(v: View, private val activity: AppActivity, val clickListener: CategoryClickListener) : RecyclerView.ViewHolder(v) {

    private var titleView: TextView = itemView.findViewById(R.id.textViewCategoryImage)
    private var imageView: SimpleDraweeView = itemView.findViewById(R.id.simpleDraweeViewCategory)

    fun bind(category: Category) {
        itemView.visibility = View.VISIBLE
        val mediaFile = activity.dao.realm.queryDownload(MediaFile.TYPE_CATEGORY_IMAGE, category.recordId, category.imageName).findFirst()
        // Only a cached record with a non-empty path is used; otherwise the category's image URI
        // is shown, even when a record exists.
        if (mediaFile != null && mediaFile.isCachedValue && mediaFile.pathValue.isNotEmpty()) {
            val file = File(mediaFile.pathValue)
            // A cached path whose file is gone falls back to the record's remote URL.
            if (file.exists()) {
                imageView.setImageURI(Uri.Builder().scheme("file").path(mediaFile.pathValue).build())
            } else {
                imageView.setImageURI(Uri.parse(mediaFile.urlValue))
            }
        } else {
            imageView.setImageURI(Uri.parse(category.imageUri))
        }
        titleView.text = category.title
        // The id is copied to a local, so the click lambda captures only the id and not the
        // category object.
        val recordId = category.recordId
        itemView.setSafeClickListener {
            clickListener.onCategoryClick(recordId)
        }
    }

}
