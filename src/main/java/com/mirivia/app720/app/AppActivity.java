/*
 * Main screen of an installed app: a toolbar and start-side drawer above a fragment container
 * whose root is HomeFragment and whose other screens go on the back stack. onCreate loads the
 * app's settings row, builds the drawer from it, creates the view models and attaches lifecycle
 * observers. The drawer is locked while a required sign-in is missing. A link from the starting
 * intent is kept in pendingLink and opened once its target is stored, either right after creation
 * or after an update fetched with refresh. Navigation lets screens go back, reload or return to
 * the cart.
 */
package com.mirivia.app720.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.kittinunf.fuel.core.Request;
import com.google.android.material.navigation.NavigationView;
import com.mirivia.app720.app.lifecycles.App360UpdateLifecycle;
import com.mirivia.app720.app.lifecycles.CronLifecycle;
import com.mirivia.app720.app.lifecycles.UserApp360Lifecycle;
import com.mirivia.papyrus.R;

import java.text.DateFormat;
import java.util.List;

import app.attrs.AppUpdateState;
import app.base.BackHandler;
import app.host.MapHost;
import app.base.LocationActivity;
import app.basket.CartFragment;
import app.clicks.OnClickManager;
import app.download2.AppCategoryQueriesKt;
import app.games.sheet.BaseSheetFragment;
import app.model.AppSettings;
import app.search.SearchFragment;
import app.sync.AppSyncTask;
import app.translation.MainAppViewModel;
import geofence.GeofenceViewModel;
import home.HomeFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import location.UserLocationViewModel;

/**
 * The content host: shows the installed app's screens in R.id.fragment_container, under a toolbar
 * and a navigation drawer, and opens the link it was started with (a notification's sheet,
 * category, message ...).
 */
public class AppActivity extends LocationActivity {
    /**
     * Intent extra keys filled by createIntent and read in onCreate.
     */
    public static final String LINK_TYPE = "link_type";
    public static final String LINK_ID = "link_id";
    public static final String STATE_ERROR_MESSAGE = "state_error_message";
    /** The request code of the background location permission. */
    public static final int requestCode = 2020;

    /** A link to open once the app is shown: its type (sheet, category, gallery, survey, message) and id. */
    public static final class PendingLink {
        public final String type;
        /**
         * May be null, in which case openPendingLink drops the link without opening anything.
         */
        public final String id;

        public PendingLink(String type, String id) {
            this.type = type;
            this.id = id;
        }
    }

    /** Moves between the screens of the container on behalf of the screens themselves. */
    public final class Navigation {
        /** Leaves the current screen. */
        public void goBack() {
            FragmentManager fm = getSupportFragmentManager();
            // With an empty back stack only Home is shown, so nothing happens rather than leaving
            // the activity.
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack();
            }
        }

        /** Nothing left to order: back to the (now empty) cart, or one screen back. */
        public void showEmptyState() {
            FragmentManager fm = getSupportFragmentManager();
            // popBackStack with flag 0 pops every entry above the one named by the cart's tag,
            // leaving the cart shown. This relies on the cart's back stack entry having that same
            // name.
            if (fm.findFragmentByTag(CartFragment.Companion.getTAG()) != null) {
                fm.popBackStack(CartFragment.Companion.getTAG(), 0);
            } else {
                goBack();
            }
        }

        /** The payment page was left unpaid: back to the cart. */
        public void onPaymentCancelled() {
            showEmptyState();
        }

