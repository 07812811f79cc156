/*
 * Shows a form stored in Realm as a sequence of child page fragments, with a stepper view tracking
 * how many pages there are and which one is current. onViewCreated colors the stepper and starts
 * an asynchronous Realm query for the form. Each change callback rebuilds the page list, clears
 * the collected values and shows page 0. Back navigation saves the current page's values and pops
 * the child stack. submit copies the values, adds the location for GPS components, stores them in
 * a transaction and leaves the form. Change listeners are removed on stop, on view destruction,
 * and when a callback finds the view gone.
 */
package app.form.fragments

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.LongSparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.dao.RealmDao
import app.model.AppSettings
import app.model.FormElement
import app.model.Section
import app.model.Ticket
import app.util.AppColors
import app.extensions.hasLocationPermissions
import app.extensions.requestLocationPermissions
import app.extensions.showShortToast
import app.base.BackHandler
import com.afollestad.materialdialogs.MaterialDialog
import com.mirivia.app720.app.AppActivity
import com.mirivia.app720.app.features.form.fragments.stepperview.StepperView
import com.mirivia.papyrus.R
import io.realm.ObjectChangeSet
import io.realm.RealmObjectChangeListener
import location.UserLocationViewModel

/**
 * Fragment displaying the form page by page
 */
class FormFragment : Fragment(), BackHandler {

    /**
     * Assigned in onCreate; anything that reads it earlier, including the lazy colors and
     * drawables below, throws.
     */
    lateinit var activity: AppActivity

    /**
     * Read from saved state first, then from the arguments; stays 0 if neither bundle exists.
     */
    private var formId: Long = 0

    /**
     * Replaced with the form's sections on every change callback, and null until the first one
     * arrives.
     */
    var pages: List<Section>? = null
        private set

    /**
     * Field ids of the hidden GPS components; submit writes the location string into each one.
     */
    private var componentIds: List<Long>? = null
    private var confirmationMessage: String? = null
    /**
     * Color from the preferences, passed to the stepper with white in an order chosen by the
     * header style.
     */
    private var theme: Int = 0
    /**
     * Set only by submit and never cleared here.
     */
    var submitted: Boolean = false
        private set
    /**
     * The live async query result; it holds the change listener, so it is the object the listeners
     * are removed from.
     */
    private var form: Ticket? = null
    /**
     * Answers keyed by field id; cleared on every reload of the form.
     */
    val componentsValues = LongSparseArray<String>()

    // Colors
    val accentColor: Int by lazy { ContextCompat.getColor(activity, R.color.colorAccent) }
    /**
     * Like accentColor above, this resolves through activity on first read, so it is only valid
     * after onCreate.
     */
    val redColor: Int by lazy { ContextCompat.getColor(activity, R.color.beauty_red) }

    // Common drawables
    val backgroundDrawable: Drawable? by lazy { ContextCompat.getDrawable(activity, R.drawable.g_form_background_image) }
    val errorBackgroundDrawable: Drawable? by lazy { ContextCompat.getDrawable(activity, R.drawable.g_form_background_image_error) }

    /**
     * Loads the form from the database and listens for changes to it
     */
    @Suppress("UNUSED_PARAMETER")
    private fun observeForm() {
        // Drops listeners from any earlier result so a repeated call does not leave two callbacks
        // that each reset to page 0.
        form?.removeAllChangeListeners()
        // findFirstAsync returns at once; the listener fires when the query completes and again on
        // each change to the object.
        val ticket = activity.dao.realm.where(Ticket::class.java).equalTo("id", formId).findFirstAsync()
        ticket.addChangeListener(RealmObjectChangeListener<Ticket> { form, changeSet -> this.onFormChanged(form, changeSet) })
        form = ticket
    }

