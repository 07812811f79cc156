/*
 * Shows one page (a Section) of a multi-page form whose pages, stored values, accent colour and
 * submit state live in the parent FormFragment. bindPage builds one field view per component
 * through addFormElement and records each in map by fieldId. saveValues and validatePage read
 * those views back into formFragment.componentsValues, and the previous, next and submit buttons
 * drive the parent's navigation. Image fields are also kept in mapImagesViews, so a permission
 * result or an EasyImage pick can be routed back to the right view through a request id built from
 * the field's id. onCreate must run first, because it resolves the parent, the activity and
 * pagePosition that everything else uses.
 */
package app.form.fragments

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.LongSparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import app.extensions.dpToPx
import app.extensions.hideKeyboardOnTouch
import app.extensions.setVisibleIf
import app.forms.DateFormField
import app.forms.FormCheckboxGroup
import app.forms.FormEditTextView
import app.forms.FormField
import app.forms.FormFieldsetView
import app.forms.FormImageView
import app.forms.RadioGroupFieldView
import app.forms.SelectFieldView
import app.forms.SwitchFieldView
import app.model.FormElement
import app.model.Section
import app.orders.ViewStyler
import com.mirivia.app720.app.AppActivity
import com.mirivia.app720.app.features.form.fragments.stepperview.StepperView
import com.afollestad.materialdialogs.MaterialDialog
import com.mirivia.papyrus.R
import pl.aprilapps.easyphotopicker.EasyImage
import java.io.File

/**
 * Implements EasyImage.Callbacks so that picker results forwarded from onActivityResult come back
 * to this fragment.
 */
class FormPageFragment : Fragment(), EasyImage.Callbacks {

    /**
     * A copy of the parent's page count taken in onCreate, or 0 when the parent has no pages.
     * bindPage uses it to choose between the Next and Submit buttons.
     */
    private var pageCount: Int = 0
    /**
     * Zero-based index into formFragment.pages and into the stepper. It can only be set inside the
     * class, from arguments or saved state.
     */
    var pagePosition: Int = 0
        private set
    /**
     * Field views keyed by component fieldId. bindPage clears and rebuilds it, and it is the only
     * source of values for saveValues and validatePage.
     */
    internal lateinit var map: LongSparseArray<FormField>
    /**
     * Holds only the image fields, also keyed by fieldId, so picker and permission callbacks can
     * find the view a request belongs to.
     */
    internal lateinit var mapImagesViews: LongSparseArray<FormImageView>
    internal lateinit var formFragment: FormFragment
    internal lateinit var activity: AppActivity
    /**
     * A value of 0 is treated as "no photo request pending" by onRequestPermissionsResult.
     */
    internal var pendingPhotoId: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both casts throw if the host activity is not an AppActivity or the parent is not a
        // FormFragment.
        activity = super.getActivity() as AppActivity

        formFragment = parentFragment as FormFragment