        /**
         * The shown content changed under the screen: a sheet screen is opened again (its sheet
         * may now be of another type, or gone), any other screen rebuilds its view.
         */
        public void reload() {
            FragmentManager fm = getSupportFragmentManager();
            Fragment current = fm.findFragmentById(R.id.fragment_container);
            // Nothing is redone without a shown screen or while the activity is finishing.
            if (current == null || isFinishing()) {
                return;
            }
            if (current instanceof BaseSheetFragment && current.getArguments() != null) {
                // Sheet and category ids are read before goBack removes the screen. The sheet is
                // reopened only if it is still stored, so a deleted sheet just leaves the user one
                // screen back.
                String sheetId = current.getArguments().getString(BaseSheetFragment.Companion.getSheetIdKey());
                String categoryId = current.getArguments().getString(BaseSheetFragment.Companion.getCategoryIdKey());
                goBack();
                if (sheetId != null && getDao().getSheetDao().getById(sheetId) != null) {
                    OnClickManager.INSTANCE.openSheet(AppActivity.this, sheetId, categoryId,
                            OnClickManager.Transition.FROM_LEFT_TO_RIGHT, false, null, true, false);
                }
            } else {
                // Detaching and attaching the same fragment in one transaction recreates its view
                // while keeping the instance and its arguments. commitAllowingStateLoss avoids the
                // exception a plain commit throws once state has been saved.
                fm.beginTransaction().detach(current).attach(current).commitAllowingStateLoss();
            }
        }
    }

    /**
     * The app's settings row: the first result of queryAllCategories. It is read by the drawer,
     * toolbar, colours and language dialog.
     */
    private AppSettings appPreferences;
    /**
     * Set from the starting intent; cleared once opened or found unusable.
     */
    private PendingLink pendingLink;
    private MenuItem menuItemLang;
    private MenuItem menuEstablishment;
    private DateFormat dateFormatShort;
    private DateFormat dateFormatMedium;
    private DateFormat dateFormatLong;
    private MainAppViewModel mainAppViewModel;
    private GeofenceViewModel geofenceViewModel;
    private App360UpdateLifecycle updateLifecycle;
    private UserApp360Lifecycle userLifecycle;
    private final Navigation navigation = new Navigation();
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    /**
     * A null link type, as reload passes, makes onCreate keep no pending link; the literal "none"
     * does the same.
     */
    public static Intent createIntent(Context context, String linkType, String linkId) {
        return new Intent(context, AppActivity.class).putExtra(LINK_TYPE, linkType).putExtra(LINK_ID, linkId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app);
        // Read again after super.onCreate, replacing anything getAppPreferences loaded early for
        // restored screens.
        appPreferences = AppCategoryQueriesKt.queryAllCategories(getDao().getRealm()).findFirst();
        // These follow the default locale and are handed to screens through the getters below.
        dateFormatShort = DateFormat.getDateInstance(DateFormat.SHORT);
        dateFormatMedium = DateFormat.getDateInstance(DateFormat.MEDIUM);
        dateFormatLong = DateFormat.getDateInstance(DateFormat.LONG);
        String linkType = getIntent().getStringExtra(LINK_TYPE);
        if (linkType != null && !linkType.equals("none")) {
            pendingLink = new PendingLink(linkType, getIntent().getStringExtra(LINK_ID));
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is shown in textViewToolbarTitle, so the action bar's own title is hidden.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        drawerLayout = findViewById(R.id.drawerLayout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.nav_drawer_open, R.string.nav_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        NavigationView navigationView = findViewById(R.id.navigationView);
        menuItemLang = navigationView.getMenu().findItem(R.id.menu_language);
        menuEstablishment = navigationView.getMenu().findItem(R.id.menu_establishment);
        menuEstablishment.setTitle(appPreferences.readAppName());
        // Example: an app with a single language hides the language entry; two or more show it.
        menuItemLang.setVisible(appPreferences.readLanguages().size() > 1);
        navigationView.setNavigationItemSelectedListener(this::onDrawerItemSelected);
        applyStatusBarColor(appPreferences);

        mainAppViewModel = new ViewModelProvider(this, new MainAppViewModel.Factory(getApplicationContext(), getDao()))
                .get(MainAppViewModel.class);
        // mUserLocationViewModel comes from LocationActivity and is dereferenced here, so it must
        // exist once super.onCreate has run.
        mainAppViewModel.setLocation(mUserLocationViewModel.getUserLocation());
        // registers the stored conditions' geofences while a user is signed in
        geofenceViewModel = new ViewModelProvider(this, new GeofenceViewModel.Factory(getApplicationContext())).get(GeofenceViewModel.class);

        // The update and user observers are kept in fields because the drawer and the getters
        // below reach them directly.
        updateLifecycle = new App360UpdateLifecycle(this);
        getLifecycle().addObserver(updateLifecycle);
        getLifecycle().addObserver(new CronLifecycle(this));
        userLifecycle = new UserApp360Lifecycle(this);
        getLifecycle().addObserver(userLifecycle);

        // Runs after every back stack change, including pops, so a screen shown again gets its
        // title refreshed.
        getSupportFragmentManager().addOnBackStackChangedListener(this::onScreenShown);
        // On recreation the fragment manager restores the screens; the pending link is then opened
        // only by a later refreshed update.
        if (savedInstanceState == null) {
            // Home is the container's root, under the back stack.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new HomeFragment(), HomeFragment.Companion.getTag())
                    .commit();
            if (pendingLink != null) {
                // Deferred with post so the link opens after onCreate, not in the middle of
                // building the screen.
                getWindow().getDecorView().post(this::openPendingLink);
            }
        }
        // Must follow the drawer and toggle setup, since it sets their lock mode and indicator.
        updateToolbar();
    }

    /**
     * A screen shown again from the back stack (it kept its view, so it isn't resumed anew) gets
     * its title back, or is left when what it showed went away meanwhile.
     */
    private void onScreenShown() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (current instanceof MapHost) {
            MapHost host = (MapHost) current;
            // A map screen whose category changed meanwhile is popped instead of shown stale. The
            // pop fires this listener again for the screen underneath.
            if (host.isPendingCategoryUpdate()) {
                navigation.goBack();
            } else {
                ((TextView) findViewById(R.id.textViewToolbarTitle)).setText(host.getTitle());
            }
        } else if (current instanceof HomeFragment) {
            ((TextView) findViewById(R.id.textViewToolbarTitle)).setText(null);
        }
    }

    /**
     * Opens the link the activity was started with, once its content is stored; until then it
     * stays pending and is tried again after the next update.
     */
    private void openPendingLink() {
        PendingLink link = pendingLink;
        if (link == null || isFinishing()) {
            return;
        }
        // Without an id there is nothing to look up, so the link is dropped for good.
        if (link.id == null) {
            pendingLink = null;
            return;
        }
        // Sheet, gallery, category and message links wait until their target is stored: returning
        // keeps pendingLink set for the next refreshed update. Survey and unknown types are
        // consumed at once. Example: a message link whose entry is not yet in the history stays
        // pending; after getAppUpdate with refresh stores it, this runs again and opens the
        // detail.
        switch (link.type) {
            case "sheet":
            case "gallery":
                if (getDao().getSheetDao().getSheet(link.id) == null) {
                    return;
                }
                // Cleared before opening, so a later call cannot open the same link twice.
                pendingLink = null;
                OnClickManager.INSTANCE.openSheet(this, link.id, null,
                        OnClickManager.Transition.FROM_LEFT_TO_RIGHT, false, null, true, false);
                break;
            case "category":
                if (getDao().getDeviceDao().findActiveById(link.id) == null) {
                    return;
                }
                pendingLink = null;
                OnClickManager.INSTANCE.openCategoryById(this, link.id, false);
                break;
            case "survey":
                pendingLink = null;
                OnClickManager.INSTANCE.openDocumentsFragment(this);
                break;
            case "message":
                if (getDao().getHistoryDao().queryById(link.id).findFirst() == null) {
                    return;
                }
                pendingLink = null;
                OnClickManager.INSTANCE.openMessageDetail(this, link.id);
                break;
            default:
                pendingLink = null;
                break;
        }
    }

    /**
     * Handled entries return true, which lets the navigation view mark them; unknown ids return
     * false.
     */
    private boolean onDrawerItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_user) {
            userLifecycle.onUserLoggedIn();
        } else if (id == R.id.menu_ask_account_info) {
            userLifecycle.onUserLoggedOut();
        } else if (id == R.id.menu_delete_my_account) {
            userLifecycle.onUserInfoLoaded();
        } else if (id == R.id.menu_orders_history) {
            userLifecycle.onUserDisconnected();
        } else if (id == R.id.menu_language) {
            closeDrawer();
            showLanguageChoice();
        } else if (id == R.id.menu_establishment) {
            closeDrawer();
            openAppsActivity();
        } else if (id == R.id.menu_main_menu) {
            OnClickManager.INSTANCE.openMainMenu(this);
        } else if (id == R.id.menu_last_sheet) {
            OnClickManager.INSTANCE.openLastSheet(this);
        } else if (id == R.id.menu_reload) {
            closeDrawer();
            OnClickManager.INSTANCE.reloadApp(this);
        } else if (id == R.id.menu_share) {
            OnClickManager.INSTANCE.shareApp(this);
        } else if (id == R.id.menu_report_bug) {
            OnClickManager.INSTANCE.sendBugReport(this);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        return true;
    }

    /** No search while the drawer is locked: the app waits for its user to sign in. */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // updateToolbar calls invalidateOptionsMenu, so this runs again whenever the lock mode
        // changes.
        menu.findItem(R.id.menu_search).setVisible(drawerLayout.getDrawerLockMode(GravityCompat.START) == DrawerLayout.LOCK_MODE_UNLOCKED);
        return super.onPrepareOptionsMenu(menu);
    }

    /** The search action shows the toolbar's search view in place of the title, over the search screen. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.menu_search) {
            return super.onOptionsItemSelected(item);
        }
        // If the search screen is already shown, the tap is consumed without adding another one.
        if (!(getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SearchFragment)) {
            findViewById(R.id.textViewToolbarTitle).setVisibility(View.GONE);
            findViewById(R.id.searchViewToolbarSearch).setVisibility(View.VISIBLE);
            OnClickManager.INSTANCE.replaceFragment(this, new SearchFragment(), SearchFragment.Companion.getTag(),
                    OnClickManager.Transition.FROM_LEFT_TO_RIGHT, false);
        }
        return true;
    }

    /** Lets the user pick one of the app's languages; the app is then downloaded again in it. */
    private void showLanguageChoice() {
        final List<String> languages = appPreferences.readLanguages();
        final long appId = appPreferences.readRowId();
        new MaterialDialog.Builder(this)
                .title(R.string.nav_language)
                .items(languages)
                .itemsCallbackSingleChoice(languages.indexOf(getPreferenceManager().getLanguageFor(appId)),
                        (dialog, view, which, text) -> {
                            String language = languages.get(which);
                            // Picking the current language does nothing; any other starts a full
                            // download through reload, which restarts the activity.
                            if (!language.equals(getPreferenceManager().getLanguageFor(appId))) {
                                reload(appId, language, appPreferences.readAppName());
                            }
                            return true;
                        })
                .negativeText(android.R.string.cancel)
                .show();
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawer();
            return;
        }
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Scans from the most recently added fragment. Only the topmost visible one may consume
        // back, and the scan stops there even when it doesn't handle it.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment.isVisible()) {
                if (fragment instanceof BackHandler && ((BackHandler) fragment).onBackPressed()) {
                    return;
                }
                break;
            }
        }
        // Otherwise one screen is popped, or the activity finishes when only Home remains.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    /**
     * Asks the backend for what changed since timestamp and stores it; with refresh, the pending
     * link is opened afterwards. Returns the request, which the caller may cancel.
     */
    public Request getAppUpdate(long appId, long timestamp, String language, final boolean refresh, String appName,
                                final Function1<? super AppUpdateState, Unit> callback) {
        // The blocking dialog appears only for a refreshed first download: refresh with timestamp
        // 0 shows it, while a later timestamp runs silently.
        final MaterialDialog dialog = refresh && timestamp == 0L
                ? new MaterialDialog.Builder(this).title(appName).content(R.string.recovery_data)
                        .progress(true, 0).cancelable(false).show()
                : null;
        return AppSyncTask.Companion.fetch(this, appId, timestamp, language, true, null, state -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            // After a refreshed update that did not fail, the pending link is retried, since its
            // target may now be stored.
            if (refresh && state != AppUpdateState.FAILED) {
                openPendingLink();
            }
            callback.invoke(state);
            return Unit.INSTANCE;
        });
    }

    /** Downloads the whole app again (in language), then shows it afresh. */
    public void reload(long appId, String language, String appName) {
        // Timestamp 0 asks for everything. Whatever the resulting state, a new AppActivity without
        // a link replaces this one, unless this one is finishing.
        final MaterialDialog dialog = new MaterialDialog.Builder(this).title(appName).content(R.string.recovery_data)
                .progress(true, 0).cancelable(false).show();
        AppSyncTask.Companion.fetch(this, appId, 0L, language, false, null, state -> {
            dialog.dismiss();
            if (!isFinishing()) {
                startActivity(createIntent(this, null, null));
                finish();
            }
            return Unit.INSTANCE;
        });
    }

    /** Read on first use: screens restored by super.onCreate (after a rotation) ask for it before onCreate sets it. */
    public AppSettings getAppPreferences() {
        if (appPreferences == null) {
            appPreferences = AppCategoryQueriesKt.queryAllCategories(getDao().getRealm()).findFirst();
        }
        return appPreferences;
    }

    public void setAppPreferences(AppSettings appPreferences) {
        this.appPreferences = appPreferences;
    }

    public AppSettings getAppSettings() {
        // Unlike getAppPreferences, this returns the field as it stands, which is null before
        // onCreate or getAppPreferences sets it.
        return appPreferences;
    }

    /** The app's main colour (its background colour setting). */
    public int getAppColor() {
        try {
            // Falls back to the flavour's main colour when the stored string cannot be parsed.
            return Color.parseColor(appPreferences.getBackgroundColor());
        } catch (IllegalArgumentException e) {
            return ContextCompat.getColor(this, R.color.flavor_main_color);
        }
    }

    public MainAppViewModel getMainAppViewModel() {
        return mainAppViewModel;
    }

    public GeofenceViewModel getGeofenceViewModel() {
        return geofenceViewModel;
    }

    public Navigation getNavigation() {
        return navigation;
    }

    public Navigation getNavigator() {
        return navigation;
    }

    public App360UpdateLifecycle getUpdateLifecycle() {
        return updateLifecycle;
    }

    public App360UpdateLifecycle getAppUpdateLifecycle() {
        return updateLifecycle;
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

    public UserLocationViewModel getLocationViewModel() {
        return getMUserLocationViewModel();
    }

    /**
     * Both this and findViewCached call findViewById directly; nothing is cached here.
     */
    public View findCachedViewById(int id) {
        return findViewById(id);
    }

    public View findViewCached(int id) {
        return findViewById(id);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /** The status bar takes a darker shade of the app's colour. */
    public void applyStatusBarColor(AppSettings settings) {
        int color;
        try {
            color = Color.parseColor(settings.getBackgroundColor());
        } catch (IllegalArgumentException e) {
            color = ContextCompat.getColor(this, R.color.flavor_main_color);
        }
        // A 0.2 ratio mixes in 20% black: (255,128,64) becomes (204,102,51).
        getWindow().setStatusBarColor(ColorUtils.blendARGB(color, Color.BLACK, 0.2f));
    }

    /**
     * While the app requires a connected user and none is stored, the drawer is locked closed and
     * its toggle hidden; otherwise both are offered.
     */
    public void updateToolbar() {
        // Locked only when sign-in is required and no connected user is stored. Locked means
        // closed, with no drawer indicator and no search item.
        boolean locked = appPreferences.readUserConnectionRequired()
                && getDao().queryConnectedUsers().findFirst() == null;
        drawerLayout.setDrawerLockMode(locked ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
        drawerToggle.setDrawerIndicatorEnabled(!locked);
        drawerToggle.syncState();
        // Reruns onPrepareOptionsMenu so the search item follows the new lock mode.
        invalidateOptionsMenu();
    }

    /** Whether f is the screen shown in the container. */
    public boolean isCurrentFragment(Fragment f) {
        // Compares by identity with the fragment currently in the container.
        return getSupportFragmentManager().findFragmentById(R.id.fragment_container) == f;
    }
}
