/*
 * Base fragment for the sheet games (puzzle, memory, quiz) that loads one sheet by id, wires the
 * floating buttons around it and reloads navigation when the stored sheet changes. onCreate reads
 * the ids from the arguments or the saved bundle, loads currentSheet, remembers its modified date
 * and builds the ContextTour that onViewCreated uses to find a next sheet. onResume starts a Realm
 * change listener through observeSheet and sets the toolbar title, and onPause removes that
 * listener, so observation only runs while the fragment is resumed. Subclasses call hideMenu,
 * showMenu and refreshCurrentSheet.
 */
package app.games.sheet

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.clicks.OnClickManager
import app.dao.RealmDao
import app.memory.MemoryFragment
import app.model.Sheet as SheetItem
import app.orders.ViewStyler
import games.PuzzleFragment
import app.quizz.BaseQuizzFragment
import app.quizz.FreeQuizzFragment
import app.quizz.MultipleTextChoicesQuizzFragment
import app.sheet.ContextTour
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import io.realm.ObjectChangeSet
import io.realm.Realm
import java.util.Date

abstract class BaseSheetFragment : Fragment() {

    enum class PlayState {
        INPROCESS, PLAY, WIN_OR_LOOSE
    }

    protected var sheetId = ""
        private set
    lateinit var appActivity: AppActivity
    private var categoryId: String? = null
    protected var currentSheet: SheetItem? = null
    private var observedSheet: SheetItem? = null
    protected var themeColor = 0
        private set
    protected var playState: PlayState? = null
    lateinit var contextTour: ContextTour

    /**
     * Modified date as loaded in onCreate; the change listener treats any other date as an edit
     * and reloads.
     */
    private var sheetDate: Date? = null

