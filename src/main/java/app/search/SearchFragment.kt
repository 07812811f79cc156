/*
 * Hosts the search screen: it drives the activity's toolbar SearchView and shows the results in a
 * sectioned list. onCreate stores the host AppActivity and an activity-scoped SearchViewModel,
 * which the lateinit fields need before any other callback reads them. onViewCreated forwards
 * every typed or submitted query and each location update to the view model. It then observes the
 * view model's items and loading state, and updateItems inserts the section header strings before
 * the adapter receives the list. onPause restores the toolbar title and hides the search field.
 */
package app.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.extensions.hideSoftInput
import app.model.Category
import app.model.SheetHandle
import stickyheaders.StickyHeaderDecoration as SheetSectionDecoration
import app.ui.binding.SearchViewBinding
import app.attrs.AppApplication as BaseApplication
import com.mirivia.app720.app.AppActivity
import app.sheets.list.SheetListAdapter as MixAdapter
import androidx.core.view.ViewCompat
import com.mirivia.papyrus.R
import dividers.DividerItemDecoration as ListDividerDecoration

class SearchFragment : Fragment() {

    /**
     * Set in onCreate; reading it before then throws because the field is lateinit.
     */
    private lateinit var activity: AppActivity

    private lateinit var mSearchViewModel: SearchViewModel

    /**
     * Non-null only between onCreateView and onDestroyView, so a binding from an old view is not
     * kept.
     */
    private var _binding: SearchViewBinding? = null

    fun setActivity(activity: AppActivity) {
        this.activity = activity
    }

    fun requireAppActivity(): AppActivity = activity

    fun setSearchViewModel(viewModel: SearchViewModel) {
        mSearchViewModel = viewModel
    }

    fun requireSearchViewModel(): SearchViewModel = mSearchViewModel

    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActivity(
            requireActivity() as AppActivity
        )
        // Scoping to the activity rather than the fragment keeps one SearchViewModel, and its
        // results, across fragment view recreation for as long as the activity lives.
        setSearchViewModel(
            ViewModelProvider(
                requireAppActivity(),
                SearchViewModelFactory(SearchViewModel::class.java, this)
            )[SearchViewModel::class.java]
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SearchViewBinding.inflate(
            inflater, container, false
        )
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onPause() {
        // The toolbar search field belongs to the activity and outlives this fragment, so it is
        // hidden and the title shown again whenever the fragment leaves the foreground.
        requireAppActivity().hideSoftInput()
        requireAppActivity().findViewById<SearchView>(R.id.searchViewToolbarSearch)
            .visibility = View.GONE
        requireAppActivity().findViewById<TextView>(R.id.textViewToolbarTitle).visibility =
            View.VISIBLE
        super.onPause()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returning false clears focus without consuming the touch, so the view still handles it.
        binding.root.setOnTouchListener { v, _ ->
            requireAppActivity().findViewById<SearchView>(R.id.searchViewToolbarSearch).clearFocus()
            false
        }
        // The field is expanded only when it holds no query; an existing query is left as it is.
        if (requireAppActivity().findViewById<SearchView>(R.id.searchViewToolbarSearch).getQuery().isEmpty()) {
            requireAppActivity().findViewById<SearchView>(R.id.searchViewToolbarSearch).isIconified = false
        }
        (requireAppActivity().mUserLocationViewModel)
            .userLocation.observe(viewLifecycleOwner) { location ->
                requireSearchViewModel().setLocation(location)
            }
        requireAppActivity().findViewById<SearchView>(R.id.searchViewToolbarSearch)
            .setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    requireSearchViewModel().search(query)
                    requireAppActivity().findViewById<SearchView>(R.id.searchViewToolbarSearch)
                        .clearFocus()
                    return true
                }

                // Every keystroke starts a search, not just submit, so results follow the text as
                // it is typed.
                override fun onQueryTextChange(query: String): Boolean {
                    requireSearchViewModel().search(query)
                    return true
                }
            })
        // Returning true overrides SearchView's default close behaviour; the listener only empties
        // the query, without submitting it.
        requireAppActivity().findViewById<SearchView>(R.id.searchViewToolbarSearch)
            .setOnCloseListener {
                requireAppActivity().findViewById<SearchView>(R.id.searchViewToolbarSearch)
                    .setQuery("", false)
                true
            }
        ViewCompat.setNestedScrollingEnabled(binding.recyclerView, false)
        binding.recyclerView.setHasFixedSize(false)
        val adapter = MixAdapter(
            requireAppActivity(), this
        )
        // The adapter's search mode comes from the user's sort order preference.
        adapter.searchMode = (
            requireAppActivity().appPreferences.sortOrder
        )

        binding.recyclerView.addItemDecoration(
            ListDividerDecoration(
            (view.context.applicationContext as BaseApplication).thirdHelper
    ))
        binding.recyclerView.apply {
            // The same decoration instance is registered both ways
            val sectionDecoration = SheetSectionDecoration(adapter)
            addOnItemTouchListener(sectionDecoration)
            addItemDecoration(sectionDecoration)
        }

        binding.recyclerView.adapter = adapter
        binding.recyclerView.setOnTouchListener { _, _ ->
            requireAppActivity().findViewById<SearchView>(R.id.searchViewToolbarSearch).clearFocus()
            false
        }
        requireSearchViewModel().items.observe(viewLifecycleOwner) { items: List<Any>? ->
            updateItems(items)
        }
        requireSearchViewModel().loading.observe(viewLifecycleOwner) { isLoadingItems ->
            val progressG1 = binding.progressBar
            progressG1.visibility = if (isLoadingItems) View.VISIBLE else View.GONE
        }
    }

    private fun updateItems(items: List<Any>?) {
        // A null list and an empty list are treated the same, showing the empty text and hiding
        // the list.
        if (items?.isNotEmpty() == true) {
            val itemsToDisplay = items.toMutableList()
            // Insert section headers before categories and before content
            itemsToDisplay.indexOfFirst { it is Category }.takeIf { it > -1 }
                ?.let {
                    itemsToDisplay.add(
                        it,
                        requireAppActivity().getString(R.string.categories)
                    )
                }
            // This search runs after the possible categories insert, so the content header lands
            // just before the first SheetHandle. For example, [Sheet, Category] becomes [content,
            // Sheet, categories, Category].
            itemsToDisplay.indexOfFirst { it is SheetHandle }.takeIf { it > -1 }
                ?.let {
                    itemsToDisplay.add(
                        it,
                        requireAppActivity().getString(R.string.content)
                    )
                }
            itemsToDisplay.apply {
                (binding.recyclerView.adapter as MixAdapter).updateItems(this)
            }
            binding.apply {
                emptyText.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
            }
        } else {
            binding.apply {
                emptyText.visibility = View.VISIBLE
                recyclerView.visibility = View.GONE
            }
        }
    }

    /**
     * Builds SearchViewModel with the activity's dao; ViewModelProvider calls create only when no
     * instance exists yet for the activity.
     */
    class SearchViewModelFactory(
        private val modelClass: Class<*>,
        private val fragment: SearchFragment
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Accepts any requested class that is the stored class or one of its supertypes, and
            // rejects every other class.
            return if (modelClass.isAssignableFrom(this.modelClass)) {
                SearchViewModel(fragment.requireAppActivity().dao) as T
            } else throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

    companion object {
        private val tag = "SearchFragment"

        fun getTag(): String {
            return tag
        }
    }
}
