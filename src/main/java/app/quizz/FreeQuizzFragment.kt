/*
 * Shows a free-text quiz question, grades the typed answer against the sheet's answer buttons and
 * saves the outcome. onViewCreated binds the question. For an open sheet it tints the validate
 * button while the field holds real text; for a finished sheet it restores the stored response and
 * the correction. validate grades through checkAnswer, stores the raw response and result in a
 * Realm transaction, then refreshes the hint and the button. The textResetPending flag is set on
 * view creation so that onResume clears the field once while the game is still open.
 */
package app.quizz

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.dao.RealmDao
import app.extensions.dpToPx
import app.extensions.hideSoftInput
import app.orders.ViewStyler
import com.mirivia.papyrus.R
import text.DiacriticsRemover

class FreeQuizzFragment : BaseQuizzFragment() {

    /**
     * Set in onViewCreated and cleared by the first onResume that empties the field.
     */
    private var textResetPending = false

    /**
     * Each getter looks the view up again on every access through requireView, which throws when
     * no view exists, so these are usable only while the fragment's view is alive.
     */
    private val editTextQuizzResponse get() = requireView().findViewById<EditText>(R.id.editTextQuizzResponse)
    private val textViewQuizzCorrection get() = requireView().findViewById<TextView>(R.id.textViewQuizzCorrection)
    private val textViewIntroduction get() = requireView().findViewById<TextView>(R.id.textViewIntroduction)
    private val textViewQuizzQuestion get() = requireView().findViewById<TextView>(R.id.textViewQuizzQuestion)
    private val buttonValid get() = requireView().findViewById<Button>(R.id.buttonValid)
    private val imageViewQuizz get() = requireView().findViewById<ImageView>(R.id.imageViewQuizz)

