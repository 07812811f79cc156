/*
 * Hosts the apps listing screen: it attaches the update-polling observer, shows the search
 * fragment, and answers update, connectivity, back and install events with MaterialDialog prompts.
 * A successful download reported through onAppUpdateState leads to opening the app from a link,
 * while showInstallDialog reaches installApp only after the user confirms.
 */
package com.mirivia.app720.apps

import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import app.attrs.AppUpdateState
import app.base.LocationActivity
import app.download2.queryCategoriesByAppId
import app.listing.ListingFragment
import app.listing.SearchFragment
import app.model.Venue

import com.mirivia.papyrus.R

import com.afollestad.materialdialogs.MaterialDialog

class AppsActivity : LocationActivity() {

    override fun onAppUpdateState(appUpdateState: AppUpdateState, appId: Long) {
        when (appUpdateState) {
            AppUpdateState.SUCCESS_DOWNLOAD -> {
                // The database is refreshed before the query so that categories just written by
                // the download are visible.
                dao.database.refresh()
                val setting = dao.database.queryCategoriesByAppId(appId).findFirst()
                // A missing setting or a timestamp of 0 or less means the download does not match
                // appId, and an IllegalStateException is thrown instead of opening the app.
                if (setting != null && setting.timestamp > 0) {
                    openAppFromLink()
                } else {
                    throw IllegalStateException("l'app téléchargé ne correspond pas à l'appId retourné")
                }
            }
            else -> null
        }
    }

    override fun onNoWifiNoMobile(total_count: Long, offline_count: Long) {
        // Both counts are unused; the dialog can only be closed with its OK button.
        MaterialDialog.Builder(this)
                .title(getString(R.string.no_wifi_no_mobile_title))
                .content(getString(R.string.no_wifi_no_mobile_content))
                .positiveText(android.R.string.ok)
                .cancelable(false)
                .show()
    }

    override fun onBackPressed() {
        // Leaving needs confirmation: super.onBackPressed runs only from the positive button, and
        // cancelling or tapping outside keeps the activity open.
        MaterialDialog.Builder(this)
                .title(resources.getString(R.string.dialog_quit_app_title))
                .content(resources.getString(R.string.dialog_quit_app_content))
                .positiveText(resources.getString(android.R.string.yes))
                .onPositive { _, _ -> super.onBackPressed() }
                .negativeText(android.R.string.cancel)
                .cancelable(true).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_apps)

        // Registering here ties the 30-second polling to this activity's ON_START and ON_STOP
        // events.
        lifecycle.addObserver(Apps360UpdateLifecycle(this))

        window.statusBarColor = ContextCompat.getColor(this, R.color.flavor_main_color)

        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only when the container is empty.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            if ("papyrus" != "papyrus") {
                supportFragmentManager.beginTransaction().replace(R.id.fragment_container, ListingFragment(), ListingFragment.getTag()).commit()
            } else {
                // The papyrus listing fragment: the search by code
                supportFragmentManager.beginTransaction().replace(R.id.fragment_container, SearchFragment() as Fragment, "PapyrusListing").commit()
            }
        }
    }

    companion object {
        private val TAG3 = "AppsActivity"
    }

    fun showInstallDialog(app: Venue) {
        // appId and the locale list are read before the dialog is built, so the positive-button
        // lambda uses these values.
        val appId = app.id
        // An available app only gets an informational dialog; installApp is reached only through
        // the confirmation in the else branch.
        if (app.available) {
            MaterialDialog.Builder(this).title(app.name)
                    .content(resources.getString(R.string.flavor_platform_placeholder))
                    .positiveText(resources.getString(android.R.string.ok))
                    .cancelable(true)
                    .show()
        } else {
            val locales = app.languages.toList()
            MaterialDialog.Builder(this)
                    .title(app.name)
                    .content(resources.getString(R.string.flavor_platform_message_installation_app, app.name))
                    .positiveText(android.R.string.ok)
                    .negativeText(android.R.string.cancel)
                    .onPositive { _, _ ->
                        installApp(locales, appId, true, app.name)
                    }
                    .cancelable(true)
                    .show()
        }
    }
}
