/*
 * Looks up a code typed by the user in the hosting activity's Realm database. Depending on the
 * result, it opens the matching app, starts its installation, or shows an "unknown code" dialog.
 * The search button and the keyboard's submit action both run the same lookup. The view binding
 * exists only between onCreateView and onDestroyView, so getBinding may be used only in that
 * window. View setup also gives two buttons rounded ripple backgrounds and opens a web form in a
 * Custom Tab.
 */
package app.listing

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.download2.findAppByCode
import app.download2.queryCategoriesByAppId
import app.extensions.dpToPx
import app.orders.ViewStyler
import app.ui.binding.ListingAppsBinding
import com.mirivia.app720.apps.AppsActivity
import com.mirivia.papyrus.R
import com.afollestad.materialdialogs.MaterialDialog

class SearchFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView so the fragment never keeps views alive
     * after they are destroyed.
     */
    private var binding: ListingAppsBinding? = null

    private fun getBinding(): ListingAppsBinding {
        // Throws NullPointerException if called before onCreateView or after onDestroyView.
        return binding!!
    }

    private fun searchByCode() {
        // Trimming plus takeIf turns a blank query such as "   " into null, so no lookup runs; "
        // AB12 " becomes "AB12".
        val code = getBinding().searchViewSearchApps.query?.trim()?.takeIf { it.isNotEmpty() }?.toString()

        code?.let {
            // The cast throws ClassCastException if the fragment is hosted by any other activity.
            val activity = requireActivity() as AppsActivity
            val realm = activity.dao.realm

            val searchedApps = realm.findAppByCode(it).findAll().toList()

            when {
                searchedApps.isEmpty() -> {
                    MaterialDialog.Builder(requireActivity())
                        .title("Code inconnu")
                        .content("Désolé, ce code ne correspond à aucun établissement de la platforme Papyrus.")
                        .positiveText(getString(android.R.string.ok))
                        .cancelable(true)
                        .show()
                }
                else -> {
                    // When several apps share the code, only the first result is used.
                    val app = searchedApps.firstOrNull()
                    if (app != null) {
                        // Only the first category record matters: a missing record, or a timestamp
                        // of zero or less, sends the user to the install dialog.
                        val settings = realm.queryCategoriesByAppId(app.id).findFirst()
                        // Already installed apps are opened directly, others go through installation
                        if (settings != null && settings.timestamp > 0) {
                            activity.openAppFromLink()
                        } else {
                            activity.showInstallDialog(app)
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = ListingAppsBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getBinding().templateTeacherPapyrus.title.text =
            "Vous êtes enseignant(e)?"
        getBinding().templateTeacherPapyrus.subTitle.text = "Découvrez les avantages de Papyrus."
        getBinding().templateTeacherPapyrus.templateImage.setImageResource(R.drawable.papyrus_enseignant)

        getBinding().buttonSearch.setOnClickListener {
            searchByCode()
        }

        getBinding().searchViewSearchApps.setOnQueryTextFocusChangeListener { _, _ -> }

        getBinding().searchViewSearchApps.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                // Returning true consumes each text change, so typing alone never triggers a
                // search.
                return true
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                searchByCode()
                // Returning true marks the submit as handled, so the SearchView's default search
                // action does not run.
                return true
            }
        })

        // Both buttons share the same colour and 8dp corner radius, converted to pixels for the
        // current screen density.
        ViewStyler.applyRippleBackground(
            getBinding().buttonAskForSample,
            ContextCompat.getColor(requireContext(), R.color.colorBrownPapyrus),
            false,
            ViewStyler.cornerRadiiForLayoutDirection(
                true,
                true,
                requireContext().dpToPx(8f).toFloat()
            )
        )

        ViewStyler.applyRippleBackground(
            getBinding().buttonSearch,
            ContextCompat.getColor(requireContext(), R.color.colorBrownPapyrus),
            false,
            ViewStyler.cornerRadiiForLayoutDirection(
                true,
                true,
                requireContext().dpToPx(8f).toFloat()
            )
        )

        getBinding().buttonAskForSample.setOnClickListener {
            // A default Custom Tab opens the form in a browser tab while the user stays in the
            // app.
            val customTabsIntent = CustomTabsIntent.Builder().build()
            customTabsIntent.launchUrl(
                requireActivity(),
                Uri.parse("https://www.vendor.example/papyrus-form/")
            )
        }
    }

}
