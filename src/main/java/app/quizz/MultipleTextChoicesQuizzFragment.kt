/*
 * Multiple-choice text quiz screen: builds one tappable row per answer of the current sheet, lets
 * the user tick answers, and on validation marks each row right or wrong, turns the validate
 * button into a result badge and saves the choices and outcome through the event DAO. Answers
 * whose response is visible count as correct; when exactly one is, the quiz behaves as single
 * choice and a new tick clears the previous one. Selection lives in each QuizzAnswerHolder and is
 * rewritten by updateAnswerView, so the user's picks must be read before redrawing.
 */
package app.quizz

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.attrs.ResourceIds
import app.dao.RealmDao
import app.extensions.dpToPx
import app.orders.ViewStyler
import com.mirivia.papyrus.R
import com.facebook.drawee.generic.RoundingParams
import com.github.clans.fab.FloatingActionMenu

import java.util.ArrayList
import java.util.LinkedHashMap

class MultipleTextChoicesQuizzFragment : BaseQuizzFragment() {
    /**
     * Holders in display order, replaced as a whole in onViewCreated; every reader unwraps entries
     * with !!, so a null entry would throw.
     */
    private var answers: MutableList<QuizzAnswerHolder?> = ArrayList()
    /**
     * True when exactly one answer is correct, as computed from restoreSelections.
     */
    private var singleChoice = false

    /**
     * Draws one answer row in one of four looks and stores checked as its selection: checked and
     * validated shows the checkmark with white and green, checked only shows it with the colors
     * reversed and a green border, unchecked and validated shows a cross with red, and unchecked
     * alone a gray cross with a dark gray border. Afterwards the validate button is restyled gray
     * when nothing is selected and green otherwise.
     */
    private fun updateAnswerView(
        answer: QuizzAnswerHolder,
        checked: Boolean,
        validated: Boolean
    ) {
        if (checked) {
            // In single-choice mode, when one answer is already ticked, every row is reset before
            // this one is drawn; those calls pass unchecked, so they do not recurse further, and
            // this answer is marked selected again at the end.
            if (!validated && singleChoice && countSelected() == 1) {
                // deselect all answers before selecting this one
                for (otherAnswer in answers) {
                    updateAnswerView(otherAnswer!!, false, false)
                }
            }
            if (validated) {
                ViewStyler.styleImage(
                    answer.image,
                    R.drawable.app360_checkmark_big,
                    Color.WHITE,
                    ContextCompat.getColor(appActivity!!, R.color.action_button_green)
                )
            } else {
                ViewStyler.styleImage(
                    answer.image,
                    R.drawable.app360_checkmark_big,
                    ContextCompat.getColor(
                        appActivity!!,
                        R.color.action_button_green
                    ),
                    Color.WHITE
                )
                val roundingParams = RoundingParams.fromCornersRadius(7.0f)
                // -1 is opaque white as an ARGB int, painted in the rounded-off corners.
                roundingParams.setOverlayColor(-1)
                roundingParams.setBorder(ContextCompat.getColor(appActivity!!, R.color.action_button_green), 1.0f)
                roundingParams.setPaintFilterBitmap(true)

                answer.image.hierarchy.roundingParams = roundingParams
            }
        } else {
            if (validated) {
                ViewStyler.styleImage(
                    answer.image,
                    R.drawable.app360_croix,
                    Color.WHITE,
                    ContextCompat.getColor(appActivity!!, R.color.beauty_red)
                )
            } else {
                ViewStyler.styleImage(
                    answer.image,
                    R.drawable.app360_croix,
                    ContextCompat.getColor(
                        appActivity!!,
                        R.color.beauty_light_gray_solid
                    ), ContextCompat.getColor(
                        appActivity!!,
                        R.color.beauty_light_gray_solid
                    )
                )
                val roundingParams = RoundingParams.fromCornersRadius(7.0f)
                roundingParams.setOverlayColor(-1)
                roundingParams.setBorder(ContextCompat.getColor(appActivity!!, R.color.beauty_dark_gray), 1.0f)
                roundingParams.setPaintFilterBitmap(true)

                answer.image.hierarchy.roundingParams = roundingParams
            }
        }
        // Set after styling so the selection count below, and the single-choice check on the next
        // tap, see the new state.
        answer.setSelected(checked)

        // The button only looks disabled with no selection; its click handler still runs validate,
        // which ignores zero selections.
        if (countSelected() == 0) {
            val ok = findCachedView(ResourceIds.buttonValid) as Button
            ViewStyler.applyRippleBackground(
                ok,
                ContextCompat.getColor(
                    appActivity!!,
                    R.color.beauty_light_gray_solid
                ), false,
                ViewStyler.cornerRadiiForLayoutDirection(true, true, appActivity.dpToPx(5.0f).toFloat()),
            )
            ok.setTextColor(ContextCompat.getColor(appActivity!!, R.color.beauty_gray3))
        } else {
            val ok = findCachedView(ResourceIds.buttonValid) as Button
            ViewStyler.applyRippleBackground(
                ok,
                ContextCompat.getColor(appActivity!!, R.color.action_button_green), false,
                ViewStyler.cornerRadiiForLayoutDirection(true, true, appActivity.dpToPx(5.0f).toFloat()),
            )
            ok.setTextColor(Color.WHITE)
        }

    }

