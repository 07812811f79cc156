package app.orders

import app.clicks.OnClickManager
import app.dao.RealmDao
import app.extensions.removeDiacritics
import app.model.Category
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import io.realm.Realm
import z1.b_2
import z1.f_2

object CategoryCodeHelper {

    /**
     * With no code entered yet the user types one; otherwise they choose between keeping the saved
     * code and changing it.
     */
    fun requestCategoryCode(activity: AppActivity, category: Category) {
        if (category.codeSheetsEntered.isEmpty()) {
            showEnterCodeDialog(activity, category.recordId)
        } else {
            // A code was already entered: offer to continue with it or to change it
            showCodeChoiceDialog(activity, category.recordId)
        }
    }

    /**
     * The typed value is checked against `code`; only an exact match is saved and opens the
     * category.
     */
    fun promptForNewCode(activity: AppActivity, categoryId: String, code: String) {
        buildCodeDialog(activity)
            .j(activity.getString(R.string.code), "",
                { dialog, input ->
                    checkEnteredCode(code, activity, categoryId, dialog, input)
                }).B()
    }

    private fun checkEnteredCode(code: String, activity: AppActivity, categoryId: String, dialog: f_2,
                                 input: CharSequence) {
        // Input loses diacritics and is lowercased but not trimmed, so `code` must already be
        // lowercase and diacritic-free to match, and surrounding spaces make it fail.
        val inputStr = removeDiacritics(input).toLowerCase()

        if (inputStr == code) {
            // The code is saved before the category is opened with the extra `true` flag.
            activity.dao.realm.S0 { realm -> saveCodeToRealm(categoryId, code, realm)}

            OnClickManager.openCategoryById(activity, categoryId, true)
        } else {
            val title = activity.resources.getString(R.string.dialog_wrong_code_title)
            val content = activity.resources.getString(R.string.dialog_wrong_code_content)
            f_2.e_2(activity)
                .D(title)
                .f(content)
                .b(true)
                .y(activity.resources.getString(android.R.string.ok))
                .B()
        }
    }

    private fun showEnterCodeDialog(activity: AppActivity, categoryId: String) {
        buildCodeDialog(activity)
            .j(activity.getString(R.string.code), "",
                { dialog, input ->
                    applyEnteredCode(activity, categoryId, dialog, input)
                }).B()
    }

    private fun applyEnteredCode(activity: AppActivity, categoryId: String, dialog: f_2, input: CharSequence) {
        // Trimmed, diacritics removed and lowercased. Any non-empty value is accepted and saved,
        // with no comparison against an expected code.
        val codeEntered = removeDiacritics(input.trim()).toLowerCase()

        // Empty or whitespace-only input is not saved and falls through to the wrong-code dialog.
        if (codeEntered.isNotEmpty()) {
            activity.dao.realm.S0 { realm -> saveEnteredCodeToRealm(categoryId, codeEntered, realm)}
            activity.dao.deviceDao.findCategory(categoryId)?.let {
                OnClickManager.openCategory(activity, it)
                // Returning skips the wrong-code dialog. If the category can't be found, that
                // dialog still appears even though the code was saved.
                return
            }
        }
        val title = activity.resources.getString(R.string.dialog_wrong_code_title)
        val content = activity.resources.getString(R.string.dialog_wrong_code_content)
        f_2.e_2(activity)
            .D(title)
            .f(content)
            .b(true)
            .y(activity.resources.getString(android.R.string.ok))
            .B()
    }

    /**
     * Shared by both entry dialogs; callers add the input field and show it.
     */
    private fun buildCodeDialog(activity: AppActivity): f_2.e_2 {
        val title = activity.resources.getString(R.string.dialog_enter_code_title_category)
        val content = activity.resources.getString(R.string.dialog_enter_code_content_category)

        return f_2.e_2(activity)
            .D(title)
            .f(content)
            .l(128)
            .r(activity.resources.getString(android.R.string.cancel))
            .b(true)
    }

    /**
     * Offers continuing with the saved code or entering a new one.
     */
    private fun showCodeChoiceDialog(activity: AppActivity, categoryId: String) {
        val title = activity.resources.getString(R.string.dialog_enter_code_title_category)
        val content = activity.resources.getString(R.string.dialog_enter_code_same_code)
        f_2.e_2(activity)
            .D(title)
            .f(content)
            .r(activity.resources.getString(R.string.change))
            .y(activity.resources.getString(R.string.text_continue))
            .b(true)
            .w { dialog, which ->
                openCategory(activity, categoryId, dialog, which)
            }
            .v { dialog, which ->
                reenterCategoryCode(activity, categoryId, dialog, which)
            }.B()
    }

    /**
     * If the category no longer exists, nothing happens.
     */
    private fun openCategory(activity: AppActivity, categoryId: String, dialog: f_2, which: b_2) {
        activity.dao.deviceDao.findCategory(categoryId)?.let { OnClickManager.openCategory(activity, it) }
    }

    /**
     * Looks the category up again so the entry dialog reopens only for a category that still
     * exists.
     */
    private fun reenterCategoryCode(activity: AppActivity, categoryId: String, dialog: f_2, which: b_2) = activity.dao.deviceDao.findCategory(categoryId)?.let{ showEnterCodeDialog(activity,it.recordId) }

    private fun saveCodeToRealm(categoryId: String, code: String, realm: Realm) = RealmDao(realm).deviceDao.updateCategoryCode(categoryId, code)

    private fun saveEnteredCodeToRealm(categoryId: String, codeEntered: String, realm: Realm) = RealmDao(realm).deviceDao.updateCategoryCodeEntered(categoryId, codeEntered)
}
