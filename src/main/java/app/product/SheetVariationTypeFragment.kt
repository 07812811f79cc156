/*
 * A bottom sheet that lists the options of one variation type of a product, each with its
 * formatted price. Its ids come from newInstance's arguments, or from saved state after
 * recreation. onViewCreated looks the variation type up through the activity's sheet DAO and
 * inflates one row per option. It dismisses itself when the sheet or the type is gone. Tapping a
 * row passes the type id, option id and option title to the target fragment, then closes the
 * sheet.
 */
package app.product

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.orders.PriceFormatter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R

/**
 * Bottom sheet listing the options of one variation type of a product (with their extra price).
 * The chosen option goes back to the target fragment through onActivityResult with
 * [ProductSheetFragment.requestCodeVariation].
 */
class SheetVariationTypeFragment : BottomSheetDialogFragment() {

    /**
     * Set in onCreate and written back in onSaveInstanceState under the same keys, so recreation
     * keeps the same product and type.
     */
    private var sheetProductId = ""
    private var sheetVariationTypeId = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over the arguments; with neither, the !! throws, so the fragment must
        // be made through newInstance.
        val args = (savedInstanceState ?: arguments)!!
        sheetProductId = args.getString(KEY_SHEET_PRODUCT_ID)!!
        sheetVariationTypeId = args.getLong(KEY_VARIATION_TYPE_ID)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_sheet_variation_type, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity() as AppActivity
        // The sheet is looked up first, then its type with the matching id; a missing sheet or an
        // unknown id both give null.
        val variationType = activity.dao.getSheetDao().getSheet(sheetProductId)
            ?.productVariationsTypes?.firstOrNull { it.id == sheetVariationTypeId }
        if (variationType == null) {
            dismiss()
            return
        }
        view.findViewById<TextView>(R.id.textViewVariationTypeTitle).text = variationType.variationType?.title
        val container = view.findViewById<LinearLayout>(R.id.linearLayoutVariationOptions)
        variationType.options.forEach { option ->
            val row = layoutInflater.inflate(R.layout.template_sheet_declinaison, container, false)
            // An option without a sourceValue gets an empty title, and that same string is sent
            // back with the result.
            val title = option.sourceValue?.title ?: ""
            row.findViewById<TextView>(R.id.textViewVariationLabel).text = title
            // The value is an extra on the product price, so it is formatted with a leading plus,
            // and zero is not shown as free.
            row.findViewById<TextView>(R.id.textViewVariationValue).text =
                PriceFormatter.formatPrice(activity, option.valueValue.toDouble(), isFreeIfZero = false, showPlus = true)
            // Copied into a local so that each row's click listener keeps its own option's id.
            val optionId = option.idValue
            row.setOnClickListener { onOptionChosen(optionId, title) }
            container.addView(row)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_SHEET_PRODUCT_ID, sheetProductId)
        outState.putLong(KEY_VARIATION_TYPE_ID, sheetVariationTypeId)
    }

    private fun onOptionChosen(optionId: Long, title: String) {
        // Without a target fragment, no result is delivered, but the sheet is still dismissed.
        targetFragment?.onActivityResult(
            ProductSheetFragment.requestCodeVariation,
            Activity.RESULT_OK,
            Intent()
                .putExtra(ProductSheetFragment.keyTargetVariationTypeId, sheetVariationTypeId)
                .putExtra(ProductSheetFragment.keyTargetVariationOptionId, optionId)
                .putExtra(ProductSheetFragment.keyTargetVariationOptionTitle, title)
        )
        // Dismissed only after the result has been handed over.
        dismiss()
    }

    companion object {
        private const val KEY_SHEET_PRODUCT_ID = "sheet_product_id"
        private const val KEY_VARIATION_TYPE_ID = "sheet_variation_type_id"

        /**
         * The target is registered with requestCodeVariation, the same code that onOptionChosen
         * reports.
         */
        fun newInstance(sheetProductId: String, sheetVariationTypeId: Long, targetFragment: Fragment): SheetVariationTypeFragment {
            return SheetVariationTypeFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_SHEET_PRODUCT_ID, sheetProductId)
                    putLong(KEY_VARIATION_TYPE_ID, sheetVariationTypeId)
                }
                setTargetFragment(targetFragment, ProductSheetFragment.requestCodeVariation)
            }
        }
    }
}
