/*
 * Wraps one inflated answer row: finds its image and text views once, keeps the answer data, and
 * tracks whether the row is ticked, starting from the answer's pinned value.
 */
package app.quizz

import android.widget.LinearLayout
import android.widget.TextView

import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import com.facebook.drawee.view.SimpleDraweeView

import app.model.Banner

class QuizzAnswerHolder(private val activity: AppActivity, private val root: LinearLayout, private val answer: Banner) {
    private val imageView: SimpleDraweeView = root.findViewById(R.id.simpleDraweeViewRadioButton)
    private val textView: TextView = root.findViewById(R.id.textViewResponse)

    /**
     * A plain flag; styling the row to match is left to the caller.
     */
    private var selected: Boolean = answer.pinnedValue

    val container: LinearLayout
        get() = root

    val response: Banner
        get() = answer

    val image: SimpleDraweeView
        get() = imageView

    val text: TextView
        get() = textView

    fun isSelected(): Boolean {
        return selected
    }

    fun setSelected(selected: Boolean) {
        this.selected = selected
    }
}