    companion object Factory {
        private val TAG = "FreeQuizzFragment"
        private val sheetIdKey = "sheetId"
        private val categoryIdKey = "categoryId"

        // Stores both ids in the arguments bundle under the keys above; categoryId may be null.
        fun newInstance(sheetId: String, categoryId: String?) = FreeQuizzFragment().apply {
            arguments = Bundle().apply {
                putString(sheetIdKey, sheetId)
                putString(categoryIdKey, categoryId)
            }
        }

        val tag get() = TAG
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated without attaching, because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_freequizz, container, false) as ViewGroup
    }

    override fun onDestroyView() {
        super.onDestroyView()
        appActivity.hideSoftInput()
    }

    /**
     * Normalizes the input by removing diacritics, lowercasing, turning commas and newlines into
     * spaces, trimming, and padding with one space on each side, so alternatives match only as
     * whole words. For example, with a visible button "Paris, Lutèce", the answer "C'est Paris"
     * becomes " c'est paris ", which contains " paris ", but "Parisien" does not match.
     */
    fun checkAnswer(): Boolean {
        val userFullAnswer = " ${
            DiacriticsRemover.removeDiacritics(editTextQuizzResponse!!.text.toString().toLowerCase().replace(",", " ").replace("\n", " ").trim { it <= ' ' })
        } "

        val goodAnswerList = mutableListOf<List<String>>()
        val eliminatedAnswerList = mutableListOf<List<String>>()

        // A missing sheet leaves both lists empty, so the method returns false.
        appActivity.dao
            .eventDao
            .getSheet(sheetId)?.let { sheet ->
                sheet.buttonQuizzAnswers.forEach { button ->
                    val btnText = DiacriticsRemover.removeDiacritics(button.title.trim { it <= ' ' }).toString().toLowerCase()
                    if (btnText.isNotEmpty()) {
                        // A title such as "Paris, , Lutèce" becomes the group [" paris ", " lutece
                        // "]; empty pieces between commas are dropped.
                        val btnSplit = btnText
                            .split(",")
                            .map { it.trim { c -> c <= ' ' } }
                            .filter { it.isNotEmpty() }
                            .map { " $it " }

                        if (btnSplit.isNotEmpty()) {
                            // Visible buttons are required answer groups; hidden ones are answers
                            // that must not appear.
                            if (button.visibleValue) goodAnswerList.add(btnSplit)
                            else eliminatedAnswerList.add(btnSplit)
                        }
                    }
                }
            }

        // Every visible answer group needs a match, and no hidden group may match.
        if (goodAnswerList.isNotEmpty()) {
            // Each required group is satisfied by any one of its alternatives.
            val allGoodValuesPresent = goodAnswerList.all { array ->
                array.any { it in userFullAnswer }
            }
            if (!allGoodValuesPresent) return false

            return if (eliminatedAnswerList.isNotEmpty()) {
                eliminatedAnswerList.none { array ->
                    array.any { it in userFullAnswer }
                }
            } else true
        }

        // A sheet with no visible answer groups can never be answered correctly.
        return false
    }

    /**
     * Does nothing until the sheet is marked done. Then it locks the field, turns it green on
     * success, or turns it red on failure and lists the expected answers.
     */
    fun updateHintText() {
        val sheet = appActivity.dao.eventDao.getSheet(sheetId)
        if (sheet != null && sheet.gameDone) {
            editTextQuizzResponse.visibility = View.VISIBLE
            editTextQuizzResponse.isEnabled = false
            if (sheet.gameSuccess) {
                editTextQuizzResponse.setTextColor(
                    ContextCompat.getColor(
                        appActivity,
                        R.color.action_button_green
                    )
                )
                textViewQuizzCorrection.visibility = View.GONE
            } else {
                // i counts the answers already appended, so that only entries after the first are
                // prefixed with ", ". Visible titles "Paris, Lutèce" and "Rome" give "Paris,
                // Rome". The raw titles are shown, with their case and diacritics kept.
                var i = 0
                var textToShow = ""
                sheet.buttonQuizzAnswers.forEach { ans ->
                    if (ans.visibleValue) {
                        // Only the first non-empty alternative of each answer is shown.
                        ans.title.trim { it <= ' ' }.split(",").map { it.trim { c -> c <= ' ' } }.forEach line@{
                            // After appending, return@forEach leaves the outer per-answer lambda,
                            // because the explicit line@ label replaces the inner lambda's
                            // implicit one. The remaining alternatives of that answer are
                            // therefore never visited.
                            if (it.isEmpty()) return@line
                            if (i == 0) {
                                textToShow = "$textToShow$it"
                            } else {
                                textToShow = "$textToShow, $it"
                            }
                            i++
                            return@forEach
                        }
                    }
                }
                editTextQuizzResponse.setTextColor(
                    ContextCompat.getColor(
                        appActivity,
                        R.color.beauty_red
                    )
                )
                textViewQuizzCorrection.visibility = View.VISIBLE
                textViewQuizzCorrection.setText(textToShow)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val sheet = currentSheet
        // This runs after any saved view state has been restored, so restored text in an open game
        // is wiped on the first resume after each view creation. Later resumes keep what the user
        // typed.
        if (sheet != null && !sheet.gameDone && textResetPending) {
            editTextQuizzResponse!!.setText("")
            textResetPending = false
        }
    }

    override fun validate() {
        val quizzUserResponse = editTextQuizzResponse.text.toString()
        // Uses the same emptiness test as the text watcher, so a press does nothing exactly when
        // the button is gray. The raw, unnormalized text is what gets stored.
        val validEntry = quizzUserResponse.replace(",", " ").replace("\n", " ").trim { it <= ' ' }.isNotEmpty()
        if (validEntry) {
            // Grading happens before the transaction, so it reads the sheet as it was before this
            // response was saved.
            val isCorrect = checkAnswer()

            showMenu()
            appActivity.dao.realm.executeTransaction {
                // Wraps the transaction's own Realm instance so the update is written within this
                // transaction.
                RealmDao(it).getEventDao().updateQuizResponse(sheetId, quizzUserResponse, isCorrect)
            }
            // Runs after the transaction so that the hint reads the sheet as just written.
            updateHintText()
            updateValidButton(buttonValid, isCorrect, false)
        }
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        // Without a current sheet nothing is bound and textResetPending stays false.
        val sheet = currentSheet ?: return
        bindQuizz(textViewIntroduction, textViewQuizzQuestion, buttonValid, imageViewQuizz)
        textResetPending = true
        editTextQuizzResponse.setTextColor(themeColor)
        if (sheet.gameDone) {
            updateHintText()
            // A finished game removes the click listener and shows the stored response with the
            // stored result.
            buttonValid.setOnClickListener(null)
            updateValidButton(buttonValid, sheet.gameSuccess, false)
            editTextQuizzResponse.setText(sheet.gameUserResponse)
        } else {
            textViewQuizzCorrection.visibility = View.GONE
            // An open game starts with a gray button; the watcher below switches it to green and
            // back.
            ViewStyler.applyRippleBackground(buttonValid, ContextCompat.getColor(appActivity, R.color.beauty_light_gray_solid),
                false, ViewStyler.cornerRadiiForLayoutDirection(true, true, appActivity.dpToPx(5f).toFloat()))
            buttonValid.setTextColor(ContextCompat.getColor(appActivity, R.color.beauty_gray3))
            val editText = editTextQuizzResponse!!
            editText.addTextChangedListener(object : TextWatcher {
                // Tracks the current style so that the background is rebuilt only on transitions.
                // Typing "a" then "ab" restyles once.
                private var isButtonGreen = false

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    //Nothing to do here
                }
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    //Nothing to do here
                }

                override fun afterTextChanged(s: Editable) {
                    // Check if there is any text in the EditText
                    val textEntered = s.toString().replace(",", " ").replace("\n", " ").trim { it <= ' ' }.isNotEmpty()
                    // Input made only of spaces, commas or newlines, such as " , ", counts as
                    // empty and keeps the button gray.
                    if (textEntered && !isButtonGreen) {
                        // If there is text and the button is not already green, update the button
                        ViewStyler.applyRippleBackground(buttonValid, ContextCompat.getColor(appActivity, R.color.beauty_green),
                            false, ViewStyler.cornerRadiiForLayoutDirection(true, true, appActivity.dpToPx(5f).toFloat()))
                        buttonValid.setTextColor(Color.WHITE)
                        isButtonGreen = true
                    } else if (!textEntered && isButtonGreen) {
                        // If there is no text and the button is green, reset the button
                        ViewStyler.applyRippleBackground(buttonValid, ContextCompat.getColor(appActivity, R.color.beauty_light_gray_solid),
                            false, ViewStyler.cornerRadiiForLayoutDirection(true, true, appActivity.dpToPx(5f).toFloat()))
                        buttonValid.setTextColor(ContextCompat.getColor(appActivity, R.color.beauty_gray3))
                        isButtonGreen = false
                    }
                }
            })
        }
    }
}
