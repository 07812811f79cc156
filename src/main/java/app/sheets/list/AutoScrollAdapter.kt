/*
 * Serves pages to a ViewPager by inflating one layout per item and handing the view, item and
 * position to onViewInit. setItems replaces the list and restarts auto scrolling. A
 * java.util.Timer ticks on its own thread and posts each step to the UI thread, where the pager
 * moves forward or wraps to the first page. A tick is skipped while a touch on the pager is more
 * recent than delayMillis.
 */
package app.sheets.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.mirivia.app720.app.AppActivity
import com.mirivia.app720.common.util.ViewPagerCustomDuration
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask

class AutoScrollAdapter<E>(
    private val activity: AppActivity,
    private val onViewInit: (View, E, Int) -> Unit,
    private val layoutRes: Int,
    val slowFactor: Double = 5.0,
    val fastFactor: Double = 2.0,
    val delayMillis: Int = 3000,
    private var autoScroll: Boolean = false,
    private val initialDelayMillis: Long = 4000,
    private val periodMillis: Long = 6000,
    val viewPager: ViewPagerCustomDuration,
) : PagerAdapter() {

    var items: List<E>? = null
        private set

    private var timer: Timer? = null

    private var lastTouchMillis: Long = 0

    init {
        // The listener records the time of every touch event and returns false, so swipes still
        // reach the pager.
        viewPager.setOnTouchListener { _, _ ->
            lastTouchMillis = Calendar.getInstance().timeInMillis
            false
        }
    }

    fun startAutoScroll() {
        // Auto scrolling needs both the flag and at least two items; otherwise any running timer
        // is cancelled.
        if (!autoScroll || (items?.size ?: 0) <= 1) {
            stopAutoScroll()
            return
        }
        // The old timer is cancelled first so that repeated calls never leave two timers running.
        timer?.cancel()
        timer = Timer()
        timer?.schedule(object : TimerTask() {

            public override fun run() {
                activity.runOnUiThread {
                    try {
                        items?.takeUnless { it.isEmpty() }?.let {
                            // Only advance when the user has not touched the pager recently
                            if (Calendar.getInstance().timeInMillis > (lastTouchMillis + delayMillis)) {
                                if (viewPager.currentItem < it.size - 1) {
                                    viewPager.setScrollDurationFactor(slowFactor)
                                    viewPager.setCurrentItem(viewPager.currentItem + 1, true)
                                } else {
                                    // Wrap around to the first page with a faster scroll
                                    viewPager.setScrollDurationFactor(fastFactor)
                                    viewPager.setCurrentItem(0, true)
                                    viewPager.setScrollDurationFactor(slowFactor)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Any exception inside a tick stops auto scrolling instead of letting it
                        // repeat on the next tick.
                        stopAutoScroll()
                    }
                }
            }
        }, initialDelayMillis, periodMillis)
    }

    fun setItems(items: List<E>?, autoScroll: Boolean = false) {
        this.items = items
        this.autoScroll = autoScroll
        notifyDataSetChanged()
        startAutoScroll()
    }

    override fun destroyItem(viewGroup: ViewGroup, position: Int, obj: Any) {
        (viewGroup as ViewPager).removeView(obj as View)
    }

    override fun getCount(): Int {
        return items?.size ?: 0
    }

    /**
     * POSITION_NONE makes the pager drop and re-create every page after notifyDataSetChanged, so
     * views built for the old list are not reused.
     */
    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }

    override
    fun instantiateItem(viewGroup: ViewGroup, position: Int): Any {
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val viewLayout = inflater.inflate(layoutRes, null)
        // onViewInit is skipped when position is outside the current list, leaving the inflated
        // layout unbound.
        items?.takeIf { position < it.size }?.let {
            onViewInit.invoke(viewLayout, it[position], position)
        }
        (viewGroup as ViewPager).addView(viewLayout, 0)
        // The page view itself is the key object, which isViewFromObject compares by identity.
        return viewLayout
    }

    override
    fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    fun stopAutoScroll() {
        timer?.cancel()
    }
}
