/*
 * Shows the user's favorites in a RecyclerView, backed by a FavoritesViewModel whose items
 * LiveData is diffed into a SheetListAdapter (imported as MixAdapter) each time it emits. onCreate
 * must run first, because it stores the host activity, and the view model factory reads that
 * activity to get the DAO. onViewCreated wires up the adapter, the dividers and a swipe-and-drag
 * ItemTouchHelper. It then observes items and switches between the list and an empty-content
 * layout. The fragment's tag changes its behaviour: with no tag it sets the toolbar title on
 * resume, and with a tag it turns off nested scrolling on the list.
 */
package app.favorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import dividers.DividerItemDecoration
import app.model.Category
import app.model.SheetHandle
import app.ui.binding.FavoritesFragmentBinding
import com.mirivia.app720.BaseApplication
import com.mirivia.app720.app.AppActivity
import app.sheets.list.SheetListAdapter as MixAdapter
import com.mirivia.papyrus.R

class FavoritesFragment : Fragment() {

    private lateinit var favoritesViewModel: FavoritesViewModel
    private var _binding: FavoritesFragmentBinding? = null
    /**
     * Throws if read outside the span from onCreateView to onDestroyView, because _binding is null
     * there.
     */
    private val binding: FavoritesFragmentBinding get() = _binding!!
    private lateinit var activity: AppActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the host is not an AppActivity. This must come before the factory
        // below, which reads activity to get its DAO.
        activity = getActivity() as AppActivity
        favoritesViewModel = ViewModelProvider(
            this,
            FavoritesViewModelFactory(FavoritesViewModel::class.java, this)
        )[FavoritesViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FavoritesFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be released while the fragment object lives
        // on.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Change title
        if (tag == null) {
            // This runs only when the fragment has no tag; a tagged fragment leaves the toolbar
            // title alone.
            val textView = activity.findViewById<TextView>(R.id.textViewToolbarTitle)
            textView.text = activity.getString(R.string.favorite)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = MixAdapter(activity, this, null)
        binding.recyclerView.adapter = adapter
        val helper =
            (view.context.applicationContext as BaseApplication).fourthHelper
        binding.recyclerView.addItemDecoration(DividerItemDecoration(helper))

        // Swipes and drags go through FavoritesSwipeHandler, which writes to the DAO and updates
        // this same adapter instance.
        val viewClass = SwipeDeleteCallback(
            requireContext(), FavoritesSwipeHandler(
                applicationContext = requireContext().applicationContext,
                adapter = adapter, dao = activity.getDao()
            )
        )
        ItemTouchHelper(viewClass).attachToRecyclerView(binding.recyclerView)

        // Disable nested scrolling when the fragment has a tag
        if (tag != null) {
            ViewCompat.setNestedScrollingEnabled(binding.recyclerView, false)
        }

        // The observer is bound to the view lifecycle, so it stops before onDestroyView clears
        // _binding.
        favoritesViewModel.items.observe(viewLifecycleOwner) { items ->
            if (items.isEmpty()) {
                binding.recyclerView.visibility = View.GONE
                binding.linearlayoutEmptyContent.visibility = View.VISIBLE
            } else {
                binding.linearlayoutEmptyContent.visibility = View.GONE
                binding.recyclerView.visibility = View.VISIBLE
            }
            updateAdapter(items)
        }
    }

    /**
     * The adapter's current list must be read before adapter.items is replaced. Otherwise both
     * sides of the diff would be the same list and no change would be dispatched.
     */
    private fun updateAdapter(items: List<Any>) {
        val adapter: MixAdapter = binding.recyclerView.adapter as MixAdapter
        val diffCallback = FavoritesDiffCallback(
            adapter.items, items)
        val diffResults = DiffUtil.calculateDiff(diffCallback)
        adapter.items = items
        diffResults.dispatchUpdatesTo(adapter)
        // Decorations are recomputed so the dividers match the new positions after inserts,
        // removals and moves.
        binding.recyclerView.invalidateItemDecorations()
    }

    class FavoritesViewModelFactory(
        private val viewModelClass: Class<*>, private val fragment: FavoritesFragment
    ) : ViewModelProvider.Factory {

        /**
         * Any class assignable from FavoritesViewModel gets a new FavoritesViewModel built with
         * the DAO of the fragment's activity. Any other class throws.
         */
        override fun <T: ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(viewModelClass)) {
                @Suppress("UNCHECKED_CAST")
                return FavoritesViewModel(dao = fragment.activity.getDao()) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }

    }

    /**
     * Two rows are the same item when both are SheetHandles for the same sheet, or both are
     * Categories with equal recordId. A SheetHandle is never matched with a Category. Contents are
     * compared with equals on the whole object.
     */
    class FavoritesDiffCallback(private val oldItems: List<Any>, private val newItems: List<Any>)
        : DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldItems.size

        override fun getNewListSize(): Int = newItems.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems[oldItemPosition]
            val newItem = newItems[newItemPosition]

            return if (oldItem is SheetHandle && newItem is SheetHandle) {
                oldItem.isSameSheet(newItem)
            } else if (oldItem is Category && newItem is Category) {
                oldItem.recordId == newItem.recordId
            } else {
                false
            }
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldItems[oldItemPosition] == newItems[newItemPosition]
        }

    }

    companion object {

        private const val TAG = "FavoritesFragment"

        private val SCREEN_NAME = "FavoritesFragment"

        /**
         * Returns the fixed screen name, usable as this fragment's tag.
         */
        fun getFragmentTag(): String {
            return SCREEN_NAME
        }

    }

}
