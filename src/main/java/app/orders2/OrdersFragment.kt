/*
 * Lists all purchases through OrderAdapter, with a divider decoration wired up in onViewCreated.
 * On each resume it sets the toolbar title only when this is the current fragment, stores the
 * title for getTitle, and subscribes to an async query of all purchases sorted by id. Each result
 * is pushed into the adapter, and an empty result navigates back instead. onPause removes the
 * listeners, so the list only follows changes while resumed.
 */
package app.orders2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import dividers.DividerItemDecoration
import io.realm.RealmResults
import app.model.Purchase
import app.host.MapHost
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class OrdersFragment : Fragment(), MapHost {
    lateinit var activity: AppActivity

    private var ordersListener: RealmResults<Purchase>? = null

    private val recyclerViewOrders get() = requireView().findViewById<RecyclerView>(R.id.recyclerViewOrders)

    override fun isPendingCategoryUpdate(): Boolean = false

    /**
     * Empty until the first onResume fills it in.
     */
    private var title: String = ""

    override fun getTitle(): String = title

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = getActivity() as AppActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_orders, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Only the fragment currently on display may change the shared toolbar title.
        if (activity.isCurrentFragment(this)) {
            activity.findViewById<TextView>(R.id.textViewToolbarTitle).text = activity.getString(R.string.orders)
        }

        title = activity.getString(R.string.orders)

        subscribeToOrders()
    }

    override fun onPause() {
        // removeAllChangeListeners() runs before super.onPause, pairing with subscribeToOrders in onResume.
        ordersListener?.removeAllChangeListeners()
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = OrderAdapter(activity)
        // The decoration takes the adapter as its DividerProvider, so divider sizes come from
        // OrderAdapter.
        recyclerViewOrders.addItemDecoration(DividerItemDecoration(adapter))
        recyclerViewOrders.adapter = adapter
    }

    private fun subscribeToOrders() {
        // This runs on every resume, so the previous ordersListener is passed through removeAllChangeListeners() before
        // it is replaced.
        ordersListener?.removeAllChangeListeners()
        val ordersListener = activity.dao.invoiceDao.queryAllSortedById().findAllAsync()
        ordersListener.addChangeListener {
            // With no purchases left, the screen is closed and the adapter is left unchanged.
            if (it.isEmpty()) {
                activity.navigator.goBack()
            } else {
                (recyclerViewOrders.adapter as? OrderAdapter)?.let { adapter ->
                    adapter.orders = it
                }
            }
        }

        // The local shadows the field, so "this." is needed to keep the result for onPause and the
        // next resume.
        this.ordersListener = ordersListener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        val logTag = "OrdersFragment"
    }
}
