/*
 * Shows one survey question inside a parent SurveyFragment and stores the user's answer as a
 * message through Realm. On each resume the question is loaded asynchronously, and its change
 * listener fills the title and body, then shows either the three-face rating row or a free-text
 * field and restores any saved answer. The chosen face is held in selectedImageView, and
 * getResponseString turns it into a label. Both the continue button and onPause use that label to
 * save. Continue saves and then opens the next position, or on the last question finishes the
 * survey, pops the survey fragment and shows a confirmation dialog.
 */
package app.survey

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.dao.RealmDao
import app.extensions.dpToPx
import app.extensions.hideSoftInput
import app.model.Evaluation
import app.model.Question
import app.orders.ViewStyler
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import io.realm.ObjectChangeSet
import io.realm.Realm

class SurveyQuestionFragment : Fragment() {

    /**
     * Set in onCreate by casting parentFragment, so this fragment must be hosted as a child of a
     * SurveyFragment or the cast throws.
     */
    lateinit var surveyFragment: SurveyFragment
    private var surveyId: Long = 0
    private var questionId: Long = 0
    private var position: Int = 0
    /**
     * Cast from the host in onCreate, so the host must be an AppActivity. It supplies the dao,
     * preferences and app color.
     */
    lateinit var activity: AppActivity
    private var textColor = 0
    private var darkGrayColor = 0
    /**
     * Null means no face is chosen, which getResponseString saves as Evaluation.withoutLabel.
     */
    private var selectedImageView: ImageView? = null
    /**
     * Holds the async query result the change listener is attached to, so loadQuestion and onPause
     * can detach it.
     */
    private var currentQuestion: Question? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = getActivity() as AppActivity
        surveyFragment = parentFragment as SurveyFragment

        // Saved state takes precedence over the arguments from newInstance. If neither exists,
        // both ids and the position stay 0.
        savedInstanceState?.let {
            surveyId = it.getLong(surveyIdArgKey)
            questionId = it.getLong(questionIdArgKey)
            position = it.getInt(positionArgKey)
        } ?: run {
            arguments?.let {
                surveyId = it.getLong(surveyIdArgKey)
                questionId = it.getLong(questionIdArgKey)
                position = it.getInt(positionArgKey)
            }
        }