    /**
     * Rebuilds the form from scratch, so any answers entered before a change are discarded.
     */
    private fun onFormChanged(form: Ticket, changeSet: ObjectChangeSet?) {
        // A missing stepper means the view is gone, so the callback stops listening instead of
        // touching views.
        if (view?.findViewById<StepperView>(R.id.form_stepper) == null) {
            // form is closed
            this.form?.removeAllChangeListeners()
            return
        }

        // In Realm, the first delivery of an async object result carries no change set, so the
        // toast only marks later updates.
        if (changeSet != null) {
            // form has changed, notify the user before reloading it
            activity.showShortToast(getString(R.string.form_has_changed))
        }

        // isValid turns false when the object is deleted; both cases pop the activity's back stack
        // and leave the form.
        if (!form.isValid || form.pages.isEmpty()) {
            // form has been deleted or has no pages
            activity.supportFragmentManager.popBackStack()
            return
        }

        // Despite its name, this collects every component of every section; the filter below picks
        // out the hidden ones.
        val hiddenComponentsList = ArrayList<FormElement>()
        for (section in form.pages) {
            hiddenComponentsList.addAll(section.components)
        }

        // ask for location permissions if there are any location components
        val componentList = hiddenComponentsList.filter { it.type == FormElement.getHiddenType() && it.helpText == FormElement.getGpsLocationType() }
        val componentIds = componentList.map { it.fieldId }
        if (!componentIds.isEmpty()) {
            // Permission is only requested here, and submit does not wait for it, so the location
            // can still be missing at submit time.
            if (!activity.hasLocationPermissions()) {
                activity.requestLocationPermissions()
            }
        }
        // Stored even when empty, in which case submit adds no location values.
        this.componentIds = componentIds

        // The empty case returned above, so a hidden stepper here means exactly one page; for
        // example, 3 pages make it visible with count 3.
        view!!.findViewById<StepperView>(R.id.form_stepper).apply {
            count = form.pages.size
            if (form.pages.size <= 1) {
                view!!.findViewById<StepperView>(R.id.form_stepper).visibility = View.GONE
            } else {
                view!!.findViewById<StepperView>(R.id.form_stepper).visibility = View.VISIBLE
            }
        }

        // Load resources
        confirmationMessage = form.confirmationValue
        pages = form.pages

        // Cleared before showing page 0 so values from the previous version of the form are not
        // submitted.
        componentsValues.clear()

        // Reset the page stack and show the first page
        childFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

        // The null name with POP_BACK_STACK_INCLUSIVE above removes every child entry, and page 0
        // itself is never on the back stack.
        showPage(0)
    }

    /**
     * The page tag is the position as text; only pages after the first are added to the back
     * stack, so after showing pages 0, 1 and 2 the count is 2.
     */
    fun showPage(position: Int) {
        val trans = childFragmentManager.beginTransaction()
                .replace(R.id.frameLayoutFormPageFragment, FormPageFragment.newInstance(position), "" + position)
                .setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit, R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit)

