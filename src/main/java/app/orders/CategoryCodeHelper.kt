/*
 * Controls entry to a category through a code typed into MaterialDialog inputs.
 * requestCategoryCode picks a path based on whether the category already holds an entered code.
 * With no entered code, an input dialog saves the normalised input and opens the category. With an
 * entered code, a choice dialog lets the user continue or type the code again. promptForNewCode
 * works differently: it checks the input against a given code and only saves and opens the
 * category on a match. Saves run in asynchronous Realm transactions on a new RealmDao, while
 * lookups use the activity's dao.
 */
package app.orders

import app.clicks.OnClickManager
import app.dao.RealmDao
import app.extensions.removeDiacritics
import app.model.Category
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import io.realm.Realm
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

object CategoryCodeHelper {

    fun requestCategoryCode(activity: AppActivity, category: Category) {
        if (category.codeSheetsEntered.isEmpty()) {
            showEnterCodeDialog(activity, category.id)
        } else {
            // A code was already entered: offer to continue with it or to change it
            showCodeChoiceDialog(activity, category.id)
        }
    }

    /**
     * The input starts empty, so the user always types the whole code. The result is checked
     * against the code argument, not saved as given.
     */
    fun promptForNewCode(activity: AppActivity, categoryId: String, code: String) {
        buildCodeDialog(activity)
            .input(activity.getString(R.string.code), "",
                { dialog, input ->
                    checkEnteredCode(code, activity, categoryId, dialog, input)
                }).show()
    }

    private fun checkEnteredCode(code: String, activity: AppActivity, categoryId: String, dialog: MaterialDialog,
                                 input: CharSequence) {
        // Diacritics are stripped and the case is lowered, but whitespace is not trimmed here,
        // unlike applyEnteredCode. So 'Été ' becomes 'ete ' and does not match 'ete'. The code
        // argument is compared as given, so it only matches if it is already in this normalised
        // form.
        val inputStr = input.removeDiacritics().toLowerCase()

        if (inputStr == code) {
            // The save is asynchronous, and the category opens right away without waiting for the
            // write to commit.
            activity.dao.realm.executeTransactionAsync { realm -> saveCodeToRealm(categoryId, code, realm)}

            OnClickManager.openCategoryById(activity, categoryId, true)
        } else {
            // On a mismatch, only an informational dialog with OK is shown. Nothing is saved and
            // nothing is opened.
            val title = activity.resources.getString(R.string.dialog_wrong_code_title)
            val content = activity.resources.getString(R.string.dialog_wrong_code_content)
            MaterialDialog.Builder(activity)
                .title(title)
                .content(content)
                .cancelable(true)
                .positiveText(activity.resources.getString(android.R.string.ok))
                .show()
        }
    }

    private fun showEnterCodeDialog(activity: AppActivity, categoryId: String) {
        buildCodeDialog(activity)
            .input(activity.getString(R.string.code), "",
                { dialog, input ->
                    applyEnteredCode(activity, categoryId, dialog, input)
                }).show()
    }

    /**
     * Accepts any non-blank input as the code. The input is trimmed, stripped of diacritics and
     * lowercased, so '  Café ' is stored as 'cafe'.
     */
    private fun applyEnteredCode(activity: AppActivity, categoryId: String, dialog: MaterialDialog, input: CharSequence) {
        val codeEntered = input.trim().removeDiacritics().toLowerCase()

        if (codeEntered.isNotEmpty()) {
            activity.dao.realm.executeTransactionAsync { realm -> saveEnteredCodeToRealm(categoryId, codeEntered, realm)}
            // The early return skips the error dialog. If the category cannot be found, the code
            // has still been queued for saving, but the wrong-code dialog appears.
            activity.dao.deviceDao.findCategory(categoryId)?.let {
                OnClickManager.openCategory(activity, it)
                return
            }
        }
        // Reached when the input is blank or when the category lookup returns null.
        val title = activity.resources.getString(R.string.dialog_wrong_code_title)
        val content = activity.resources.getString(R.string.dialog_wrong_code_content)
        MaterialDialog.Builder(activity)
            .title(title)
            .content(content)
            .cancelable(true)
            .positiveText(activity.resources.getString(android.R.string.ok))
            .show()
    }

    /**
     * Shared base for both input dialogs. Each caller adds its own input field and callback before
     * calling show.
     */
    private fun buildCodeDialog(activity: AppActivity): MaterialDialog.Builder {
        val title = activity.resources.getString(R.string.dialog_enter_code_title_category)
        val content = activity.resources.getString(R.string.dialog_enter_code_content_category)

        return MaterialDialog.Builder(activity)
            .title(title)
            .content(content)
            .inputType(128)
            .negativeText(activity.resources.getString(android.R.string.cancel))
            .cancelable(true)
    }

    /**
     * Continue opens the category without asking for the code again. Change goes back to the
     * enter-code dialog, whose input is saved as the new entered code.
     */
    private fun showCodeChoiceDialog(activity: AppActivity, categoryId: String) {
        val title = activity.resources.getString(R.string.dialog_enter_code_title_category)
        val content = activity.resources.getString(R.string.dialog_enter_code_same_code)
        MaterialDialog.Builder(activity)
            .title(title)
            .content(content)
            .negativeText(activity.resources.getString(R.string.change))
            .positiveText(activity.resources.getString(R.string.text_continue))
            .cancelable(true)
            .onPositive { dialog, which ->
                openCategory(activity, categoryId, dialog, which)
            }
            .onNegative { dialog, which ->
                reenterCategoryCode(activity, categoryId, dialog, which)
            }.show()
    }

    /**
     * If the category can no longer be found, nothing happens and the dialog just closes.
     */
    private fun openCategory(activity: AppActivity, categoryId: String, dialog: MaterialDialog, which: DialogAction) {
        activity.dao.deviceDao.findCategory(categoryId)?.let { OnClickManager.openCategory(activity, it) }
    }

    /**
     * Shows the input dialog again only if the category still exists.
     */
    private fun reenterCategoryCode(activity: AppActivity, categoryId: String, dialog: MaterialDialog, which: DialogAction) = activity.dao.deviceDao.findCategory(categoryId)?.let{ showEnterCodeDialog(activity,it.id) }

    /**
     * Uses the Realm handed to the transaction block, so the update is part of that asynchronous
     * transaction. This helper updates the category code.
     */
    private fun saveCodeToRealm(categoryId: String, code: String, realm: Realm) = RealmDao(realm).deviceDao.updateCategoryCode(categoryId, code)

    /**
     * Same pattern as saveCodeToRealm, but it updates the entered code, which requestCategoryCode
     * checks later.
     */
    private fun saveEnteredCodeToRealm(categoryId: String, codeEntered: String, realm: Realm) = RealmDao(realm).deviceDao.updateCategoryCodeEntered(categoryId, codeEntered)
}
