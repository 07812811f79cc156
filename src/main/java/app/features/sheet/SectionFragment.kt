package app.features.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.attrs.ResourceIds
import com.mirivia.app720.app.AppActivity
import app.sheet.SheetFragment
import app.model.SheetBlock
import app.model.FormField as TechSheetRow
import com.mirivia.papyrus.R
import dividers.DividerItemDecoration
import io.realm.ObjectChangeSet
import io.realm.RealmObjectChangeListener

/**
 * Fragment that displays the content of a section (SheetBlock) in a technical record.
 * Uses a RecyclerView to display fields, headers and legends
 * of a section. Automatically updates content based on data changes.
 */
class SectionFragment : Fragment() {

    companion object {
        val TAG = "SectionFragment"

        /**
         * Factory method to create a SectionFragment instance.
         * @param sheetId Fiche technique ID
         * @param clientId Client ID
         * @param position Section position in the fiche technique
         * @return New SectionFragment instance
         */
        fun newInstance(sheetId: String, clientId: String?, position: Int) =
            SectionFragment().apply {
                // These keys must match the ones read in onCreate and written in
                // onSaveInstanceState.
                arguments = Bundle().also { arguments ->
                    arguments.putString("sheet_id", sheetId)
                    arguments.putString("clientId", clientId)
                    arguments.putInt("position", position)
                }
            }
    }

    // Associated activity and IDs
    private lateinit var activity: AppActivity
    private var sheetId = ""
    private var clientId: String? = null
    private var position = 0

    // Realm object to get section results
    private var sectionResults: SheetBlock? = null

    /**
     * Initializes fragment on creation.
     * Retrieves identifiers from saved or passed arguments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws if the host activity is not an AppActivity.
        this.activity = getActivity() as AppActivity

        // Saved state wins over the factory arguments, since both carry the same keys. The !!
        // throws if neither exists. A missing sheet_id also throws, a missing clientId stays null,
        // and a missing position reads as 0.
        val arguments = (savedInstanceState ?: this.arguments)!!
        this.sheetId = arguments.getString("sheet_id")!!
        this.clientId = arguments.getString("clientId")
        this.position = arguments.getInt("position")
    }

    /**
     * Creates the fragment view.
     * Inflates the fiche_technique_section layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.fragment_fiche_technique_section, container, false)
    }

    /**
     * Saves necessary state on configuration changes.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("sheet_id", this.sheetId)
        outState.putString("clientId", this.clientId)
        outState.putInt("position", this.position)
    }

    /**
     * Starts subscription to section changes.
     */
    override fun onStart() {
        super.onStart()
        subscribeToSection()
    }

    /**
     * Stops subscription to section changes.
     */
    override fun onStop() {
        super.onStop()
        // Pairs with the subscription made in onStart, so changes are only handled while the
        // fragment is started.
        this.sectionResults?.removeAllChangeListeners()
    }

    /**
     * Configures RecyclerView once view is created.
     * Adds custom divider decorator and adapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new adapter is created with each view. It exists before onStart subscribes, so the
        // first update finds it.
        val adapter = SheetContentAdapter(this.activity)

        (requireView().findViewById<RecyclerView>(ResourceIds.sheetSectionRecyclerView)).apply {
            this.adapter = adapter
            this.addItemDecoration(DividerItemDecoration(adapter))
        }
    }

    /**
     * Subscribes to section changes based on sheetId and position.
     */
    fun subscribeToSection() {
        // The previous subscription is released first, so repeated onStart calls do not stack
        // listeners.
        this.sectionResults?.removeAllChangeListeners()

        val sectionResults = this.activity.dao.realm.where(SheetBlock::class.java)
            .equalTo("sheetId", this.sheetId)
            .equalTo("position", this.position)
            .findFirstAsync()
        sectionResults.addChangeListener(RealmObjectChangeListener<SheetBlock> { realmElement, changeSet ->
            this.updateSection(realmElement, changeSet)
        })
        this.sectionResults = sectionResults
    }

    /**
     * Updates displayed section content.
     * Handles changes in RecyclerView data based on section availability.
     */
    private fun SectionFragment.updateSection(section: SheetBlock, changeSet: ObjectChangeSet?) {
        // Item order is header, then rows, then legend. When the view is gone, the lookups below
        // return null and the update is dropped.
        if (section.isValid) {
            // Prepare visible elements in the section
            val visibleElements = mutableListOf<Any>()

            // Section title (handled by activity)
            if (this@SectionFragment.activity.isCurrentFragment(this@SectionFragment)) {
                // Only the current fragment writes the shared title, so pages that are not current
                // cannot overwrite it.
                this@SectionFragment.activity.findViewById<TextView>(ResourceIds.subSheetNumberAndTitleView).text = section.title
            }

            // Section header/subtitle
            val subtitle = section.subtitle
                .takeIf { it.isNotBlank() }
            subtitle?.let { visibleElements.add(SheetFragment.HeaderContent(it)) }

            // Technical record fields, filtered based on conditions
            val rows = section.rows.toList()
                .takeIf { it.isNotEmpty() }

            rows?.filter {
                // List items are always visible
                it.type == TechSheetRow.listItemType ||

                        // For long/short text fields, check if a value has been assigned
                        if (it.type == TechSheetRow.longTextType || it.type == TechSheetRow.textType) {
                            // A null clientId matches values whose idValue is null. For example, a
                            // row with values only for other clients and a blank defaultValue is
                            // hidden. Row types other than list, long text and text are always
                            // dropped.
                            val value = it.values.find { value -> value.id == this@SectionFragment.clientId }?.value
                                ?: it.defaultValue
                            !value.isNullOrBlank()
                        } else false
            }
                ?.let(visibleElements::addAll)

            // Section legend
            section.legend
                .takeIf { it.isNotBlank() }
                ?.let(visibleElements::add)

            (view?.findViewById<RecyclerView>(ResourceIds.sheetSectionRecyclerView)
                ?.adapter as? SheetContentAdapter)?.setItems(visibleElements)

        } else {
            // If section is not available, display empty content and navigate back
            (view?.findViewById<RecyclerView>(ResourceIds.sheetSectionRecyclerView)
                ?.adapter as? SheetContentAdapter)?.setItems(listOf())
            // The list is cleared before this call, so no stale rows remain if the fragment stays
            // visible.
            this@SectionFragment.activity.supportFragmentManager.popBackStack()
        }
    }

}
