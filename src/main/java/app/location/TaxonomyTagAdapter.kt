/*
 * Shows the tags of one taxonomy as a row of clickable chips. Selection lives outside the adapter,
 * in sheetsFragment.taxonomyTagSelection, which maps a taxonomy id to at most one selected tag id.
 * A click toggles that entry, rebinds every chip so the old selection is redrawn, and then passes
 * the click on to the supplied listener. Nothing is shown until setData provides both the taxonomy
 * and its tags.
 */
package app.location

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.extensions.dpToPx
import app.model.Category2 as Taxonomy
import app.model.Tag2 as TaxonomyTag
import app.util.AppColors
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R

class TaxonomyTagAdapter(val activity: AppActivity, val sheetsFragment: SheetsFragment, val onClickListener: View.OnClickListener) : RecyclerView.Adapter<TaxonomyTagAdapter.TaxonomyTagViewHolder>() {

  private var taxonomy: Taxonomy? = null
  private var tags: List<TaxonomyTag>? = null
  val colorDark = ContextCompat.getColor(activity, R.color.colorGreyDark)
  val colorLight = ContextCompat.getColor(activity, R.color.colorGreyLight)
  /**
   * This 12dp inset is applied only to the outer edges of the row.
   */
  private var marginPx = activity.dpToPx(12f)

  fun setData(taxonomy: Taxonomy, tags: List<TaxonomyTag>) {
    this.taxonomy = taxonomy
    this.tags = tags
    notifyDataSetChanged()
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaxonomyTagViewHolder {
    val v = LayoutInflater.from(parent.context).inflate(R.layout.viewholder_taxonomy_tag, parent, false)
    return TaxonomyTagViewHolder(v)
  }
  override fun getItemCount(): Int {
    return tags?.size ?: 0
  }

  override fun onBindViewHolder(holder: TaxonomyTagViewHolder, position: Int) {
    if (taxonomy != null && tags != null) {
      val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
      // The first chip gets a left margin and the last a right margin. With a single tag only the
      // left margin is set, because the first branch wins. The zero case resets margins on
      // recycled views.
      if (position == 0) {
        params.setMargins(marginPx, 0, 0, 0)
      } else if (position == itemCount - 1) {
        params.setMargins(0, 0, marginPx, 0)
      } else {
        params.setMargins(0, 0, 0, 0)
      }
      holder.itemView.layoutParams = params
      val taxonomyTag = tags!![position]
      holder.bind(taxonomy!!, taxonomyTag)

    }
  }

  inner class TaxonomyTagViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    private val label: TextView = itemView.findViewById(R.id.label)
    // Chips inflated from one drawable share its state; each gets its own so colours stay apart.
    init { label.background.mutate() }
    fun bind(taxonomy: Taxonomy, taxonomyTag: TaxonomyTag) {
      // Clicking the selected tag removes the taxonomy's entry. Clicking any other tag replaces
      // the entry, so selecting tag B after tag A leaves only B selected.
      label.setOnClickListener {
        val selectedTagId = sheetsFragment.taxonomyTagSelection[taxonomy.id]
        if (selectedTagId == null || selectedTagId != taxonomyTag.id) {
          sheetsFragment.taxonomyTagSelection.put(taxonomy.id, taxonomyTag.id)
        } else {
          sheetsFragment.taxonomyTagSelection.remove(taxonomy.id)
        }
        // Every row is rebound so the previously selected chip goes back to its unselected look.
        notifyDataSetChanged()
        onClickListener.onClick(label)
      }
      val selectedTagId = sheetsFragment.taxonomyTagSelection[taxonomy.id]
      label.text = taxonomyTag.title
      if (selectedTagId == null || selectedTagId != taxonomyTag.id) {
        label.setTextColor(colorDark)
        (label.background as GradientDrawable).setColor(Color.WHITE)
        (label.background as GradientDrawable).setStroke(1, colorDark)
      } else {
        label.setTextColor(Color.WHITE)
        // A colour of 0 means no palette colour was set and falls back to light grey. Otherwise
        // the value is a 1-based palette index, so colour 3 reads AppColors position 2.
        val color = if (taxonomyTag.color == 0) colorLight else AppColors.getColorAt(activity.appPreferences, taxonomyTag.color - 1)
        (label.background as GradientDrawable).setColor(color)
        (label.background as GradientDrawable).setStroke(1, color)
      }
    }
  }
}
