/*
 * Shows a dialog fragment whose list is filled by a ScheduleBasketAdapter from a live Realm query
 * over every OpeningHour row. onViewCreated sets up the RecyclerView and its adapter. onStart sets
 * the toolbar title and starts observing, and onStop removes the listener, so updates only arrive
 * while the fragment is started. Each time the async results change, refreshAdapter hands the
 * whole result set to the adapter's setHours.
 */
package app.basket

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.attrs.ResourceIds
import app.model.Slider as OpeningHour
import app.util.DividerDecoration
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import io.realm.OrderedCollectionChangeSet
import io.realm.RealmResults

class ScheduleBasketFragment : DialogFragment() {

    companion object {
        private const val TAG = "ScheduleCart"

        fun getScreenTag(): String {
            return TAG
        }

        /**
         * The change set is not used: the adapter is always given the full results. If the adapter
         * has been replaced by another type, the call does nothing.
         */
        private fun refreshAdapter(fragment: ScheduleBasketFragment, openingHours: RealmResults<OpeningHour>, changeSet: OrderedCollectionChangeSet?) {
            // The listener only exists between onStart and onStop, after onViewCreated has built
            // the view.
            val adapter = fragment.view!!.findViewById<RecyclerView>(ResourceIds.recyclerView).adapter

            val scheduleBasketAdapter = if (adapter is ScheduleBasketAdapter) adapter else null
            scheduleBasketAdapter?.setHours(openingHours)
        }
    }

    private lateinit var activity: AppActivity

    private var basketResults: RealmResults<OpeningHour>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws ClassCastException if the host is not an AppActivity. Set here so it is ready
        // before onViewCreated and onStart read it.
        activity = getActivity() as AppActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.fragment_schedule_basket, container, false)
    }

    override fun onStart() {
        super.onStart()

        activity.findViewById<TextView>(ResourceIds.textViewToolbarTitle).text = getString(R.string.cart)

        observeBasket()
    }

    override fun onStop() {
        // Removed before super.onStop so no Realm callback reaches a stopped fragment.
        basketResults?.removeAllChangeListeners()

        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<RecyclerView>(ResourceIds.recyclerView).setHasFixedSize(true)

        view.findViewById<RecyclerView>(ResourceIds.recyclerView).layoutManager = LinearLayoutManager(activity)

        view.findViewById<RecyclerView>(ResourceIds.recyclerView).addItemDecoration(
                DividerDecoration(ContextCompat.getDrawable(activity, R.drawable.divider_square_1px))
        )

        view.findViewById<RecyclerView>(ResourceIds.recyclerView).adapter = ScheduleBasketAdapter(activity)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // The title feature has to be requested before the dialog's content is set, which happens
        // after this returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        return dialog
    }

    private fun observeBasket() {
        // Drops the previous query's listener so repeated onStart calls do not stack listeners on
        // old results.
        basketResults?.removeAllChangeListeners()

        // The async query returns at once with results that are not yet loaded; the listener fires
        // when they load and again on each later change.
        val openingHours = activity.dao.realm().where(OpeningHour::class.java)
                .findAllAsync()

        openingHours.addChangeListener { p, changeSet ->
            refreshAdapter(this, p, changeSet)
        }

        basketResults = openingHours
    }
}