        if (position > 0) {
            trans.addToBackStack("" + position)
        }
        trans.commit()
    }

    @Suppress("UNUSED_PARAMETER")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the hosting activity is not an AppActivity.
        activity = getActivity() as AppActivity
        theme = AppColors.getColor(activity.appPreferences)

        // Restore data from instance state
        var bundle = savedInstanceState
        // Saved state takes precedence over the arguments so a recreated fragment keeps its form.
        if (bundle == null) {
            bundle = arguments
        }
        if (bundle != null) {
            formId = bundle.getLong("form_id")
        }
    }

    @Suppress("UNUSED_PARAMETER")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_form, container, false) as ViewGroup
        return view
    }

    override fun onStop() {
        form?.removeAllChangeListeners()
        super.onStop()
    }

    override fun onDestroyView() {
        form?.removeAllChangeListeners()
        super.onDestroyView()
    }

    @Suppress("UNUSED_PARAMETER")
    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        // Saved under the same key newInstance uses, so onCreate reads either bundle the same way.
        bundle.putLong("form_id", formId)
    }

    override fun onResume() {
        super.onResume()
        // Reset on every resume because other screens change the shared toolbar title.
        val toolbar = activity.findViewById<TextView>(R.id.textViewToolbarTitle)
        toolbar.text = activity.getString(R.string.forms_toolbar_title)
    }

    @Suppress("UNUSED_PARAMETER")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The pastel style swaps the two colors passed to the stepper.
        if (activity.appPreferences.headerStyle == AppSettings.Companion.STYLE_PASTEL) {
            view!!.findViewById<StepperView>(R.id.form_stepper).setColors(Color.WHITE, theme)
        } else {
            view!!.findViewById<StepperView>(R.id.form_stepper).setColors(theme, Color.WHITE)
        }

        // Started only once the view exists, because onFormChanged needs the stepper.
        observeForm()
    }

    @Suppress("UNUSED_PARAMETER")
    override fun onBackPressed(): Boolean {
        // With page 2 showing after pages 0 and 1, the count is 2: page 2 is saved, the step
        // becomes 1 and the pop returns to page 1.
        if (childFragmentManager.backStackEntryCount > 0) {
            pages?.let {
                (childFragmentManager.findFragmentById(R.id.frameLayoutFormPageFragment) as FormPageFragment).also { pageFragment ->
                    if (pageFragment.pagePosition < it.size) {
                        pageFragment.saveValues(it[pageFragment.pagePosition])
                    }
                }
            }
            view!!.findViewById<StepperView>(R.id.form_stepper).setCurrentStep(childFragmentManager.backStackEntryCount - 1)
            childFragmentManager.popBackStack()
        } else {
            // On the first page, back asks for confirmation before leaving the form.
            view!!.findViewById<StepperView>(R.id.form_stepper).setCurrentStep(0)
            MaterialDialog.Builder(activity)
                    .title(R.string.forms_stop_title)
                    .content(R.string.forms_stop_message)
                    .positiveText(R.string.forms_stop_action_quit)
                    .negativeText(android.R.string.cancel)
                    .onPositive { _, _ ->
                        // Exit
                        activity.supportFragmentManager.popBackStack()
                    }
                    .show()
        }

        // Always true, so the host never handles back itself while this fragment is active.
        return true
    }

    fun submit() {
        submitted = true

        // copy the components so we don't affect concurrently...
        val componentsValuesToSubmit = componentsValues.clone()

        // add components requested by form
        componentIds?.let {
            // Scoped to the activity, so the view model and its last known location are shared
            // with the activity.
            val userLocationViewModel = ViewModelProvider(requireActivity()).get(UserLocationViewModel::class.java)
            val location = userLocationViewModel.userLocation.value
            // Formatted as "latitude, longitude", for example "48.85, 2.35", or as an empty string
            // when no location is known yet.
            val componentValue = if (location == null) "" else "${location.latitude}, ${location.longitude}"
            for (componentId in it) {
                // Overwrites any value already collected for these ids.
                componentsValuesToSubmit.put(componentId, componentValue)
            }

        }

        // store the values into database
        if (componentsValuesToSubmit.size() > 0) {
            // The transaction is skipped when there is nothing to store; the confirmation dialog
            // and exit still follow.
            activity.dao.realm.executeTransaction { realm ->
                RealmDao(realm).formDataDao.saveFormValues(formId, componentsValuesToSubmit)
            }
        }
        // A null or blank message falls back to the default confirmation text.
        if (confirmationMessage == null || confirmationMessage!!.isBlank()) {
            // Notify the user
            MaterialDialog.Builder(activity)
                    .title(R.string.forms_confirmation_title)
                    .content(R.string.forms_default_confirmation_message)
                    .positiveText(android.R.string.ok)
                    .show()
        } else {
            // Notify the user
            MaterialDialog.Builder(activity)
                    .title(R.string.forms_confirmation_title)
                    .content(confirmationMessage!!)
                    .positiveText(android.R.string.ok)
                    .show()
        }

        // Exit
        activity.supportFragmentManager.popBackStack()
    }

    companion object Factory {

        /**
         * Stores the id under the key that onCreate reads back.
         */
        fun newInstance(formId: Long): FormFragment {
            val fragment = FormFragment()
            val args = Bundle()
            args.putLong("form_id", formId)
            fragment.arguments = args
            return fragment
        }
    }


}
