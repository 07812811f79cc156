/*
 * Turns swipe and drag gestures on the favorites list into changes to stored favorites. A swipe
 * removes the row's favorite through FavoriteHelper if the DAO still holds it; otherwise it
 * redraws the row so it springs back. A drag swaps two rows in the adapter at once, then swaps the
 * matching favorite records in a background Realm transaction. Each row is identified by a catalog
 * type key, an id and, for sheets only, an optional occurrence id.
 */
package app.favorites

import android.content.Context
import app.dao.RealmDao
import app.model.CatalogItem
import app.model.Category
import app.model.SheetHandle
import app.orders.FavoriteHelper
import app.sheets.list.SheetListAdapter as MixAdapter
import java.util.Collections

class FavoritesSwipeHandler(
    applicationContext: Context,
    private val adapter: MixAdapter,
    private val dao: RealmDao
) : ItemTouchAdapter {

    private val context = applicationContext

    /**
     * After a removal the adapter is not touched here. The row leaves the list only when the view
     * model's items emit again.
     */
    override fun onItemSwiped(position: Int) {
        val item = adapter.items[position]
        if (item is SheetHandle) {
            if (isFavorite(CatalogItem.getSheetKey(), item.sheet.id, item.meta?.id)) {
                FavoriteHelper.applyAction(
                    FavoriteHelper.FavoriteAction.ACTION_REMOVE, dao, context,
                    CatalogItem.getSheetKey(), item.sheet.id, item.meta?.id)
                return
            }
        } else if (item is Category) {
            if (isFavorite(CatalogItem.getCategoryKey(), item.recordId, null)) {
                FavoriteHelper.applyAction(
                    FavoriteHelper.FavoriteAction.ACTION_REMOVE, dao, context,
                    CatalogItem.getCategoryKey(), item.recordId, null)
                return
            }
        }
        // Nothing was removed: the swiped row comes back.
        adapter.notifyItemChanged(position)
    }

    /**
     * Queries favorites for the appId of the current setting and returns true when at least one
     * record is found.
     */
    private fun isFavorite(type: String, typeId: String, occurrenceId: String?): Boolean =
        dao.formDao.queryFavorite(dao.getBannerDao().getSetting().appId, type, typeId, occurrenceId).findFirst() != null

    /**
     * Returns true only when the move was applied; false makes the touch helper keep the row in
     * place. The move needs at least two items, with both positions in range.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        adapter.items?.let { items ->
            if (items.size > 1) {

                // Ordering the pair lets one size check cover both positions. For example, a move
                // from 3 to 2 gives first 2 and second 3, so the list needs at least 4 items.
                val firstPosition = minOf(fromPosition, toPosition)
                val secondPosition = maxOf(fromPosition, toPosition)
                if (items.size > secondPosition) {
                    val draggedItem: Any = items[firstPosition]
                    val item: Any = items[secondPosition]
                    var sourceType: String? = null
                    var sourceId: String? = null
                    var sourceOccurrenceId: String? = null
                    var targetType: String? = null
                    var targetId: String? = null
                    var targetOccurrenceId: String? = null

                    // Only SheetHandle and Category rows yield a type and id. Any other row leaves
                    // them null, and the move is refused below.
                    if (draggedItem is SheetHandle) {
                        sourceId = draggedItem.sheet.id
                        sourceType = CatalogItem.getSheetKey()
                        sourceOccurrenceId = draggedItem.meta?.id
                    } else if (draggedItem is Category) {
                        sourceId = draggedItem.recordId
                        sourceType = CatalogItem.getCategoryKey()
                    }

                    if (item is SheetHandle) {
                        targetId = item.sheet.id
                        targetType = CatalogItem.getSheetKey()
                        targetOccurrenceId = item.meta?.id
                    } else if (item is Category) {
                        targetId = item.recordId
                        targetType = CatalogItem.getCategoryKey()
                    }

                    if (sourceType != null
                        && sourceId != null
                        && targetType != null
                        && targetId != null
                    ) {
                        // The in-memory swap and the notification use the raw positions so the row
                        // follows the finger at once. The stored swap runs later, off the UI
                        // thread.
                        Collections.swap(items, fromPosition, toPosition)
                        adapter.notifyItemMoved(fromPosition, toPosition)
                        dao.realm.executeTransactionAsync {
                            // A new RealmDao is built on the transaction's own Realm instance,
                            // because the async block runs on a background thread.
                            RealmDao(it).getFormDao().swapFavorites(
                                sourceType, sourceId, sourceOccurrenceId, targetType, targetId,
                                targetOccurrenceId)
                        }
                        return true
                    }
                }
            }
        }
        return false
    }

}
