/*
 * Hosts a survey as a dialog fragment that walks through its questions as child fragments. While
 * resumed, it listens to an async Realm query of all survey questions. Each change restarts at the
 * first question, or closes the survey if none remain. showQuestion makes sure an active survey
 * response exists for the app id, creating one in a transaction if needed, before it puts the
 * question fragment on the child back stack. Back presses pop child questions until only the first
 * one is left.
 */
package app.survey

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.base.BackHandler
import app.dao.RealmDao
import app.model.Question
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.RealmResults

class SurveyFragment : DialogFragment(), BackHandler {

    companion object {
        private val TAG = "SurveyFragment"
        val fragmentTag: String = TAG
    }

    lateinit var hostActivity: AppActivity
    var surveyQuestions: RealmResults<Question>? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hostActivity = activity as AppActivity
    }

    fun subscribeToQuestions() {
        // Listeners from an earlier subscription are removed first, so repeated resumes don't
        // stack callbacks on the old results.
        surveyQuestions?.removeAllChangeListeners()
        surveyQuestions = hostActivity.dao.surveyQuestionDao.queryAll().findAllAsync().apply {
            addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<Question>> { questions, _ ->
                if (questions.isNotEmpty()) {
                    // Drop any question already on the back stack before showing the first one
                    childFragmentManager.popBackStack(SurveyQuestionFragment.tag, 1)
                    showQuestion(0)
                } else {
                    // An empty question set pops the host activity's back stack, which leaves the
                    // survey.
                    hostActivity.supportFragmentManager.popBackStack()
                }
            })
        }
    }

    fun showQuestion(position: Int) {
        val rowId = hostActivity.appPreferences.appId
        var surveyResponse = hostActivity.dao.productDao.queryActiveSurveysByAppId(rowId).findFirst()
        if (surveyResponse == null) {
            hostActivity.dao.realm.executeTransaction {
                RealmDao(it).productDao.create(rowId)
            }
            // The refresh makes the just-committed response visible to this Realm before it is
            // queried again.
            hostActivity.dao.realm.refresh()
            surveyResponse = hostActivity.dao.productDao.queryActiveSurveysByAppId(rowId).findFirst()
        }
        if (surveyResponse != null) {
            // An out-of-range position or a missing question does nothing, so asking for a
            // question past the last one leaves the current one shown.
            if (surveyQuestions != null && position < surveyQuestions!!.size) {
                val question: Question? = surveyQuestions!![position]
                if (question != null) {
                    val surveyQuestionFragment = SurveyQuestionFragment.newInstance(surveyResponse.id, question.id, position)
                    val fragmentTransaction = childFragmentManager.beginTransaction()
                        .replace(R.id.frameLayoutSurvey, surveyQuestionFragment, SurveyQuestionFragment.tag)
                    fragmentTransaction.addToBackStack(SurveyQuestionFragment.tag)
                    fragmentTransaction.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit, R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit)
                    fragmentTransaction.commit()
                }
            }
        } else {
            hostActivity.supportFragmentManager.popBackStack()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_survey, container, false)
        return view
    }

    override fun onResume() {
        super.onResume()
        subscribeToQuestions()
    }

    override fun onPause() {
        surveyQuestions?.removeAllChangeListeners()
        super.onPause()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(1)
        return dialog
    }

    override fun onBackPressed(): Boolean {
        // The first question stays on the back stack; with one entry or none, the press is not
        // consumed and the caller handles it.
        if (childFragmentManager.backStackEntryCount > 1) {
            childFragmentManager.popBackStack()
            return true
        }
        return false
    }
}