        map = LongSparseArray()
        mapImagesViews = LongSparseArray()
        this.pageCount = formFragment.pages?.size ?: 0
        // Saved state is preferred over arguments, so a recreated fragment reads the position
        // written by onSaveInstanceState under the same key.
        val savedState = savedInstanceState ?: arguments
        if (savedState != null) {
            // If the key is absent, getInt returns 0, which opens the first page.
            this.pagePosition = savedState.getInt(ARG_PAGE_POSITION)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The inflated layout supplies page_title, linearLayoutContainer, the three buttons and
        // scroll_view, all of which bindPage looks up.
        return inflater.inflate(R.layout.fragment_page_form, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The page lookup throws if pagePosition is outside the list. A null pages list gives a
        // null page, and bindPage then only updates the stepper and shows the scroll view.
        val page = formFragment.pages?.get(this.pagePosition)
        bindPage(page)
    }

    /**
     * Copies each component's current value into the parent's componentsValues. Components with no
     * view in map, such as markup, fieldsets and choice fields without options, are skipped, so
     * any value stored earlier for them is left as it was.
     */
    fun saveValues(page: Section) {
        page.components.forEach { component ->
            map[component.fieldId]?.let {
                val value = it.value()
                formFragment.componentsValues.put(component.fieldId, value)
            }
        }
    }

    /**
     * Both maps are emptied first so that saving and validation only see views created by this
     * bind.
     */
    fun bindPage(page: Section?) {
        map.clear()
        mapImagesViews.clear()

        // The stepper belongs to the parent fragment's view and is set to this page's index.
        val pagerIndicator = (formFragment.view
                ?.findViewById(R.id.form_stepper) as StepperView)
        pagerIndicator.setCurrentStep(pagePosition)

        if (page != null) {
            val pageTitleView = requireView()
                    .findViewById<TextView>(R.id.page_title)
            // A blank title hides the title view instead of showing empty text.
            if (!page.title.isBlank()) {
                pageTitleView.text = page.title
                pageTitleView.visibility = View.VISIBLE
            } else {
                pageTitleView.visibility = View.GONE
            }

            // Every component is passed in, but addFormElement drops those that belong to a
            // fieldset; the fieldset branch adds them later.
            for (component in page.components) {
                val container = (requireView()
                        .findViewById(R.id.linearLayoutContainer) as LinearLayout)
                addFormElement(container, component, page.components)
            }

            val previousButton = requireView()
                    .findViewById<TextView>(R.id.button_previous)
            // Previous is shown only from the second page onward.
            if (pagePosition > 0) {
                previousButton.setVisibleIf(true)
                previousButton.setOnClickListener {
                    val fragmentManager = formFragment.childFragmentManager
                    // Going back only acts when the form's page stack is not empty; the current
                    // values are kept before leaving.
                    if (fragmentManager.backStackEntryCount > 0) {
                        saveValues(page)
                        formFragment.onBackPressed()
                    }
                }
            } else {
                previousButton.setVisibleIf(false)
            }

            val nextButton = requireView()
                    .findViewById<Button>(R.id.button_next)
            // Next is shown on every page except the last. For example, with pageCount 3,
            // positions 0 and 1 show Next and position 2 shows Submit. With pageCount 0, position
            // 0 shows neither button.
            if (pagePosition < this.pageCount - 1) {
                nextButton.setVisibleIf(true)
                ViewStyler.applyRippleBackground(
                        nextButton,
                        formFragment.accentColor,
                        false,
                        ViewStyler.cornerRadiiForLayoutDirection(
                                true,
                                true,
                                activity.dpToPx(5.0f).toFloat()
                        ),
                        activity.dpToPx(1.0f)
                )
                nextButton.setOnClickListener {
                    // Values are saved before validation, so entered data is kept even when
                    // validation fails.
                    saveValues(page)
                    if (validatePage(page)) {
                        val fragmentManager = formFragment.childFragmentManager
                        val position = this.pagePosition + 1
                        // The next page is shown only when the page stack's size equals this
                        // page's position; otherwise the tap does nothing beyond saving values and
                        // validating.
                        if (fragmentManager.backStackEntryCount == this.pagePosition) {
                            formFragment.showPage(position)
                        }
                    }
                }
            } else {
                nextButton.setVisibleIf(false)
            }

            val submitButton = requireView()
                    .findViewById<Button>(R.id.button_submit)
            // Submit appears only on the last page, the one position where Next is hidden.
            if (this.pagePosition == this.pageCount - 1) {
                submitButton.setVisibleIf(true)
                ViewStyler.applyRippleBackground(
                        submitButton,
                        formFragment.accentColor,
                        false,
                        ViewStyler.cornerRadiiForLayoutDirection(
                                true,
                                true,
                                activity.dpToPx(5.0f).toFloat()
                        ),
                        activity.dpToPx(1.0f)
                )
                submitButton.setOnClickListener {
                    // The parent's submitted flag makes later taps do nothing once a submission
                    // has happened.
                    if (!formFragment.submitted) {
                        saveValues(page)

                        if (validatePage(page)) {
                            formFragment.submit()
                        }
                    }
                }
            } else {
                submitButton.setVisibleIf(false)
            }
        }

        // The scroll view is made visible even when there is no page to bind.
        val scrollView = requireView()
                .findViewById<ScrollView>(R.id.scroll_view)
        scrollView.visibility = View.VISIBLE

        val container = requireView()
                .findViewById<LinearLayout>(R.id.linearLayoutContainer)
        activity.hideKeyboardOnTouch(container)
    }

    /**
     * Validates every field instead of stopping at the first failure, so each invalid field gets
     * its own validate call. It also writes each component's value, and null for components that
     * have no view. focusFirstError defaults to true.
     */
    private fun validatePage(page: Section, focusFirstError: Boolean = true): Boolean {
        var firstFailedView: View? = null

        // Validate all fields first
        var isPageValid = true
        for (component in page.components) {
            val field = map[component.fieldId]
            if (field != null) {
                if (!field.validate()) {
                    isPageValid = false
                    if (firstFailedView == null) {
                        // The cast assumes every FormField stored in map is also a View, which
                        // holds for the views addFormElement creates.
                        firstFailedView = field as View
                    }
                }
            }

            formFragment.componentsValues.put(component.fieldId, field?.value())
        }

        // Bring the first invalid field into view
        if (focusFirstError && !isPageValid && firstFailedView != null) {
            // Asking the parent to focus the child bubbles up the view tree, which lets a
            // scrolling ancestor bring the first invalid field on screen.
            firstFailedView.parent.requestChildFocus(firstFailedView, firstFailedView)
        }

        // Only one error dialog is shown per failed validation, however many fields failed.
        if (!isPageValid) {
            MaterialDialog.Builder(activity)
                    .title(R.string.forms_error_title)
                    .content(R.string.forms_error_message)
                    .positiveText(android.R.string.ok)
                    .show()
        }

        return isPageValid
    }

    /**
     * Builds the view for one component based on its type, wraps most views in an inflated
     * g_form_container_component frame and registers input views in map. A component with a
     * nonzero defaultNumber is skipped when isEnclosedInFieldset is true (the default used for
     * top-level calls). The fieldset branch passes false so that such children are added inside
     * their fieldset.
     */
    private fun addFormElement(container: ViewGroup, component: FormElement, components: List<FormElement>, isEnclosedInFieldset: Boolean = true) {
        // Don't add a top level element that is part of a fieldset
        if (isEnclosedInFieldset && component.defaultNumber != 0L) return

        // Email, text field, text area and number all use FormEditTextView, which is seeded with
        // the value already stored for the field.
        if (component.type == FormElement.getEmailType() || component.type == FormElement.getTextfieldType() || component.type == FormElement.getTextareaType() || component.type == FormElement.getNumberType()) {
            val textView = FormEditTextView(
                    context!!,
                    null,
                    0,
                    component,
                    formFragment.componentsValues[component.fieldId],
                    formFragment,
                    activity
            )
            map.put(component.fieldId, textView)
            val relativeLayout = layoutInflater.inflate(R.layout.g_form_container_component, container, false) as FrameLayout
            relativeLayout.addView(textView)
            container.addView(relativeLayout)
        } else if (component.type == FormElement.getCheckboxesType() || component.type == FormElement.getRadioType() || component.type == FormElement.getSelectType()) {
            // A choice field with no options is neither added nor put in map, so it is never saved
            // or validated.
            if (!component.options.isEmpty()) {
                // Options become (key, value) pairs in the order the component lists them.
                val options = ArrayList<Pair<String, String>>()
                for (option in component.options) {
                    options.add(Pair(option.key, option.value))
                }

                // Checkboxes, radio and select differ only in the view class. The select view also
                // receives the activity.
                val field = if (component.type == FormElement.getCheckboxesType()) {
                    FormCheckboxGroup(context!!, null, 0, component.title, formFragment.componentsValues[component.fieldId], component.defaultValue, options, component.required, component.description, this.formFragment)
                } else if (component.type == FormElement.getRadioType()) {
                    RadioGroupFieldView(context!!, null, 0, component.title, formFragment.componentsValues[component.fieldId], component.defaultValue, options, component.required, component.description, this.formFragment)
                } else {
                    SelectFieldView(context!!, null, 0, activity, component.title, formFragment.componentsValues[component.fieldId], component.defaultValue, options, component.required, component.description, this.formFragment)
                }

                map.put(component.fieldId, field)

                val relativeLayout = layoutInflater.inflate(R.layout.g_form_container_component, container, false) as FrameLayout
                relativeLayout.addView(field)
                container.addView(relativeLayout)
            }
        } else if (component.type == FormElement.getCheckboxType()) {
            // A single checkbox is shown as a switch only when it has exactly one option. That
            // option's value is the label and its key is also passed to the switch.
            if (component.options.size == 1) {
                val option = component.options[0]!!
                val field = SwitchFieldView(context!!, null, 0, option.value, formFragment.componentsValues[component.fieldId], component.defaultValue, option.key, component.required, component.description, this.formFragment)
                map.put(component.fieldId, field)

                val relativeLayout = layoutInflater.inflate(R.layout.g_form_container_component, container, false) as FrameLayout
                relativeLayout.addView(field)
                container.addView(relativeLayout)
            }
        } else if (component.type == FormElement.getDateType()) {
            val field = DateFormField(context!!, null, 0, activity, component.title, component.placeHolder, component.defaultValue, formFragment.componentsValues[component.fieldId], component.required, component.description, this.formFragment)
            map.put(component.fieldId, field)

            val relativeLayout = layoutInflater.inflate(R.layout.g_form_container_component, container, false) as FrameLayout
            relativeLayout.addView(field)
            container.addView(relativeLayout)
        } else if (component.type == FormElement.getMarkupType()) {
            // Markup is static text taken from defaultValue. It is not put in map, so it has no
            // value and is never validated.
            if (!component.defaultValue.isBlank()) {
                val inflater = LayoutInflater.from(activity) as LayoutInflater
                val view = inflater.inflate(R.layout.g_form_markup, container, false) as TextView
                view.text = component.defaultValue
                container.addView(view)
            }
        } else if (component.type == FormElement.getImageType()) {
            val field = FormImageView(
                    context!!,
                    component.fieldId,
                    null,
                    0,
                    this,
                    activity,
                    component.title,
                    formFragment.componentsValues[component.fieldId],
                    component.required,
                    component.description,
                    this.formFragment
            )
            // Image fields go into both maps: map for saving and validation, mapImagesViews for
            // the picker callbacks.
            map.put(component.fieldId, field)
            mapImagesViews.put(component.fieldId, field)
            // Inside a fieldset the image is handed to the fieldset's addImage. Otherwise it is
            // wrapped in a frame, and its photo view is sized to a 160dp square.
            if (container is FormFieldsetView) {
                container.addImage(field)
            } else {
                val relativeLayout = layoutInflater.inflate(R.layout.g_form_container_component, container, false) as FrameLayout
                relativeLayout.addView(field)
                field.imageViewPhoto.run {
                    val params = layoutParams
                    val size = activity.dpToPx(160f)
                    params.height = size
                    params.width = size
                    layoutParams = params
                }

                container.addView(relativeLayout)
            }
        } else if (component.type == FormElement.getFieldsetType()) {
            // A fieldset's children are the components whose defaultNumber equals this fieldset's
            // fieldId, sorted by their order.
            val fieldsetElements = components
                    .asSequence()
                    .filter { it.defaultNumber == component.fieldId }
                    .sortedBy { it.order }
                    .toList()

            val numColumns = fieldsetElements.size

            // If any properties are required for the set, mark the set as required.
            val isRequired = if (fieldsetElements.any { it.required }) true else false

            // Column count from the number of children: 0, 1, 2 or 4 children give 2 columns, and
            // 3 or 5 or more give 3. For example, 4 children are laid out as 2 by 2 rather than 3
            // plus 1.
            val columnsToday = if (numColumns >= 3 && numColumns != 4) {
                3
            } else {
                2
            }

            val fieldset = FormFieldsetView(
                    context!!,
                    null,
                    0,
                    isRequired,
                    component.title,
                    component.description,
                    columnsToday,
                    this.formFragment
            )

            val relativeLayout = layoutInflater.inflate(R.layout.g_form_container_component, container, false) as FrameLayout
            relativeLayout.addView(fieldset)
            container.addView(relativeLayout)
            // The cast works because addView to a FrameLayout gives the child
            // FrameLayout.LayoutParams. Margins are cleared after adding, so the fieldset fills
            // its wrapper.
            val params = fieldset.layoutParams as FrameLayout.LayoutParams
            params.setMargins(0, 0, 0, 0)
            fieldset.layoutParams = params

            // Children are added with false so the defaultNumber check does not drop them. Each
            // one is looked up against the same page component list.
            for (innerComponent in fieldsetElements) {
                // Children of the fieldset are added inside it
                this.addFormElement(fieldset, innerComponent, components, false)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // onCreate reads this key back in preference to the arguments.
        outState.putInt(ARG_PAGE_POSITION, this.pagePosition)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // EasyImage resolves the result and calls onImagesPicked, onImagePickerError or onCanceled
        // on this fragment.
        EasyImage.handleActivityResult(requestCode, resultCode, data, activity,
                this
        )
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when {
            // Handled only when a photo is pending and the request code matches BaseActivity's
            // permission code. Only the first grant result is checked.
            pendingPhotoId != 0L && requestCode == BaseActivity.permissionsRequestCode() -> if (grantResults.isNotEmpty()) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    val imageView = this.mapImagesViews.get(pendingPhotoId)
                    if (imageView != null) {
                        // The chooser's request id is pendingPhotoId as an Int. onImagesPicked
                        // turns it back into a Long to find the same image view.
                        EasyImage.openChooserWithGallery(
                                this,
                                getString(R.string.choose),
                                this.pendingPhotoId.toInt()
                        )
                    }
                }
            }
        }
    }

    override fun onImagesPicked(imageFiles: List<File>, source: EasyImage.ImageSource?, requestId: Int) {
        val view = this.mapImagesViews.get(requestId.toLong())
        // The file is applied only when exactly one file comes back for a known request id. Any
        // other count is ignored.
        if (view != null && imageFiles.size == 1) {
            view.setImageFile(imageFiles[0])
        }
    }

    /**
     * Picker errors are left unhandled, and the image view stays unchanged.
     */
    override fun onImagePickerError(exception: Exception?, imageSource: EasyImage.ImageSource?, requestId: Int) {

    }

    override fun onCanceled(imageSource: EasyImage.ImageSource?, requestId: Int) {
        // If the camera capture was cancelled, delete the photo file it left behind
        if (imageSource != null && imageSource == EasyImage.ImageSource.CAMERA_IMAGE) {
            // After a cancelled camera capture, EasyImage can return the file it had prepared,
            // which is then deleted if it exists.
            val imageFile = EasyImage.lastlyTakenButCanceledPhoto(context!!)
            if (imageFile != null && imageFile.exists()) {
                imageFile.delete()
            }
        }
    }

    companion object {

        /**
         * This key is shared by newInstance, onCreate and onSaveInstanceState.
         */
        private val ARG_PAGE_POSITION = "page_position"

        /**
         * Stores the page index in the arguments so the fragment can be recreated by the framework
         * without constructor parameters.
         */
        fun newInstance(position: Int): FormPageFragment {
            val fragment = FormPageFragment()
            val args = Bundle()
            args.putInt(ARG_PAGE_POSITION, position)
            fragment.arguments = args
            return fragment
        }
    }
}