        // The app color tints the question title, the selected face and the continue button's
        // ripple.
        textColor = activity.getAppColor()
        darkGrayColor = ContextCompat.getColor(activity, R.color.beauty_dark_gray)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_survey_child, container, false)
        return view
    }

    fun loadQuestion() {
        currentQuestion?.removeAllChangeListeners()
        // findFirstAsync returns before the row is loaded, so the view is filled only when the
        // listener fires: first on load, then on each later change. Old listeners are removed
        // first because onResume calls this again after every pause.
        currentQuestion = activity.dao.surveyQuestionDao.queryById(questionId).findFirstAsync()?.apply {
            addChangeListener<Question> { question, changeSet ->
                onQuestionChanged(question, changeSet)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.question).setTextColor(textColor)
        view.findViewById<ImageView>(R.id.imageViewDissatisfied).setOnClickListener(::onDissatisfiedClicked)
        view.findViewById<ImageView>(R.id.imageViewNeutral).setOnClickListener(::onNeutralClicked)
        view.findViewById<ImageView>(R.id.imageViewSatisfied).setOnClickListener(::onSatisfiedClicked)
        // Gives the continue button a ripple in the app color with 5dp corner radii.
        ViewStyler.applyRippleBackground(
                view.findViewById<Button>(R.id.buttonContinue), textColor, false, ViewStyler.cornerRadiiForLayoutDirection(true, true, activity.dpToPx(5f).toFloat()), activity.dpToPx(1f)
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong(surveyIdArgKey, surveyId)
        outState.putLong(questionIdArgKey, questionId)
        outState.putInt(positionArgKey, position)
    }

    override fun onResume() {
        super.onResume()
        loadQuestion()
    }

    override fun onPause() {
        // Saves whatever the screen currently shows whenever the fragment pauses, even if continue
        // was never pressed. This uses a synchronous findFirst only to read the question type. If
        // no question matches, nothing is saved.
        activity.dao.surveyQuestionDao.queryById(questionId).findFirst()?.let {
            // FREE questions take free text from userAnswer. Every other type is answered with
            // one of the three faces.
            val userCanInputText = it.type == Question.FREE
            val responseString = getResponseString(userCanInputText)
            val userId = activity.appPreferences.appId
            activity.dao.realm.executeTransactionAsync({ realm ->
                RealmDao(realm).messageDao.saveResponse(userId, surveyId, questionId, responseString)
            })
        }
        // Detached so the listener cannot update views while paused. onResume reattaches it
        // through loadQuestion.
        currentQuestion?.removeAllChangeListeners()
        super.onPause()
        activity.hideSoftInput()
    }

    /**
     * Free text is returned exactly as typed, and may be empty. Otherwise the selected face is
     * matched by view id: a selected neutral face gives Evaluation.middleLabel, and no selection
     * gives Evaluation.withoutLabel.
     */
    private fun getResponseString(userCanInputText: Boolean): String {
        return if (userCanInputText) {
            requireView().findViewById<EditText>(R.id.userAnswer).text.toString()
        } else {
            selectedImageView?.let {
                when (it.id) {
                    requireView().findViewById<ImageView>(R.id.imageViewDissatisfied).id -> Evaluation.badLabel
                    requireView().findViewById<ImageView>(R.id.imageViewNeutral).id -> Evaluation.middleLabel
                    requireView().findViewById<ImageView>(R.id.imageViewSatisfied).id -> Evaluation.goodLabel
                    else -> Evaluation.withoutLabel
                }
            } ?: run {
                Evaluation.withoutLabel
            }
        }
    }

    private fun onQuestionChanged(question: Question?, changeSet: ObjectChangeSet?) {
        // A null or invalidated question leaves the content as is and only hides the continue
        // button.
        if (question != null && question.isValid) {
            val userCanInputText = question.type == Question.FREE
            // The stored response for this survey and question, used below to restore the earlier
            // answer.
            val evaluation = activity.dao.messageDao.queryBySurveyAndQuestion(surveyId, questionId).findFirst()
            requireView().findViewById<TextView>(R.id.question).text = question.title
            requireView().findViewById<TextView>(R.id.questionBody).text = question.body
            // Cleared before restoring so that selectImageView treats the stored face as a new
            // selection instead of toggling it off.
            selectedImageView = null

            if (!userCanInputText) {
                requireView().findViewById<Button>(R.id.buttonContinue).text = getString(R.string.skip)
                // All three faces are greyed first, so at most one ends up tinted after the
                // restore.
                val drawable = requireView().findViewById<ImageView>(R.id.imageViewDissatisfied).drawable
                drawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(darkGrayColor, BlendModeCompat.SRC_ATOP)
                val drawable2 = requireView().findViewById<ImageView>(R.id.imageViewNeutral).drawable
                drawable2.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(darkGrayColor, BlendModeCompat.SRC_ATOP)
                val drawable3 = requireView().findViewById<ImageView>(R.id.imageViewSatisfied).drawable
                drawable3.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(darkGrayColor, BlendModeCompat.SRC_ATOP)

                evaluation?.run {
                    // A stored value that matches none of the three labels, such as withoutLabel,
                    // restores no face.
                    val view = when (value) {
                        Evaluation.badLabel -> requireView().findViewById<ImageView>(R.id.imageViewDissatisfied)
                        Evaluation.middleLabel -> requireView().findViewById<ImageView>(R.id.imageViewNeutral)
                        Evaluation.goodLabel -> requireView().findViewById<ImageView>(R.id.imageViewSatisfied)
                        else -> null
                    }

                    view?.let {
                        selectImageView(it)
                    }
                }
                requireView().findViewById<LinearLayout>(R.id.bottomSheet).visibility = View.VISIBLE
                requireView().findViewById<EditText>(R.id.userAnswer).visibility = View.GONE
            } else {
                evaluation?.run {
                    // Keeps the no-answer label out of the text field, so an unanswered question
                    // shows an empty field.
                    if (value != Evaluation.withoutLabel) {
                        requireView().findViewById<EditText>(R.id.userAnswer).setText(value)
                    }
                }

                requireView().findViewById<LinearLayout>(R.id.bottomSheet).visibility = View.GONE
                requireView().findViewById<EditText>(R.id.userAnswer).visibility = View.VISIBLE
            }

            // Saves the answer, then shows the next question or marks the survey as sent
            requireView().findViewById<Button>(R.id.buttonContinue).setOnClickListener {
                // Read when the button is tapped, so it reflects the selection or text at that
                // moment.
                val responseString = getResponseString(userCanInputText)
                val userId = activity.appPreferences.appId
                // Navigation waits for OnSuccess, so it only happens after the answer has been
                // committed.
                activity.dao.realm.executeTransactionAsync(
                    { realm ->
                        RealmDao(realm).messageDao.saveResponse(userId, surveyId, questionId, responseString)
                    },
                    Realm.Transaction.OnSuccess {
                        if (surveyFragment.surveyQuestions?.isNotEmpty() == true) {
                            // With 3 questions, position 1 opens position 2. At position 2, 3 < 3
                            // fails, so the survey is finished instead.
                            if (position + 1 < surveyFragment.surveyQuestions!!.size) {
                                surveyFragment.showQuestion(position + 1)
                            } else {
                                val sentUserId = activity.appPreferences.appId
                                // Runs in a second transaction that starts only after the last
                                // answer was saved.
                                activity.dao.realm.executeTransactionAsync({ realm ->
                                    RealmDao(realm).productDao.finishSurvey(sentUserId, surveyId)
                                }, Realm.Transaction.OnSuccess {
                                    (activity.supportFragmentManager.findFragmentById(R.id.fragment_container))?.let {
                                        // Pops the back stack only when the fragment in the
                                        // container is a SurveyFragment. The dialog below is shown
                                        // either way.
                                        if (it is SurveyFragment) {
                                            activity.supportFragmentManager.popBackStack()
                                        }
                                    }

                                    MaterialDialog.Builder(activity)
                                            .title(getString(R.string.survey_sent))
                                            .icon(ContextCompat.getDrawable(activity, R.drawable.ic_done_black_24dp)!!.apply {
                                                colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                                                        ContextCompat.getColor(activity, R.color.beauty_green),
                                                        BlendModeCompat.SRC_ATOP)
                                            })
                                            .positiveText(android.R.string.ok)
                                            .show()
                                })
                            }
                        }
                    }
                )
            }

            if (surveyFragment.surveyQuestions?.isNotEmpty() == true) {
                requireView().findViewById<Button>(R.id.buttonContinue).visibility = View.VISIBLE

                // The last index gets the send label. With 3 questions that is position 2, and
                // every other position reads continue.
                if (position == surveyFragment.surveyQuestions!!.size - 1) {
                    requireView().findViewById<Button>(R.id.buttonContinue).setText(activity.getString(R.string.send))
                } else {
                    requireView().findViewById<Button>(R.id.buttonContinue).setText(
                            activity.getString(R.string.text_continue)
                    )
                }
            } else {
                requireView().findViewById<Button>(R.id.buttonContinue).visibility = View.GONE
            }

            // Only phones get the counter in the toolbar title. For example, position 0 of 4
            // questions shows "(1/4)", and a missing list counts as 0.
            if (!activity.resources.getBoolean(R.bool.isTablet)) {
                activity.findViewById<TextView>(R.id.textViewToolbarTitle).text = activity.getString(R.string.survey) + " (" + (position + 1) + "/" + (surveyFragment.surveyQuestions?.size ?: 0) + ")"
            }
        } else {
            // An invalid question cannot be answered, so the continue button is hidden.
            requireView().findViewById<Button>(R.id.buttonContinue).visibility = View.GONE
        }
    }

    /**
     * Each face handler ignores the clicked view it receives and looks its face up by id.
     */
    private fun onDissatisfiedClicked(view: View) {
        selectImageView(requireView().findViewById<ImageView>(R.id.imageViewDissatisfied))
    }

    private fun onNeutralClicked(view: View) {
        selectImageView(requireView().findViewById<ImageView>(R.id.imageViewNeutral))
    }

    private fun onSatisfiedClicked(view: View) {
        selectImageView(requireView().findViewById<ImageView>(R.id.imageViewSatisfied))
    }

    /**
     * Toggles the selection. The previous face is greyed, and tapping it again clears the
     * selection and sets the button to skip. The continue label is set only when nothing was
     * selected before, so switching between faces leaves the text unchanged. The new face is then
     * tinted with the app color.
     */
    fun selectImageView(newImageView: ImageView) {
        selectedImageView?.run {
            drawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(darkGrayColor, BlendModeCompat.SRC_ATOP)
            if (newImageView.id == selectedImageView!!.id) {
                selectedImageView = null
                requireView().findViewById<Button>(R.id.buttonContinue).text = getString(R.string.skip)
                return
            }
        } ?: run {
            requireView().findViewById<Button>(R.id.buttonContinue).text = getString(R.string.text_continue)
        }

        selectedImageView = newImageView
        newImageView.setColorFilter(textColor, android.graphics.PorterDuff.Mode.SRC_ATOP)
    }

    companion object {
        /**
         * The same keys are used for the newInstance arguments and for saved state, so onCreate
         * reads both the same way.
         */
        private val surveyIdArgKey
            get() = "surveyId"

        private val questionIdArgKey
            get() = "questionId"

        private val positionArgKey
            get() = "position"

        val tag
            get() = "SurveyQuestionFragment"

        /**
         * Builds the fragment with the ids and position that onCreate reads back when no saved
         * state exists.
         */
        fun newInstance(surveyId: Long, questionId: Long, position: Int): SurveyQuestionFragment =
            SurveyQuestionFragment().apply {
                arguments = Bundle().apply {
                    putLong(surveyIdArgKey, surveyId)
                    putLong(questionIdArgKey, questionId)
                    putInt(positionArgKey, position)
                }
            }
    }
}
