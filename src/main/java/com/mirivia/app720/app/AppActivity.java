package com.mirivia.app720.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.mirivia.papyrus.R;

import java.text.DateFormat;

import app.base.LocationActivity;
import app.download2.AppCategoryQueriesKt;
import app.model.AppSettings;

/**
 * The content host: shows the installed app's screens in R.id.fragment_container, under a toolbar
 * and a navigation drawer, and opens the link it was started with (a notification's sheet,
 * category, message ...).
 */
public class AppActivity extends LocationActivity {
    public static final String LINK_TYPE = "link_type";
    public static final String LINK_ID = "link_id";
    public static final String STATE_ERROR_MESSAGE = "state_error_message";
    /** The request code of the background location permission. */
    public static final int requestCode = 2020;

    /** A link to open once the app is shown: its type (sheet, category, gallery, survey, message) and id. */
    public static final class PendingLink {
        public final String type;
        public final String id;

        public PendingLink(String type, String id) {
            this.type = type;
            this.id = id;
        }
    }

    private AppSettings appPreferences;
    private PendingLink pendingLink;
    private MenuItem menuItemLang;
    private MenuItem menuEstablishment;
    private DateFormat dateFormatShort;
    private DateFormat dateFormatMedium;
    private DateFormat dateFormatLong;

    public static Intent createIntent(Context context, String linkType, String linkId) {
        return new Intent(context, AppActivity.class).putExtra(LINK_TYPE, linkType).putExtra(LINK_ID, linkId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app);
        appPreferences = AppCategoryQueriesKt.queryAllCategories(getDao().getRealm()).findFirst();
        dateFormatShort = DateFormat.getDateInstance(DateFormat.SHORT);
        dateFormatMedium = DateFormat.getDateInstance(DateFormat.MEDIUM);
        dateFormatLong = DateFormat.getDateInstance(DateFormat.LONG);
        String linkType = getIntent().getStringExtra(LINK_TYPE);
        if (linkType != null && !linkType.equals("none")) {
            pendingLink = new PendingLink(linkType, getIntent().getStringExtra(LINK_ID));
        }
    }

    public AppSettings getAppPreferences() {
        return appPreferences;
    }

    public void setAppPreferences(AppSettings appPreferences) {
        this.appPreferences = appPreferences;
    }

    public PendingLink getPendingLink() {
        return pendingLink;
    }

    public void setPendingLink(PendingLink pendingLink) {
        this.pendingLink = pendingLink;
    }

    public MenuItem getMenuItemLang() {
        return menuItemLang;
    }

    public MenuItem getMenuEstablishment() {
        return menuEstablishment;
    }

    public DateFormat getDateFormatShort() {
        return dateFormatShort;
    }

    public DateFormat getDateFormatMedium() {
        return dateFormatMedium;
    }

    public DateFormat getDateFormatLong() {
        return dateFormatLong;
    }

    /** Whether f is the screen shown in the container. */
    public boolean isCurrentFragment(Fragment f) {
        return getSupportFragmentManager().findFragmentById(R.id.fragment_container) == f;
    }
}
