/*
 * Renders one RecyclerView row per finished game sheet, showing its title, the user's answer, the
 * correct answer when the game was lost, a points value from SheetPadding and a tinted check or
 * cross icon. The list is replaced as a whole through submitGames, which triggers a full rebind.
 * Until then the list is null and getItemCount reports zero. Each holder branches on the sheet's
 * buttonActionType. Puzzle and memory rows show a move count, while the two quiz types build
 * comma-separated answer strings from the sheet's answer entries.
 */
package app.results

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.model.Sheet
import app.orders.SheetPadding
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import app.attrs.ResourceIds

class GameAdapter(private val activity: AppActivity) : RecyclerView.Adapter<GameAdapter.SheetViewHolder>() {
    /**
     * Read once from the activity when the adapter is built, and applied to every holder's points
     * view in its init block.
     */
    val textColor = activity.appColor
    /**
     * Null until submitGames is called. Because getItemCount then returns 0, RecyclerView requests
     * no binds, which is what the !! in onBindViewHolder depends on.
     */
    private var sheets: List<Sheet>? = null

    /**
     * Inner, so that its init block can read the adapter's textColor.
     */
    inner class SheetViewHolder(v: View, private val activity: AppActivity) : RecyclerView.ViewHolder(v) {
        private var rootView: View = v
        private val titleView: TextView = itemView.findViewById(R.id.textViewTitle)
        private val myAnswerView: TextView = itemView.findViewById(ResourceIds.textViewMyAnswer)
        private val goodAnswerView: TextView = itemView.findViewById(ResourceIds.textViewGoodAnswer)
        private val pointsLabelView: TextView =
            itemView.findViewById(ResourceIds.textViewPointsLabel)
        private val pointsView: TextView = itemView.findViewById(ResourceIds.textViewPoints)
        private val stateImage: ImageView = itemView.findViewById(ResourceIds.imageViewState)

        /**
         * Set once per holder rather than in bind, because the color does not depend on the sheet.
         */
        init {
            pointsView.setTextColor(textColor)
        }

        fun bind(sheet: Sheet) {

            titleView.text = sheet.title

            // There is no else branch. For any other type, only the title and the state icon below
            // are updated, and the answer and points views keep whatever this holder last showed.
            when {
                // Puzzle and memory rows show the move count in the answer slot and always hide
                // the correct-answer line.
                sheet.buttonActionType == Sheet.PUZZLE_TYPE -> {
                    myAnswerView.visibility = View.VISIBLE
                    myAnswerView.text =
                        activity.getString(R.string.number_of_move, sheet.gameMoveCount)
                    goodAnswerView.visibility = View.GONE

                    pointsView.text = SheetPadding.sheetPadding(sheet).toString()
                }
                sheet.buttonActionType == Sheet.MEMORY_TYPE -> {

                    myAnswerView.visibility = View.VISIBLE
                    myAnswerView.text =
                        activity.getString(R.string.number_of_move, sheet.gameMoveCount)
                    goodAnswerView.visibility = View.GONE

                    pointsView.text = SheetPadding.sheetPadding(sheet).toString()
                }
                // Entries with visibleValue are the correct answers and entries with pinnedValue
                // are the user's picks; one entry can count for both. For example, A (visible and
                // pinned), B (visible) and C (pinned) give correct "A, B" with count 2, and user
                // "A, C" with count_pinned 2.
                sheet.buttonActionType == Sheet.QUIZZ_TYPE -> {
                    var count = 0
                    var count_pinned = 0
                    val goodAnswers = StringBuilder()
                    val userAnswer = StringBuilder()

                    sheet.buttonQuizzAnswers.forEach {
                        if (it.visibleValue) {
                            // The separator is added only before the second and later titles, so
                            // the text never starts with ", ".
                            if (count == 0) {
                                goodAnswers.append(it.title)
                            } else {
                                goodAnswers.append(", ").append(it.title)
                            }
                            count++
                        }
                        if (it.pinnedValue) {
                            if (count_pinned == 0) {
                                userAnswer.append(it.title)
                            } else {
                                userAnswer.append(", ").append(it.title)
                            }
                            count_pinned++
                        }
                    }
                    myAnswerView.visibility = View.VISIBLE

                    // The correct answer appears only on a lost game. A count of 0 or 1 selects
                    // the singular string, so zero visible entries still show the singular label
                    // with empty text.
                    if (!sheet.gameSuccess) {
                        if (count <= 1) {
                            goodAnswerView.text = activity.getString(
                                R.string.good_answer,
                                goodAnswers.toString()
                            )
                        } else {
                            goodAnswerView.text = activity.getString(
                                R.string.good_answers,
                                goodAnswers.toString()
                            )
                        }
                        goodAnswerView.visibility = View.VISIBLE
                    } else {
                        goodAnswerView.visibility = View.GONE
                    }

                    // The singular or plural label for the user's picks follows the same rule: at
                    // most one pinned entry selects my_answer.
                    if (count_pinned <= 1) {
                        myAnswerView.text = activity.getString(R.string.my_answer, userAnswer.toString())
                    } else {
                        myAnswerView.text = activity.getString(R.string.my_answers, userAnswer.toString())
                    }

                    pointsView.text = SheetPadding.sheetPadding(sheet).toString()
                }
                // In a free quiz, each visible entry contributes one accepted spelling, and the
                // user's own typed response is shown separately.
                sheet.buttonActionType == Sheet.FREE_QUIZZ_TYPE -> {
                    var count = 0
                    val userAnswer = StringBuilder()
                    sheet.buttonQuizzAnswers.forEach {
                        if (it.visibleValue) {
                            // only the first non-empty entry of each answer is kept
                            for (s in it.title.trim().split(",")) {
                                // For example, the title " Paris , paris " splits into " Paris "
                                // and " paris ", and only "Paris" is appended.
                                val s2 = s.trim()
                                if (s2.isNotEmpty()) {
                                    // Thanks to the break, count grows at most once per answer
                                    // entry, so it counts entries rather than comma-separated
                                    // variants.
                                    if (count == 0)userAnswer.append(s2) else userAnswer.append(", ").append(s2)
                                    count++
                                    break
                                }
                            }
                        }
                    }
                    myAnswerView.visibility = View.VISIBLE

                    if (!sheet.gameSuccess) {
                        // The plural label is used only when more than one entry contributed. The
                        // condition is written the other way round from the quiz branch, but the
                        // split is the same.
                        if (count > 1) {
                            goodAnswerView.text = activity.getString(
                                R.string.good_answers,
                                userAnswer.toString()
                            )
                        } else {
                            goodAnswerView.text = activity.getString(
                                R.string.good_answer,
                                userAnswer.toString()
                            )
                        }
                        goodAnswerView.visibility = View.VISIBLE
                    } else {
                        goodAnswerView.visibility = View.GONE
                    }

                    // The user's free-text response is shown as stored, always with the singular
                    // label.
                    myAnswerView.text = activity.getString(R.string.my_answer, sheet.gameUserResponse)

                    pointsView.text = SheetPadding.sheetPadding(sheet).toString()
                }
            }

            // The icon depends only on gameSuccess. The drawable is tinted with an SRC_ATOP color
            // filter, so its shape keeps the drawable's alpha and takes a solid green or red. The
            // !! throws if the resource cannot be loaded.
            if (sheet.gameSuccess) {
                val drawable = ContextCompat.getDrawable(activity, R.drawable.app360_checkmark_big)!!
                drawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    ContextCompat.getColor(activity, R.color.action_button_green),BlendModeCompat.SRC_ATOP)
                stateImage.setImageDrawable(drawable)
            } else {
                val drawable = ContextCompat.getDrawable(activity, R.drawable.app360_croix)!!
                drawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    ContextCompat.getColor(activity, R.color.beauty_red),
                    BlendModeCompat.SRC_ATOP
                )
                stateImage.setImageDrawable(drawable)
            }
        }
    }

    /**
     * Inflated with attachToRoot false, because RecyclerView attaches the item view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SheetViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(
            R.layout.holder_game_result_item,
            parent,
            false
        )
        return SheetViewHolder(v, activity)
    }

    override fun onBindViewHolder(holder: SheetViewHolder, position: Int) {
        sheets!!.let {
            val sheet: Sheet = it[position]
            holder.bind(sheet)
        }
    }

    override fun getItemCount(): Int = (sheets?.size ?: 0)

    /**
     * Keeps the given list reference as is. GameResultsFragment passes live RealmResults, and
     * notifyDataSetChanged rebinds every visible row.
     */
    fun submitGames(games: List<Sheet>){
        sheets = games
        notifyDataSetChanged()
    }
}
