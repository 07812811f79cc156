/*
 * Shows a list of per-day opening hours as rows with the weekday name and up to two time ranges,
 * and highlights today's row. setHours stores the list, recomputes today's day number and
 * refreshes every row. bind maps day numbers 1 to 7 (Monday to Sunday) onto the locale's weekday
 * names and picks among closed, all-day and range texts.
 */
package app.basket

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.attrs.ResourceIds
import app.model.Slider as OpeningHour
import app.orders.DateTimeFormats
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Locale

class ScheduleBasketAdapter(private val activity: AppActivity) : RecyclerView.Adapter<ScheduleBasketAdapter.DayViewHolder>() {

    var dateSymbols: DateFormatSymbols = DateFormatSymbols(Locale.getDefault())
        private set
    private var hours: List<OpeningHour>? = null
    /**
     * Puts alpha 20 hex (about 12% opacity) in front of the main color's digits after its first
     * character, e.g. "#3366CC" becomes "#203366CC".
     */
    val highlightColor : Int = Color.parseColor("#20${activity.appPreferences.mainColor.substring(1,activity.appPreferences.mainColor.length)}")
    var firstDayOfWeek: Int = 1
        private set

    override fun onBindViewHolder(holder: DayViewHolder, position: Int) = holder.bind(hours!![position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = DayViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.holder_schedule_basket, parent, false))

    /**
     * Stays 0 until setHours gets a list, so onBindViewHolder's !! is reached only after that.
     */
    override fun getItemCount(): Int { if (hours == null) return 0 else { return hours!!.size } }

    fun setHours(hours: List<OpeningHour>?) {
        this.hours = hours
        val cal = Calendar.getInstance()
        // Gives today's weekday in the rows' numbering, e.g. Calendar's Monday (2) becomes 1. It
        // is computed only here, so the highlight does not move past midnight until setHours runs
        // again.
        firstDayOfWeek = cal.get(Calendar.DAY_OF_WEEK)-1 //1 is Sunday
        if (firstDayOfWeek == 0) firstDayOfWeek = 7 //Sunday becomes 7
        notifyDataSetChanged()
    }

    // ViewHolder inner class
    inner class DayViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {

        private val dayView: TextView = itemView.findViewById(ResourceIds.textViewDay)
        private val firstRangeView: TextView = itemView.findViewById(ResourceIds.textViewFirst)
        private val secondRangeView: TextView = itemView.findViewById(ResourceIds.textViewSecond)

        fun bind(salesHours: OpeningHour) {
            // weekdays has an empty slot at 0 and Sunday at 1, so day 1 (Monday) reads index 2 and
            // day 7 reads index 1.
            dayView.text = dateSymbols.weekdays[if (salesHours.day==7) 1 else salesHours.day+1]
            // The background is set in both branches because recycled holders keep the previous
            // row's color; -1 is opaque white.
            if (salesHours.day == firstDayOfWeek) rootView.setBackgroundColor(highlightColor)
            else rootView.setBackgroundColor(-1)
            if (salesHours.open) {
                val openFirstRange = salesHours.start
                val closeFirstRange = salesHours.end
                val openSecondRange = salesHours.start2
                val closeSecondRange = salesHours.end2
                // An open day with all four times null is shown as the all-days text.
                if (openFirstRange == null && closeFirstRange == null && openSecondRange == null && closeSecondRange == null) {
                    firstRangeView.setText(R.string.opened_all_days)
                    firstRangeView.visibility = View.VISIBLE
                    secondRangeView.visibility = View.GONE
                } else {
                    var showFirstRange = false; var showSecondRange = false
                    // A range appears only when both ends exist; a half-filled range is dropped. A
                    // second range alone moves into the first view, so an open day never shows a
                    // blank first line above a second one.
                    if (openFirstRange != null && closeFirstRange != null) {
                        val firstRange: String = DateTimeFormats.formatTime(openFirstRange).toString() + " - " + DateTimeFormats.formatTime(closeFirstRange).toString()
                        firstRangeView.text = firstRange
                        showFirstRange = true
                    }
                    if (openSecondRange != null && closeSecondRange != null) {
                        val secondRange: String = DateTimeFormats.formatTime(openSecondRange).toString() + " - " + DateTimeFormats.formatTime(closeSecondRange).toString()
                        if (showFirstRange) { secondRangeView.text = secondRange; showSecondRange =true }
                        else {
                            val sRange: String = DateTimeFormats.formatTime(openSecondRange).toString() + " - " + DateTimeFormats.formatTime(closeSecondRange).toString()
                            firstRangeView.text = sRange
                            showFirstRange = true
                        }
                    }
                    firstRangeView.visibility = if (showFirstRange) View.VISIBLE else View.GONE
                    secondRangeView.visibility = if (showSecondRange) View.VISIBLE else View.GONE
                }
            } else {
                firstRangeView.setText(R.string.closed)
                firstRangeView.visibility = View.VISIBLE
                secondRangeView.visibility = View.GONE
            }
        }
    }
}
