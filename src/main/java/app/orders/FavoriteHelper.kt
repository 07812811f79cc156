/*
 * Keeps favorites in Realm through formDao and shows their state on a floating button.
 * setupFavoriteButton checks whether the item is already a favorite, draws the matching icon and
 * wires taps to toggleFavorite. toggleFavorite queries again, applies the opposite action through
 * applyAction and redraws. applyAction commits the change before FavoriteNotifier.syncFavorites
 * runs, so the reminders see the new list.
 */
package app.orders

import android.content.Context
import app.dao.RealmDao
import app.extensions.showShortToast
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R

/** Adds and removes favorites (a sheet, one of its occurrences, or a category) and keeps a button in step. */
object FavoriteHelper {

    enum class FavoriteAction { ACTION_ADD, ACTION_REMOVE }

    /** Stores the change in one transaction, then reschedules the favorites' reminders. */
    fun applyAction(action: FavoriteAction, dao: RealmDao, context: Context, type: String, typeId: String, occurrenceId: String?) {
        // Both actions run inside one write transaction, which commits before the reminders are
        // synced.
        dao.realm.executeTransaction {
            when (action) {
                FavoriteAction.ACTION_ADD -> dao.formDao.addFavorite(type, typeId, occurrenceId)
                FavoriteAction.ACTION_REMOVE -> dao.formDao.removeFavorite(type, typeId, occurrenceId)
            }
        }
        FavoriteNotifier.syncFavorites(context, dao)
    }

    /** Shows the button only when favorites are enabled; a tap toggles the favorite. */
    fun setupFavoriteButton(fab: FloatingActionButton, activity: AppActivity, enabled: Boolean, type: String, typeId: String, occurrenceId: String?) {
        if (!enabled) {
            fab.hide()
            return
        }
        val appId = activity.appPreferences.appId
        showState(fab, activity.dao.formDao.queryFavorite(appId, type, typeId, occurrenceId).findFirst() != null)
        fab.setOnClickListener { toggleFavorite(activity, activity.dao, fab, appId, type, typeId, occurrenceId) }
        fab.show()
    }

    fun toggleFavorite(activity: AppActivity, dao: RealmDao, fab: FloatingActionButton, appId: Long, type: String, typeId: String, occurrenceId: String?) {
        // The state is read again at each tap instead of reusing the one from setup, so a change
        // made elsewhere since then is respected.
        val isFavorite = dao.formDao.queryFavorite(appId, type, typeId, occurrenceId).findFirst() != null
        applyAction(if (isFavorite) FavoriteAction.ACTION_REMOVE else FavoriteAction.ACTION_ADD,
            dao, activity.applicationContext, type, typeId, occurrenceId)
        // The button flips to the opposite state without a second query.
        showState(fab, !isFavorite)
        activity.showShortToast(if (isFavorite) R.string.removed_from_your_favorites_list else R.string.added_to_your_favorites_list)
    }

    private fun showState(fab: FloatingActionButton, isFavorite: Boolean) {
        // A favorite gets the check icon and the remove label; otherwise the plus icon and the add
        // label.
        fab.setImageResource(if (isFavorite) R.drawable.ic_check_black_24dp else R.drawable.ic_add_black_24dp)
        fab.contentDescription = fab.context.getString(if (isFavorite) R.string.remove_from_favorites else R.string.add_to_favorites)
    }
}
