/*
 * Both getters return the one inherited preference manager, so alarm ids and other preferences
 * share the same store.
 */
package com.mirivia.app720;

import app.attrs.PreferenceManager;

/** The application class named in the manifest. */
public class MyApplication extends BaseApplication {

    public PreferenceManager getPreferenceManager() {
        return getMyPreferenceManager();
    }

    /** Keeps the ids of the alarms scheduled for favourites, across restarts. */
    public PreferenceManager getNotificationStore() {
        return getMyPreferenceManager();
    }
}
