/*
 * Shows a list of categories in a RecyclerView, picking one of two row layouts per item by whether
 * its imageUri is blank. Both holder kinds get the activity and the click listener.
 * updateCategories swaps the whole list and style and then redraws every row.
 */
package app.categories

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.AppSettings
import app.model.Category
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R

/**
 * These view-type codes are returned by getItemViewType and read back in onCreateViewHolder.
 */
private const val VIEW_TYPE_WITHOUT_IMAGE = 1
private const val VIEW_TYPE_WITH_IMAGE = 2

class CategoriesAdapter(onCategoryClickListener: CategoryClickListener, private val activity: AppActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This stays null until the first updateCategories call, so getItemCount reports 0 until then.
     */
    private var categories: List<Category>? = null
    private var listener: CategoryClickListener = onCategoryClickListener
    /**
     * The style text is passed only to holders without an image.
     */
    private var categoriesStyle = AppSettings.defaultCategoriesStyle()


    fun updateCategories(categories: List<Category>?, categoriesStyle: String) {
        this.categories = categories
        this.categoriesStyle = categoriesStyle
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        categories?.let {
            val category = it[position]
            // A disabled category keeps its position in the list, but its row is hidden with GONE.
            if (!category.enabled) {
                holder.itemView.visibility = View.GONE
            } else {
                if(holder is CategoryNoImageHolder) {
                 holder.bind(category, categoriesStyle)
                }  else if (holder is CategoryImageViewHolder) {
                 holder.bind(category)
                }

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any viewType other than VIEW_TYPE_WITHOUT_IMAGE gets the layout with an image.
        return if (viewType == VIEW_TYPE_WITHOUT_IMAGE) {
            CategoryNoImageHolder(LayoutInflater.from(parent.context).inflate(R.layout.viewholder_wall_category_without_image, parent, false),
                activity, listener)
        } else {
            CategoryImageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.viewholder_wall_category_with_image, parent, false),
                activity, listener)
        }
    }

    override fun getItemCount(): Int {
        return categories?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // For example, an imageUri of only spaces counts as blank, so that row uses the layout
        // without an image.
        return if (categories!![position].imageUri.isBlank()) {
            VIEW_TYPE_WITHOUT_IMAGE
        } else {
            VIEW_TYPE_WITH_IMAGE
        }
    }
}
