/*
 * Builds an AppPreferencesViewModel around the SplashActivity's Job when the requested class is
 * the configured class or one of its supertypes, and throws IllegalArgumentException for any other
 * request.
 */
package com.mirivia.app720.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import viewmodel.AppPreferencesViewModel

class AppViewModelFactory(private val viewModelClass: Class<*>, private val activity: SplashActivity) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(viewModelClass)) {

            return AppPreferencesViewModel(activity.getJob()) as T

        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
