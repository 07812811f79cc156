/*
 * Tests the user screens that Musee.install brings up over home, because that app requires a
 * login. Credentials go either through the LoginFragment's views (logIn) or through direct
 * UserFragment calls. The results are checked three ways: the CustomerProfile in Realm
 * (storedUser), the latest dialog's text, and what BackendStandIn recorded.
 * BackendStandIn.received holds each request's parsed parameters by path, while
 * BackendStandIn.queries holds the raw query strings. The tests check that passwords and codes
 * never appear in those query strings.
 */
package app.user

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import home.HomeFragment
import android.widget.SearchView
import app.download2.findAppByCode
import app.login.LoginFragment
import app.model.CustomerProfile
import backend.BackendStandIn
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.mirivia.app720.app.AppActivity
import com.mirivia.app720.apps.AppsActivity
import com.mirivia.app720.splash.SplashActivity
import com.mirivia.papyrus.R
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import support.Host
import support.Musee
import com.google.android.material.navigation.NavigationView

/** The user screens: log in, wrong password, recover and change a password. */
@RunWith(RobolectricTestRunner::class)
class UserJobsTest {
    private val realm get() = Realm.getDefaultInstance()

    @Before
    fun setUp() = Host.reset()

    /** App 1 installed: it requires a login, so the user screen opens over home. */
    private fun installMusee(): UserFragment {
        val host = Musee.install()
        Host.settle(500)
        // The cast fails if any other fragment is shown, which is what asserts that a login is
        // required.
        return Host.shownFragment(host) as UserFragment
    }

    private fun logIn(user: UserFragment, email: String, password: String) {
        // single() requires exactly one LoginFragment among the user screen's child fragments.
        val login = user.childFragmentManager.fragments.filterIsInstance<LoginFragment>().single()
        val view = login.requireView()
        view.findViewById<EditText>(R.id.editTextEmail)!!.setText(email)
        view.findViewById<EditText>(R.id.editTextPassword)!!.setText(password)
        view.findViewById<View>(R.id.buttonSubmit)!!.performClick()
    }

    /**
     * Null when the latest dialog is not a MaterialDialog or has no content text.
     */
    private fun dialogText() = (ShadowDialog.getLatestDialog() as? MaterialDialog)?.contentView?.text?.toString()

    /**
     * findFirst() gives null when no profile is stored, which stands for logged out.
     */
    private fun storedUser() = realm.where(CustomerProfile::class.java).findFirst()

    @Test
    fun logInStoresTheUserAndTheDrawerLogsOut() {
        val user = installMusee()
        val host = user.requireActivity()
        logIn(user, "claire.dubois@example.org", "musee2024")
        assertTrue(Host.settle { storedUser() != null })
        // The backend's login reply carries the account's "id" as user_id, and that id becomes the
        // profile's id.
        assertEquals(501L, storedUser()!!.id)
        // single() also proves that exactly one login request was sent.
        assertEquals("musee2024", BackendStandIn.received["/api/user/login"]!!.single()["password"])
        // sent in the body, not in the address that servers and proxies log
        assertTrue(BackendStandIn.queries.none { "musee2024" in it })
        // the drawer's user item asks before logging out, once the host has taken the login in
        Host.settle(2_000)
        // Acts as a tap on the drawer's user item without opening the drawer.
        host.findViewById<NavigationView>(R.id.navigationView)!!.menu.performIdentifierAction(R.id.menu_user, 0)
        val logOut = host.getString(R.string.log_out)
        assertTrue(Host.settle { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.titleView?.text == logOut })
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        // Confirming the log out removes the stored profile.
        assertTrue(Host.settle { storedUser() == null })
    }

    @Test
    fun afterLogInTheDrawerOpensAndTheTitleIsHomes() {
        val user = installMusee()
        val host = user.requireActivity()
        val drawer = host.findViewById<DrawerLayout>(R.id.drawerLayout)!!
        // Before login the drawer is locked closed.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START))
        // nor is the search offered before signing in
        assertEquals(null, host.findViewById<View>(R.id.menu_search))
        logIn(user, "claire.dubois@example.org", "musee2024")
        assertTrue(Host.settle { Host.shownFragment(host) is HomeFragment })
        Host.settle(300)
        assertTrue(host.findViewById<View>(R.id.menu_search)!!.isShown)
        assertEquals("", host.findViewById<TextView>(R.id.textViewToolbarTitle)!!.text.toString())
        // the toolbar's menu button opens the drawer
        val toggle = ArrayList<View>()
        // The menu button is found by its nav_drawer_open content description; single() requires
        // exactly one match.
        host.findViewById<Toolbar>(R.id.toolbar)!!.findViewsWithText(toggle, host.getString(R.string.nav_drawer_open), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        toggle.single().performClick()
        // the drawer slides in as the window is drawn
        val canvas = Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888))
        // Each pass advances the clock by 50 and draws the window, so the drawer's slide can
        // progress.
        repeat(10) { support.Content.settle(50); host.window.decorView.draw(canvas) }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
    }

    @Test
    fun aWrongPasswordShowsItsError() {
        val user = installMusee()
        logIn(user, "claire.dubois@example.org", "wrong-password")
        val expected = user.getString(R.string.incorrect_password)
        // The backend answers "bad_password" for a wrong password, and the screen is expected to
        // show incorrect_password.
        assertTrue(Host.settle { dialogText() == expected })
        // A refused login stores nothing.
        assertEquals(null, storedUser())
    }

    @Test
    fun recoverThenChangeThePasswordWithTheCode() {
        val user = installMusee()
        // The code is sent to /api/user/recover, which stores a four-digit reset code on the
        // account; mailedResetCode stays null until then, so the settle waits for it.
        user.requestResetCode("claire.dubois@example.org")
        assertTrue(Host.settle { BackendStandIn.mailedResetCode(1, "claire.dubois@example.org") != null })
        val code = BackendStandIn.mailedResetCode(1, "claire.dubois@example.org")!!
        // change_password accepts only the stored reset code, then removes it and answers with the
        // account, as login does.
        user.changePassword("claire.dubois@example.org", code, "nouveau2025")
        // the changed password connects the user
        assertTrue(Host.settle { storedUser() != null })
        assertEquals(code, BackendStandIn.received["/api/user/change_password"]!!.single()["verification_code"])
        assertEquals("nouveau2025", BackendStandIn.received["/api/user/change_password"]!!.single()["password"])
        // Neither the new password nor even the verification_code parameter name may appear in any
        // query string.
        assertTrue(BackendStandIn.queries.none { "nouveau2025" in it || "verification_code" in it })
    }

    @Test
    fun registerConnectsTheNewUser() {
        val user = installMusee()
        // Registration gives the account an id one above the highest across all apps, and refuses
        // an e-mail the app already knows.
        user.register("marc.lambert@example.org", "visite2025", "Lambert", "Marc")
        assertTrue(Host.settle { storedUser()?.email == "marc.lambert@example.org" })
        assertEquals("visite2025", BackendStandIn.received["/api/user/register"]!!.single()["password"])
        // As at login, the password must travel in the body only.
        assertTrue(BackendStandIn.queries.none { "visite2025" in it })
    }
}