    private fun countSelected(): Int {
        var count = 0
        for (answer in answers) { if (answer!!.isSelected()) count++ }
        return count
    }

    // Sets the answer background and internal choice accordingly.
    // Returns the number of answers whose response is visible.
    private fun restoreSelections(): Int {
        var selected = 0
        // Reads the sheet from the DAO by sheetId to check whether its game is done.
        val sheet = appActivity!!.getDao().eventDao
            .findSheet(sheetId)
        for (answer in answers) {
            // A finished game disables taps and redraws each row as validated, ticked where the
            // stored answer is pinned; otherwise every row starts unticked.
            if (sheet != null && sheet.gameDone) {
                answer!!.container.setOnClickListener(null)
                updateAnswerView(answer, answer.response.pinnedValue, true)
            } else {
                updateAnswerView(answer!!, false, false)
            }
            // The count is of correct (visible) answers, not of ticked ones; e.g. three answers
            // with one visible return 1, which makes the quiz single choice.
            if (answer.response.visibleValue) {
                selected++
            }
        }
        return selected
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The layout is inflated without attaching to container; the fragment manager adds the
        // returned view.
        return inflater.inflate(R.layout.fragment_multipletextchoicesquizz, container, false) as ViewGroup
    }

    /**
     * Marks every row against the answer key and returns whether the picks exactly match it.
     * selectedCount is taken before the loop because updateAnswerView overwrites each row's
     * selection flag.
     */
    fun updateValidationState():Boolean {
        val selectedCount = countSelected()
        var allOk = true
        for (answer in answers) {
            // Correct answers are drawn as validated ticks whether or not they were chosen, and a
            // correct one left unchosen fails the result.
            if (answer!!.response.visibleValue == true) {
                if (answer.isSelected()) {
                    updateAnswerView(answer, true, true)
                } else {
                    updateAnswerView(answer, true, true)
                    allOk = false
                }
            } else {
                // A chosen wrong answer gets a red cross and fails the result; an unchosen wrong
                // answer keeps the plain unticked look.
                if (answer.isSelected()) {
                    updateAnswerView(answer, false, true)
                    allOk = false
                } else {
                    updateAnswerView(answer, false, false)
                }
            }

        }
        val ok = (findCachedView(ResourceIds.buttonValid) as Button)
        // The plural text is used when more than one answer was picked, e.g. two picks give
        // correct_answers.
        updateValidButton(ok, allOk, selectedCount > 1)
        return allOk
    }

    /**
     * Does nothing with no answer ticked. Otherwise it snapshots each answer's title and pick
     * before updateValidationState rewrites the flags, then saves the picks and overall result in
     * one Realm transaction.
     */
    override fun validate() {
        if (countSelected() > 0) {
            val choices = ArrayList<Pair<String, Boolean>>()
            for (answer in answers) {
                choices.add(Pair<String, Boolean>(answer!!.response.title, answer.isSelected()))
            }

            val allOk = updateValidationState()

            showMenu()

            // A RealmDao is built on the transaction's realm so the write happens inside that
            // transaction.
            appActivity!!.getDao().realm
                .executeTransaction { realm ->
                    RealmDao(realm)
                        .eventDao
                        .setAnswerChecks(sheetId!!, choices, allOk)
                }

            // Reveals the floating menu and removes the row listeners so answers can no longer
            // change after validation.
            val menu = findCachedView(ResourceIds.floatingActionMenu) as FloatingActionMenu
            menu.setVisibility(View.VISIBLE)
            menu.showMenuButton(true)
            for (answer in answers) { answer!!.container.setOnClickListener(null)}
        }
    }

