/*
 * Shows a bottom sheet of actions for one occurrence of a sheet: add it to the calendar, or add it
 * to or remove it from favorites. newInstance stores the sheet and occurrence ids in the arguments
 * and sets the target fragment. onCreate restores those ids. onViewCreated installs the adapter
 * and its click handler. onStart then queries the Sheet and registers sheetListener, which
 * rebuilds the option list on each change, and onStop unregisters it. A click performs the action,
 * dismisses the sheet and hands the chosen option to the target fragment through onActivityResult.
 */
package app.sheet

import android.app.Activity
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.extensions.dpToPx
import app.extensions.showShortToast
import app.model.CatalogItem
import app.model.Sheet
import app.orders.CalendarHelper
import app.orders.FavoriteHelper
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.realm.RealmObjectChangeListener

class BottomSheetOptionsFragment : BottomSheetDialogFragment() {

    /**
     * Both ids are assigned in onCreate, so reading them before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sheetId: String
    lateinit var sheetOccurrenceId: String
    lateinit var appActivity: AppActivity

    private var sheet: Sheet? = null

    /**
     * Copied from appActivity.appColor in onCreate. It colours the cancel button and every option
     * button created by OptionViewHolder.
     */
    var buttonTextColor = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
        appActivity = activity as AppActivity
        // Saved state is read first, so the ids written in onSaveInstanceState survive recreation.
        // If both bundles are null, the !! throws.
        val bundle = savedInstanceState ?: arguments
        sheetId = bundle!!.getString(ARG_SHEET_ID)!!
        sheetOccurrenceId = bundle.getString(ARG_OCCURRENCE_ID)!!
        buttonTextColor = appActivity.appColor
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val root = inflater.inflate(R.layout.fragment_bottom_sheet_options, container, false) as ConstraintLayout
        root.findViewById<Button>(R.id.buttonCancel).setTextColor(buttonTextColor)
        return root
    }

    /**
     * The listener is first removed from any previously held sheet, so repeated onStart calls
     * never register it twice. It is then invoked once by hand, so options appear without waiting
     * for a change. If the query finds nothing, sheet stays null and the list stays empty.
     */
    fun observeSheet() {
        sheet?.removeChangeListener(sheetListener)
        sheet = appActivity.dao.getSheetDao().queryById(sheetId).findFirst()
        sheet?.addChangeListener(sheetListener)
        sheet?.let { sheetListener.onChange(it, null) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(ARG_SHEET_ID, sheetId)
        outState.putString(ARG_OCCURRENCE_ID, sheetOccurrenceId)
    }

    override fun onStart() {
        super.onStart()
        // onStart runs after onViewCreated, so the adapter is already attached when the listener
        // looks it up.
        observeSheet()
    }

    override fun onStop() {
        super.onStop()
        // The sheet reference is kept; the next observeSheet removes the listener from it again
        // before re-querying.
        sheet?.removeChangeListener(sheetListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val cornerRadius = view.context.dpToPx(12f).toFloat()
        // Each click acts on the occurrence matching sheetOccurrenceId and then always dismisses.
        // The target fragment is notified afterwards, even when no matching occurrence was found.
        val adapter = OptionsAdapter(cornerRadius) { option ->
            var isHandled = false
            when (option) {
                SheetOption.ADD_TO_FAVORITES,
                SheetOption.REMOVE_FROM_FAVORITES -> {
                    // The option decides between add and remove. The record is keyed by the sheet
                    // catalog key, sheetId and the occurrence id.
                    sheet?.occurrences?.firstOrNull { it.idValue == sheetOccurrenceId }?.let { sheetOccurrence ->
                        val action = if (option == SheetOption.ADD_TO_FAVORITES) {
                            FavoriteHelper.FavoriteAction.ACTION_ADD
                        } else {
                            FavoriteHelper.FavoriteAction.ACTION_REMOVE
                        }
                        FavoriteHelper.applyAction(action, appActivity.dao, requireContext().applicationContext, CatalogItem.getSheetKey(), sheetId, sheetOccurrence.idValue)
                        appActivity.showShortToast(if (option == SheetOption.ADD_TO_FAVORITES) R.string.added_to_your_favorites_list else R.string.removed_from_your_favorites_list)
                        dismiss()
                        isHandled = true
                    }
                    // isHandled only records whether the occurrence was found; the sheet is
                    // dismissed either way.
                    if (!isHandled) {
                        dismiss()
                    }
                }
                SheetOption.ADD_TO_CALENDAR -> {
                    sheet?.occurrences?.firstOrNull { it.idValue == sheetOccurrenceId }?.let {
                        // A missing sheet title falls back to an empty string.
                        CalendarHelper.addToCalendar(view.context, sheet?.title ?: "", it)
                        dismiss()
                        isHandled = true
                    }
                    if (!isHandled) {
                        dismiss()
                    }
                }
            }

            // onActivityResult is called directly on the target with REQUEST_CODE and RESULT_OK.
            // The option travels as a Serializable extra under RESULT_EXTRA_KEY.
            targetFragment?.let { fragment ->
                val intent = Intent()
                intent.putExtra(RESULT_EXTRA_KEY, option)
                fragment.onActivityResult(REQUEST_CODE, Activity.RESULT_OK, intent)
            }
        }
        recyclerView.adapter = adapter

        recyclerView.addItemDecoration(DividerDecoration(view, this))

        requireView().findViewById<Button>(R.id.buttonCancel).setOnClickListener {
            onCancelClicked(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    /**
     * options stays null until submitOptions is called, so the list shows zero rows until the
     * listener has run.
     */
    inner class OptionsAdapter(private val cornerRadius: Float, val onClick: (SheetOption) -> Unit) : RecyclerView.Adapter<OptionsAdapter.OptionViewHolder>() {
        private var options: List<SheetOption>? = null

        inner class OptionViewHolder(v: View) : RecyclerView.ViewHolder(v) {

            private val button = itemView as Button

            init {
                button.setTextColor(buttonTextColor)
            }

            fun bind(sheetOption: SheetOption) {
                button.text = itemView.context.getString(sheetOption.labelRes)
                itemView.setOnClickListener {
                    onClick(sheetOption)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.viewholder_sheet_option, parent, false)
            return OptionViewHolder(view)
        }

        override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
            // mutate keeps the radius change from reaching other views that share the drawable
            // state. The eight values are x/y pairs for top-left, top-right, bottom-right and
            // bottom-left. With three options, row 0 rounds its top corners, row 1 stays square
            // and row 2 rounds its bottom corners; a single option rounds all four.
            val drawable = holder.itemView.background.mutate() as GradientDrawable
            val radius = when {
                position == 0 && position == itemCount - 1 -> floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius)
                position == 0 -> floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f, 0f, 0f)
                position == itemCount - 1 -> floatArrayOf(0f, 0f, 0f, 0f, cornerRadius, cornerRadius, cornerRadius, cornerRadius)
                else -> floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
            }
            drawable.cornerRadii = radius
            // This runs only for positions below itemCount, which is 0 while options is null.
            holder.bind(options!![position])
        }

        override fun getItemCount(): Int {
            return options?.size ?: 0
        }

        /**
         * The whole list is replaced and every row is rebound, which also recomputes the first and
         * last rounded corners.
         */
        fun submitOptions(sheetOptions: List<SheetOption>) {
            options = sheetOptions
            notifyDataSetChanged()
        }
    }

    enum class SheetOption(val labelRes: Int) {
        ADD_TO_CALENDAR(R.string.add_to_calendar),
        ADD_TO_FAVORITES(R.string.add_to_favorites),
        REMOVE_FROM_FAVORITES(R.string.remove_from_favorites)
    }

    /**
     * An invalid model, for example a deleted sheet, dismisses the dialog. Otherwise the calendar
     * option is offered whenever the occurrence exists. When favorites are enabled, one favorites
     * option is added too, chosen by whether a favorite record exists. A missing occurrence
     * submits an empty list, clearing the buttons. Without a view or adapter nothing is submitted.
     */
    private val sheetListener = RealmObjectChangeListener<Sheet> { model: Sheet, _ ->
        if (model.isValid) {
            val options = mutableListOf<SheetOption>()
            val recyclerView = view?.findViewById<RecyclerView>(R.id.recyclerView)
            val adapter = recyclerView?.adapter
            if (adapter is OptionsAdapter) {
                val occurrence = model.occurrences.firstOrNull { it.idValue == sheetOccurrenceId }
                if (occurrence != null) {
                    options.add(SheetOption.ADD_TO_CALENDAR)
                    if (appActivity.appPreferences.isFavoritesEnabled) {
                        val favorite = appActivity.dao.formDao.findFavorite(appActivity.appPreferences.readRowId(), CatalogItem.getSheetKey(), sheetId, sheetOccurrenceId).findFirst()
                        if (favorite == null) {
                            options.add(SheetOption.ADD_TO_FAVORITES)
                        } else {
                            options.add(SheetOption.REMOVE_FROM_FAVORITES)
                        }
                    }
                }
                adapter.submitOptions(options)
            }
        } else {
            dismiss()
        }
    }

    private class DividerDecoration(view: View, fragment: BottomSheetOptionsFragment) : RecyclerView.ItemDecoration() {
        /**
         * One dp converted to pixels; used both as the gap between rows and as the height of the
         * drawn line.
         */
        private val dividerHeight = view.context.dpToPx(1f)
        private val dividerPaint = Paint().apply {
            color = ContextCompat.getColor(fragment.appActivity, R.color.beauty_light_gray_solid)
        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val holder = parent.getChildViewHolder(view)
            val position = parent.getChildAdapterPosition(view)
            if (holder != null && position != RecyclerView.NO_POSITION) {
                // Every row except the first gets a top gap of dividerHeight, leaving room for the
                // line drawn above it.
                if (position > 0) {
                    outRect.top = dividerHeight
                }
            }
        }

        override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDraw(canvas, parent, state)

            // draw divider
            val childCount = parent.childCount
            // A line is drawn below every visible child except the last, filling the gap opened by
            // the following row's top offset.
            for (i in 0 until childCount - 1) {
                val child = parent.getChildAt(i)
                val holder = parent.getChildViewHolder(child)
                val position = parent.getChildAdapterPosition(child)
                if (holder != null && position != RecyclerView.NO_POSITION) {
                    canvas.drawRect(
                        child.left.toFloat(),
                        child.bottom.toFloat(),
                        child.right.toFloat(),
                        child.bottom.toFloat() + dividerHeight,
                        dividerPaint
                    )
                }
            }
        }
    }

    companion object {
        const val TAG = "BottomSheetOptionsFragment"

        private const val ARG_SHEET_ID = "sheetId"
        private const val ARG_OCCURRENCE_ID = "sheetOccurrenceId"

        /**
         * Passed both to setTargetFragment and to onActivityResult, so the target can tell this
         * result apart from others.
         */
        const val REQUEST_CODE = 6547879
        const val RESULT_EXTRA_KEY = "sheet_option"

        /**
         * The ids go into the arguments bundle, which onCreate reads when there is no saved state.
         */
        fun newInstance(targetFragment: Fragment, sheetId: String, occurrenceId: String): BottomSheetOptionsFragment {
            val fragment = BottomSheetOptionsFragment()
            val bundle = Bundle()
            bundle.putString(ARG_SHEET_ID, sheetId)
            bundle.putString(ARG_OCCURRENCE_ID, occurrenceId)
            fragment.setTargetFragment(targetFragment, REQUEST_CODE)
            fragment.arguments = bundle
            return fragment
        }
    }
}
