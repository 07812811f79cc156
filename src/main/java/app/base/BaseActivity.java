/*
 * Gives each activity its own RealmDao for its whole lifetime, and access to the application's
 * shared PreferenceManager. installApp starts a download through AppSyncTask. Its end comes back
 * through onUpdateState or onUpdateFailed, and both pass it to onAppUpdateState, an empty hook
 * that subclasses override. openAppsActivity and openAppFromLink start the next screen and finish
 * this one, so back doesn't return here.
 */
package app.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mirivia.app720.MyApplication;
import com.mirivia.app720.app.AppActivity;
import com.mirivia.app720.apps.AppsActivity;

import java.util.List;

import app.attrs.AppUpdateState;
import app.attrs.PreferenceManager;
import app.dao.RealmDao;
import app.sync.AppSyncTask;
import io.realm.Realm;

/**
 * The base of the app's activities: each holds one RealmDao while it lives, reaches the app's
 * preferences, opens the apps list or the content host, and takes the result of an app download
 * (AppSyncTask reports to it).
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * The only request code here; permissionsRequestCode returns this same value.
     */
    public static final int cameraPermissionRequestCode = 1010;

    private RealmDao dao;

    public static int permissionsRequestCode() {
        return cameraPermissionRequestCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, which may already recreate fragments that call getDao.
        dao = new RealmDao(Realm.getDefaultInstance());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm instance opened in onCreate; the dao must not be used after this point.
        dao.getRealm().close();
    }

    public RealmDao getDao() {
        return dao;
    }

    public MyApplication getMyApplication() {
        return (MyApplication) getApplication();
    }

    public PreferenceManager getPreferenceManager() {
        return getMyApplication().getPreferenceManager();
    }

    public void openAppsActivity() {
        startActivity(new Intent(this, AppsActivity.class));
        finish();
    }

    /** Opens the installed app, on the link this activity was started with, if any. */
    public void openAppFromLink() {
        Intent intent = getIntent();
        // getStringExtra gives null for each extra that the starting intent didn't carry.
        startActivity(AppActivity.createIntent(this, intent.getStringExtra(AppActivity.LINK_TYPE),
                intent.getStringExtra(AppActivity.LINK_ID)));
        finish();
    }

    /** Downloads and stores the app appId, then reports to onUpdateState. */
    public void installApp(List<String> languages, long appId, boolean showProgress, String appName) {
        AppSyncTask.Companion.install(this, languages, appId, showProgress, appName);
    }

    /** The end of a download started here; by default handed on to onAppUpdateState. */
    public void onUpdateState(AppUpdateState appUpdateState, long appId) {
        onAppUpdateState(appUpdateState, appId);
    }

    public void onUpdateFailed(long errorCode, long appId) {
        // The error code is not passed on; every failure reaches onAppUpdateState as FAILED.
        onAppUpdateState(AppUpdateState.FAILED, appId);
    }

    public void onAppUpdateState(AppUpdateState appUpdateState, long appId) {
    }

    /** A download couldn't start: no network (total and offline counts of what was asked). */
    public void onNoWifiNoMobile(long totalCount, long offlineCount) {
    }
}