    /**
     * Binds the shared quiz views, then builds and adds one answer row per sheet answer before
     * restoring selections; the order matters because restoreSelections and updateValidationState
     * walk the answers list.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val sheet = this.currentSheet

        if (sheet != null) {
            val textViewIntroduction = findCachedView(ResourceIds.textViewIntroduction) as TextView
            val textViewQuizzQuestion = findCachedView(ResourceIds.textViewQuizzQuestion) as TextView
            val buttonValid = findCachedView(ResourceIds.buttonValid) as Button
            val imageViewQuizz = findCachedView(ResourceIds.imageViewQuizz) as ImageView

            bindQuizz(textViewIntroduction, textViewQuizzQuestion, buttonValid, imageViewQuizz)

            val newAnswers = ArrayList<QuizzAnswerHolder?>()
            for (qa in sheet.buttonQuizzAnswers) {
                // Each row is inflated with the responses container as parent for its layout
                // parameters but not attached, then added explicitly below.
                val answer = QuizzAnswerHolder(
                    appActivity!!, layoutInflater
                        .inflate(
                            R.layout.quizz_response,
                            findCachedView(ResourceIds.linearLayoutResponses) as LinearLayout?,
                            false
                        ) as LinearLayout,
                    qa
                )
                answer.image.setImageURI(Uri.Builder().scheme("res").path("2131165607").build())
                // A tap toggles the row in its unvalidated look.
                answer.container.setOnClickListener { view ->
                    updateAnswerView(answer, !answer.isSelected(), false)
                }

                answer.text.text = qa.title
                (findCachedView(ResourceIds.linearLayoutResponses) as LinearLayout?)!!.addView(answer.container)

                newAnswers.add(answer)
            }
            // Assigned only after all rows exist.
            answers = newAnswers

            // Exactly one correct answer switches on single-choice behavior.
            singleChoice = restoreSelections() == 1
            // For a finished game the validate button is disconnected and the results are redrawn.
            if (sheet.gameDone) {
                (findCachedView(ResourceIds.buttonValid) as Button).setOnClickListener(null)
                updateValidationState()
            }
        }
    }

    // Views already looked up by id
    val quizzViewCache: MutableMap<Int, View?> = LinkedHashMap()

    /**
     * super.onDestroyView already dispatches to this class's clearViews; the second call just
     * empties the cache again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun clearViews() {
        quizzViewCache.clear()
    }

    /**
     * Same lookup rule as the base class, backed by quizzViewCache, the cache every lookup in this
     * fragment goes through.
     */
    override fun findCachedView(id: Int): View? {
        var cachedView: View? = null
        if (quizzViewCache.containsKey(id)) {
            cachedView = quizzViewCache!![id]
        } else {
            val rootView = this.view
            if (rootView != null) {
                cachedView = rootView.findViewById(id)
                if (cachedView != null) {
                    quizzViewCache[id] = cachedView
                }
            }
        }
        return cachedView
    }

    companion object {
        val TAG: String = "MultipleTextChoicesQuizzFragment"

        private const val ARG_SHEET_ID = "sheetId"
        private const val ARG_CATEGORY_ID = "categoryId"

        /**
         * Packs the sheet id and optional category id into the arguments bundle so the fragment
         * can be recreated from it.
         */
        fun newInstance(sheetId: String, categoryId: String?): MultipleTextChoicesQuizzFragment {
            val fragment = MultipleTextChoicesQuizzFragment()
            val args = Bundle()

            args.putString(ARG_SHEET_ID, sheetId)
            args.putString(ARG_CATEGORY_ID, categoryId)

            fragment.setArguments(args)

            return fragment
        }
    }
}
