/*
 * Binds the navigation drawer's user-related menu items and header views for an AppActivity, and
 * declares the account events that subclasses must handle. populateDrawerMenu looks up and stores
 * every view and menu item reference, so it has to run after the activity's layout holds the
 * NavigationView and before any subclass touches the lateinit fields.
 */
package com.mirivia.app720.app.lifecycles

import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.LifecycleObserver

import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat

import app.attrs.ResourceIds

import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import com.google.android.material.navigation.NavigationView

abstract class UserLifecycle constructor(val activity: AppActivity) : LifecycleObserver {
    /**
     * Set only by populateDrawerMenu; reading any of these fields before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var imageViewHeaderUser: ImageView
    lateinit var textViewHeaderUserName: TextView
    lateinit var textViewHeaderUserEmail: TextView

    lateinit var menuItemDrawerUserConnectDisconnect: MenuItem
    lateinit var menuItemDrawerHistoryOrders: MenuItem
    lateinit var menuItemDrawerAskAccountInfo: MenuItem
    lateinit var menuItemDrawerDeleteMyAccount: MenuItem

    fun populateDrawerMenu() {
        val navigationView = activity.findViewById<NavigationView>(ResourceIds.navigationView)
        val menu = navigationView.menu

        menu.findItem(R.id.menu_compte).isVisible = true
        menuItemDrawerAskAccountInfo = menu.findItem(R.id.menu_ask_account_info)
        menuItemDrawerDeleteMyAccount = menu.findItem(R.id.menu_delete_my_account)

        menuItemDrawerUserConnectDisconnect = menu.findItem(R.id.menu_user).apply {
            isVisible = true
        }

        menuItemDrawerHistoryOrders = menu.findItem(R.id.menu_orders_history)

        // Index 0 is the first header view; the lookups below expect the user icon and both text
        // views to be inside it.
        val headerView = navigationView.getHeaderView(0)

        // Tint the header user icon white
        val imageViewUser = headerView.findViewById<ImageView>(R.id.imageViewUser)
        // mutate() gives this ImageView its own drawable state, so the tint does not spread to
        // other views that share the same drawable.
        imageViewUser.drawable.mutate().setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(0xFFFFFFFF.toInt(), BlendModeCompat.SRC_ATOP))
        imageViewHeaderUser = imageViewUser
        textViewHeaderUserName = headerView.findViewById(R.id.textViewUserName)
        textViewHeaderUserEmail = headerView.findViewById(R.id.textViewUserEmailAddress)
    }

    /**
     * Subclasses decide how the stored views and menu items react to each of these account events.
     */
    abstract fun onUserLoggedIn()
    abstract fun onUserLoggedOut()
    abstract fun onAccountUpdated()
    abstract fun onUserInfoLoaded()
    abstract fun onUserDisconnected()
}