    protected fun hideMenu() {
        requireView().findViewById<FloatingActionMenu>(R.id.floatingActionButtonPlus)
            .visibility = View.INVISIBLE
        requireView().findViewById<FloatingActionMenu>(R.id.floatingActionButtonPlus).hideMenuButton(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appActivity = activity as AppActivity
        // After recreation the bundle written by onSaveInstanceState replaces the arguments; both
        // use the same keys, and a missing sheetId throws on the !!.
        val arguments = if (savedInstanceState == null) this.arguments else savedInstanceState
        sheetId = arguments!!.getString(sheetIdKey)!!
        categoryId = arguments.getString(categoryIdKey)
        themeColor = appActivity.getAppColor()
        currentSheet = appActivity.getDao()
            .getSheetDao().getById(sheetId)
        sheetDate = currentSheet?.modified
        // Built here because onViewCreated, which runs later in the lifecycle, asks it for the
        // next sheet.
        contextTour = ContextTour(appActivity, appActivity.getDao(), sheetId, categoryId)
    }

    // Reloads the screen when the sheet changes or no longer matches this game type
    fun observeSheet() {
        // Removes the listeners of the previous observation so that each onResume leaves only one
        // active listener.
        if (observedSheet != null) {
            (observedSheet as SheetItem).removeAllChangeListeners()
        }
        // findFirstAsync returns at once; the listener below fires when the query result arrives
        // and on every later change to that object.
        val sheetItems = appActivity
            .getDao()
            .getSheetDao().queryById(sheetId).findFirstAsync() as SheetItem
        sheetItems.addChangeListener { element: SheetItem, changeSet: ObjectChangeSet? ->
            currentSheet = element
            // Any edit after onCreate (a modified date differing from sheetDate) or the sheet's
            // removal forces a reload; otherwise only a game-type mismatch does.
            if (element.isValid && element.modified == sheetDate) {
                // Example: for a PuzzleFragment whose sheet switches to MEMORY_TYPE, the mismatch
                // reloads; if it stays PUZZLE_TYPE nothing happens. Subclasses outside these four
                // checks never reload on type alone.
                if (this is PuzzleFragment) {
                    if (element.buttonActionType != SheetItem.PUZZLE_TYPE) {
                        appActivity.navigation.reload()
                    }
                } else if (this is MemoryFragment) {
                    if (element.buttonActionType != SheetItem.MEMORY_TYPE) {
                        appActivity.navigation.reload()
                    }
                } else if (this is FreeQuizzFragment) {
                    if (element.buttonActionType != SheetItem.FREE_QUIZZ_TYPE) {
                        appActivity.navigation.reload()
                    }
                } else if (this is MultipleTextChoicesQuizzFragment) {
                    if (element.buttonActionType != SheetItem.QUIZZ_TYPE) {
                        appActivity.navigation.reload()
                    }
                }
            } else {
                appActivity.navigation.reload()
            }
        }
        // Kept so that onPause and the next observeSheet can remove its listeners.
        observedSheet = sheetItems
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(sheetIdKey, sheetId)
        outState.putString(categoryIdKey, categoryId)
    }

    override fun onResume() {
        super.onResume()
        observeSheet()
        val toolbarTitle = appActivity.findViewById<TextView>(
            R.id.textViewToolbarTitle
        )
        // The quiz title covers every BaseQuizzFragment subclass; any other subclass gets an empty
        // title.
        val strTitle: String
        if (this is PuzzleFragment) {
            strTitle = appActivity.getString(R.string.puzzle)
        } else if (this is MemoryFragment) {
            strTitle = appActivity.getString(R.string.memory)
        } else if (this is BaseQuizzFragment) {
            strTitle = appActivity.getString(R.string.quizz)
        } else {
            strTitle = ""
        }
        toolbarTitle.text = strTitle
    }

    fun refreshCurrentSheet() {
        // The clear runs inside a write transaction, with a DAO bound to the transaction's realm,
        // and the sheet is read again only after the commit.
        appActivity.getDao().getRealm().executeTransaction { realm: Realm ->
            RealmDao(realm).getSheetDao().clearSheet(sheetId)
        }
        currentSheet = appActivity.getDao().getSheetDao().getById(sheetId)
    }

    protected fun showMenu() {
        requireView().findViewById<FloatingActionMenu>(R.id.floatingActionButtonPlus)
            .visibility = View.VISIBLE
        requireView().findViewById<FloatingActionMenu>(R.id.floatingActionButtonPlus).showMenuButton(true)
    }

    override fun onPause() {
        // Removed before pausing so that a change arriving in the background cannot reload
        // navigation; onResume adds a fresh listener.
        if (observedSheet != null) {
            (observedSheet as SheetItem).removeAllChangeListeners()
        }
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a loaded sheet, the plus menu is removed and the whole view is hidden instead of
        // showing empty buttons.
        if (currentSheet != null) {
            // An unfinished game hides the plus menu, and a finished one shows it.
            if (!currentSheet!!.gameDone) {
                hideMenu()
            } else {
                showMenu()
            }
            val resultsButton = view.findViewById<FloatingActionButton>(R.id.floatingActionButtonResults)
            ViewStyler.styleFab(appActivity, resultsButton,
                R.drawable.app360_trophy
                , -1, themeColor
            )
            resultsButton.setOnClickListener({ v: View? -> onResultsClicked(v) })
            val nextFloatingActionButton = view.findViewById<FloatingActionButton>(R.id.floatingActionButtonNextSheet)
            // Evaluated once per view creation, and the sheet it finds is captured by the click
            // lambda; without one, the button is removed from layout.
            val notYetViewedNextSheet = contextTour.getNextSheet()
            if (notYetViewedNextSheet != null) {
                ViewStyler.styleFab(appActivity, nextFloatingActionButton,
                    R.drawable.ic_arrow_forward_white_48dp
                    , -1, themeColor)
                nextFloatingActionButton.visibility = View.VISIBLE
                nextFloatingActionButton.setOnClickListener({ v: View? ->
                    onNextSheetClicked(
                        notYetViewedNextSheet,
                        v
                    )
                })
            } else {
                nextFloatingActionButton.visibility = View.GONE
            }
            val floatingActionButton = view.findViewById<FloatingActionButton>(R.id.floatingActionButtonReplay)
            // Quizzes have no replay button; the other games style it and make it visible.
            if (this is BaseQuizzFragment) {
                floatingActionButton.visibility = View.GONE
            } else {
                ViewStyler.styleFab(appActivity, floatingActionButton,
                    R.drawable.ic_replay_black_48dp
                    , -1, themeColor)
                floatingActionButton.visibility = View.VISIBLE
            }
            resultsButton.visibility = View.VISIBLE
            val floatingActionMenu = view.findViewById<FloatingActionMenu>(R.id.floatingActionButtonPlus)
            ViewStyler.styleFabMenu(
                appActivity,
                floatingActionMenu,
                R.drawable.ic_add_black_24dp,
                themeColor,
                -1
            )
        } else {
            view.findViewById<FloatingActionMenu>(R.id.floatingActionButtonPlus)
                .visibility = View.GONE
            view.visibility = View.INVISIBLE
        }
    }

    private fun onNextSheetClicked(nextSheet: SheetItem, view: View?) {
        OnClickManager.openSheet(appActivity, nextSheet.id, categoryId, skipRefresh = true)
    }

    private fun onResultsClicked(view: View?) {
        OnClickManager.showHomeFragment(appActivity)
    }

    /** The view with this id, looked up in the fragment's view (null without a view). */
    open fun findCachedView(id: Int): View? = view?.findViewById(id)

    /** Forgets views a subclass keeps from the destroyed view. */
    open fun clearViews() {}

    companion object {
        /**
         * Keys shared by the fragment arguments and the saved instance state.
         */
        val sheetIdKey = "sheetId"
        val categoryIdKey = "categoryId"
    }
}
