/*
 * Callback for a tapped category, identified by its id.
 */
package app.categories

interface CategoryClickListener {
    fun onCategoryClick(categoryId: String)
}
