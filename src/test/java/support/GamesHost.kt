package support

import android.view.View
import android.widget.SearchView
import app.dao.RealmDao
import app.download2.findAppByCode
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.mirivia.app720.app.AppActivity
import com.mirivia.app720.apps.AppsActivity
import com.mirivia.app720.splash.SplashActivity
import com.mirivia.papyrus.R
import io.realm.Realm
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** App 1 (MUSEE) installed as a user does, Claire (users.json) signed in, then the host opened on a link. */
object GamesHost {
    fun open(type: String?, id: String?): AppActivity {
        val realm = Realm.getDefaultInstance()
        Musee.install()
        realm.executeTransaction { RealmDao(it).userDao.replaceUser(501, "claire.dubois@example.org", "Claire", "Dubois", 1, null, null) }
        return reopen(type, id)
    }

    /** The host opened again (as a notification opens it), with a link. */
    fun reopen(type: String?, id: String?): AppActivity {
        val host = Host.launch(AppActivity::class.java, AppActivity.createIntent(RuntimeEnvironment.getApplication(), type, id))
        Host.settle(300)
        return host
    }
}
