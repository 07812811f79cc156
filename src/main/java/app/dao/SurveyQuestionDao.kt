/*
 * Builds Realm queries over Question that keep only rows with active true, either for one question
 * by id or for all of them sorted by sort ascending. The queries are returned unrun, and the
 * caller finishes them with findFirst or findAll.
 */
package app.dao

import app.model.Question
import io.realm.Realm
import io.realm.RealmQuery
import io.realm.Sort

class SurveyQuestionDao(private val dao: RealmDao) {

    /**
     * An inactive question with this id gives an empty result, the same as a missing one.
     */
    fun queryQuestionById(questionId: Long): RealmQuery<Question> {
        return filterById(
            filterActive(queryQuestionsIn(dao.realm)),
            questionId
        )
    }

    fun queryActiveSorted(): RealmQuery<Question> {
        return sortBySortOrder(
            filterActive(queryQuestionsIn(dao.realm))
        )
    }

    private fun queryQuestionsIn(realm: Realm): RealmQuery<Question> {
        return realm.where(Question::class.java)
    }

    private fun filterActive(query: RealmQuery<Question>): RealmQuery<Question> {
        return query.equalTo("active", true)
    }

    private fun filterById(query: RealmQuery<Question>, id: Long): RealmQuery<Question> {
        return query.equalTo("id", id)
    }

    private fun sortBySortOrder(query: RealmQuery<Question>): RealmQuery<Question> {
        return query.sort("sort", Sort.ASCENDING)
    }

    // The same members under the other names callers use
    fun queryById(questionId: Long) = queryQuestionById(questionId)
    fun queryAll() = queryActiveSorted()
}
