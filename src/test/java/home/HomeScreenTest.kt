package home

import app.model.Item
import backend.BackendStandIn
import com.google.android.material.tabs.TabLayout
import io.realm.Realm
import com.mirivia.papyrus.R
import org.json.JSONArray
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import support.Content
import support.Host
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Home: the app's categories, focus sheets and messages; the agenda tab. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class HomeScreenTest {
    @Before
    fun setUp() = Host.reset()

    @Test
    fun homeShowsTheCategoriesFocusSheetsAndMessages() {
        // messages are shown when the app turns them on (schema isTakeawayEnabled)
        val host = Content.openHome("isTakeawayEnabled")
        val home = Host.shownFragment(host) as HomeFragment
        // texts keeps only views that are shown, so sections that are hidden do not count.
        val texts = Content.texts(home.requireView())
        // the children of the first root category: every category of the app is under it
        assertTrue(texts.containsAll(listOf("Collections", "Expositions", "Infos pratiques", "Boutique", "Parcours", "Visiter",
            "Jeux et formulaires", "Autour du musée", "Balades (Hades)", "Agenda de la ville", "Services communaux")))
        // the focus sheets, and not the others
        assertTrue(texts.containsAll(listOf("La salle des armures", "Les vitraux")))
        // Only the focus sheets are listed, so this sheet's title must be absent.
        assertFalse("Le trésor" in texts)
        assertTrue("Bienvenue au musée" in texts)
    }

    @Test
    fun imioTilesOpenTheirSitesAndAreCounted() {
        val host = Content.openHome()
        // the agenda site is a listing: its items as sheets
        assertTrue(Content.tap(Content.screen(host), "Agenda de la ville"))
        // Polls until the tapped tile has replaced the screen with the listing fragment.
        assertTrue(Host.settle { Host.shownFragment(host) is app.location.SheetsFragment })
        Content.settle()
        assertTrue(Content.texts(Content.screen(host)).containsAll(listOf("Concert d'été", "Une nouvelle salle au musée")))
        host.onBackPressed()
        Content.settle()
        // the services site is a navigation: its folders as categories
        assertTrue(Content.tap(Content.screen(host), "Services communaux"))
        assertTrue(Host.settle { Host.shownFragment(host) is app.categories.CategoriesFragment })
        Content.settle()
        assertTrue("Agenda de la ville" in Content.texts(Content.screen(host)))
        // each view counted: stored, or already sent by the host's cron
        val stored = Realm.getDefaultInstance().where(Item::class.java).findAll().map { it.type to it.id }
        // Each stats request carries an items field holding a JSON array of type and id objects,
        // and the pairs are flattened over all requests. orEmpty treats no request as nothing
        // sent.
        val sent = BackendStandIn.received["/api/stats/results"].orEmpty().flatMap {
            JSONArray(it["items"]).let { items -> (0 until items.length()).map { i -> items.getJSONObject(i).let { s -> s.getString("type") to s.getLong("id") } } }
        }
        // Either place counts, so the check holds whether or not the cron has sent the counts yet.
        assertTrue((stored + sent).containsAll(listOf("category" to 970L, "category" to 971L)))
    }

    @Test
    fun agendaListsUpcomingSheetsUnderMonthHeaders() {
        val host = Content.openHome("isNotificationsEnabled")
        val home = Host.shownFragment(host) as HomeFragment
        // Tab 1 holds the agenda, whose fragment is then read from the tabs adapter.
        home.requireView().findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        Content.settle()
        val texts = Content.texts(home.tabsAdapter.agendaFragment!!.requireView())
        // Formats in the default locale and upper-cases in it, the form the month header text is
        // expected to have. SimpleDateFormat without a locale argument also uses the default.
        fun month(time: Long) = SimpleDateFormat("MMMM yyyy").format(Date(time)).uppercase(Locale.getDefault())
        // March 2027: the guided tour (13th) then the workshop (20th)
        val march = texts.indexOf(month(1804896000000))
        assertTrue(march >= 0)
        assertTrue(march < texts.indexOf("Visite guidée du quartier"))
        assertTrue(texts.indexOf("Visite guidée du quartier") < texts.indexOf("Atelier de gravure"))
        // a past sheet isn't listed
        assertFalse("Conférence : les fouilles" in texts)
    }
}
