/*
 * Fills a TagContainerLayout with a sheet's tags, grouped by taxonomy and coloured from the app's
 * colour gradient. First, each distinct taxonomy referenced by the tags is loaded from Realm.
 * Next, taxonomies are ordered by their sort value, and tags are ordered within each taxonomy.
 * Finally, each tag is added after the layout's colours are set for it. A sheet with no tags hides
 * the layout.
 */
package app.orders

import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import app.model.Category2
import app.model.Sheet as SheetItem
import app.model.Tag2
import app.util.AppColors
import co.lujun.androidtagview.TagContainerLayout
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R

object SheetTagRenderer {

    fun renderTags(activity: AppActivity, tagContainerLayout: TagContainerLayout, sheet: SheetItem) {
        // Clearing first means repeated calls on the same layout do not add to tags already shown.
        tagContainerLayout.removeAllTags()

        if (sheet.tags.isNotEmpty()) {
            val taxonomies = HashMap<Long, Category2>()
            for (occurrence in sheet.tags) {
                // The map holds one lookup per taxonomy id. Ids with no matching Category2 in
                // Realm are left out, so tags of those taxonomies are never shown.
                if (!taxonomies.containsKey(occurrence.taxonomyId)) {
                    val taxonomy = activity.dao.realm.where(Category2::class.java).equalTo("id",
                        occurrence.taxonomyId).findFirst() as Category2?
                    if (taxonomy != null) {
                        taxonomies[occurrence.taxonomyId] = taxonomy
                    }
                }
            }

            val sortedList = ArrayList<Tag2>()
            val sheetTags = sheet.tags

            // Tags end up grouped in taxonomy order, and each group follows the tags' own sort
            // order.
            val sortedTaxonomies = taxonomies.values.sortedWith(TaxonomyOrderComparator())
            for (taxonomy in sortedTaxonomies) {
                val sortedOccurrences = sheetTags.sortedWith(OccurrenceOrderComparator())

                for (occurrence in sortedOccurrences) {
                    if (occurrence.taxonomyId == taxonomy.id) {
                        sortedList.add(occurrence)
                    }
                }
            }

            val colorGradient = AppColors.parseColors(activity.appPreferences)

            for (occurrence in sortedList) {
                val borderColor: Int
                val bkgColor: Int
                val textColor: Int

                // Colour values 1 to 5 index the gradient, so value 1 uses index 0. Those tags get
                // that colour as border and background, with white text, which needs a gradient of
                // at least five colours. Any other value gets a white background, a light grey
                // border and dark grey text.
                if (occurrence.color in 1..5) {
                    borderColor = colorGradient[occurrence.color-1]
                    bkgColor = colorGradient[occurrence.color-1]
                    textColor = Color.WHITE
                } else {
                    borderColor = ContextCompat.getColor(activity, R.color.colorGreyLight)
                    bkgColor = Color.WHITE
                    textColor = ContextCompat.getColor(activity, R.color.colorGreyDark)
                }

                // The setters run before each addTag so that each tag is added with its own
                // colours.
                tagContainerLayout.setTagBorderColor(borderColor)
                tagContainerLayout.setTagBackgroundColor(bkgColor)
                tagContainerLayout.setTagTextColor(textColor)
                tagContainerLayout.addTag(occurrence.title)
            }

            tagContainerLayout.setVisibility(View.VISIBLE)
        } else {
            tagContainerLayout.setVisibility(View.GONE)
        }
    }

    /**
     * Both comparators sort ascending by the sort field. sortedWith is stable, so items with equal
     * sort values keep their input order.
     */
    internal class TaxonomyOrderComparator : Comparator<Category2> {
        override fun compare(o1: Category2, o2: Category2) = compareValues(o1.sort, o2.sort)
    }

    internal class OccurrenceOrderComparator : Comparator<Tag2> {
        override fun compare(o1: Tag2, o2: Tag2) = compareValues(o1.sort, o2.sort)
    }
}
