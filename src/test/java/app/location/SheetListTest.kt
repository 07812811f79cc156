/*
 * Opens categories from home and checks which fragment and which sheet titles follow. Sheet
 * categories open SheetsFragment, and categories of categories open CategoriesFragment. Hades
 * sheets are fetched once and then reused from the cache. Taxonomy chips toggle a filter on the
 * list, and agenda lists switch between upcoming and past. One list is sorted by distance once a
 * location is passed to the host. Another shows a linked ad that opens its target sheet. Rows are
 * found by their visible texts, and the 2000dp height keeps every row laid out.
 */
package app.location

import android.graphics.drawable.GradientDrawable
import android.location.Location
import android.view.View
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import app.base.LocationActivity
import app.categories.CategoriesFragment
import app.clicks.OnClickManager
import app.orders.DistanceFormatter
import app.sheet.SheetFragment
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.mirivia.papyrus.R
import backend.BackendStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import support.Content
import support.Host

/** Categories and sheet lists: sub-categories, a category's sheets, Hades sheets, taxonomy chips, past/upcoming. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class SheetListTest {
    @Before
    fun setUp() = Host.reset()

    @Test
    fun categoryOpensItsSubCategoriesOrItsSheetList() {
        val host = Content.openHome()
        // a category of sheets on home: its list
        assertTrue(Content.tap(Content.screen(host), "Collections"))
        // A category that holds sheets opens SheetsFragment straight away.
        assertTrue(Host.shownFragment(host) is SheetsFragment)
        assertTrue(Content.texts(Content.screen(host)).containsAll(listOf("La salle des armures", "Les vitraux", "Le trésor")))
        // back home, a category of categories: its sub-categories, one of which opens its list
        host.onBackPressed()
        Content.settle()
        assertTrue(Content.tap(Content.screen(host), "Parcours"))
        // A category of categories opens CategoriesFragment first, and one of its entries then
        // opens a SheetsFragment.
        assertTrue(Host.shownFragment(host) is CategoriesFragment)
        assertTrue(Content.texts(Content.screen(host)).containsAll(listOf("Objets", "Rendez-vous")))
        assertTrue(Content.tap(Content.screen(host), "Objets"))
        assertTrue(Host.shownFragment(host) is SheetsFragment)
        assertTrue("Amphore" in Content.texts(Content.screen(host)))
    }

    @Test
    fun hadesCategoryListsItsFetchedSheetsThenItsCache() {
        val host = Content.openHome()
        assertTrue(Content.tap(Content.screen(host), "Balades (Hades)"))
        // The Hades sheets arrive from a request, so the test waits for both titles instead of
        // reading the screen at once.
        assertTrue(Host.settle { Content.texts(Content.screen(host)).containsAll(listOf("Balade du Val", "Promenade des coteaux")) })
        assertTrue(Content.tap(Content.screen(host), "Balade du Val"))
        assertTrue(Host.shownFragment(host) is app.sheet.SheetFragment)
        // The sheet text is compared after trimming, since it may carry surrounding whitespace.
        assertTrue(Content.texts(Content.screen(host)).any { it.trim() == "Le long de la rivière." })
        // again within the cache time: the stored sheets, no new request
        host.onBackPressed()
        // Two back presses are needed: the first leaves the sheet and the second leaves the list.
        host.onBackPressed()
        Content.settle()
        assertTrue(Content.tap(Content.screen(host), "Balades (Hades)"))
        assertTrue(Content.texts(Content.screen(host)).containsAll(listOf("Balade du Val", "Promenade des coteaux")))
        // A single recorded request for /api/hades shows that the second opening came from the
        // cache.
        assertEquals(1, BackendStandIn.received["/api/hades"]!!.size)
    }

    @Test
    fun taxonomyChipFiltersTheList() {
        val host = Content.openHome()
        OnClickManager.openCategoryById(host, "701")
        Content.settle()
        assertTrue("Amphore" in Content.texts(Content.screen(host)))
        // Antiquité: Arbalète has it, Amphore (Moyen Âge) hasn't
        assertTrue(Content.tap(Content.screen(host), "Antiquité"))
        val texts = Content.texts(Content.screen(host))
        assertTrue("Arbalète" in texts)
        assertFalse("Amphore" in texts)
        // tapped again: the whole list
        assertTrue(Content.tap(Content.screen(host), "Antiquité"))
        assertTrue("Amphore" in Content.texts(Content.screen(host)))
    }

    @Test
    fun datedListSwitchesBetweenUpcomingAndPast() {
        val host = Content.openHome()
        OnClickManager.openCategoryById(host, "702")
        Content.settle()
        var texts = Content.texts(Content.screen(host))
        assertTrue(texts.containsAll(listOf("Visite guidée : le trésor", "Nuit des musées")))
        // The list opens on upcoming items, so a past event is not in it yet.
        assertFalse("Conférence : les fouilles" in texts)
        // The past button swaps the list, so the upcoming items leave it.
        Content.screen(host).findViewById<View>(R.id.buttonAgendaPast).performClick()
        Content.settle()
        texts = Content.texts(Content.screen(host))
        assertTrue(texts.containsAll(listOf("Conférence : les fouilles", "Atelier : la céramique")))
        assertFalse("Visite guidée : le trésor" in texts)
    }

    @Test
    fun distanceSortedListShowsTheDistancesOnceTheLocationIsKnown() {
        val host = Content.openHome()
        assertTrue(Content.tap(Content.screen(host), "Parcours"))
        assertTrue(Content.tap(Content.screen(host), "Lieux"))
        // a fix near the station, as the fused provider hands it to the host's location observer
        val here = Location("fused").apply { latitude = 50.6300; longitude = 5.5680 }
        // The field is declared on LocationActivity, not on the host's own class, so it is looked
        // up there and opened by reflection.
        val observer = LocationActivity::class.java.getDeclaredField("mUserLocationLifecycleObserver").apply { isAccessible = true }.get(host)
        val callback = observer.javaClass.getDeclaredField("locationCallback").apply { isAccessible = true }.get(observer) as LocationCallback
        // The location result is handed straight to the observer's callback, just as the provider
        // would deliver it.
        callback.onLocationResult(LocationResult.create(listOf(here)))
        Content.settle()
        // nearest first, each with its distance
        fun distance(lat: Double, lng: Double) = DistanceFormatter.formatDistance(host, 50.6300, 5.5680, lat, lng)
        // Titles and distances alternate row by row. The station, at about 0.6 km, comes before
        // the bridge, at about 1.6 km.
        assertEquals(listOf("Gare des Guillemins", distance(50.6244, 5.5667), "Pont des Arches", distance(50.6438, 5.5797)),
            Content.texts(Content.screen(host)))
        // the distance reads on its badge, which takes the app's colour
        val badge = Content.screen(host).findViewById<TextView>(R.id.textViewSheetDistance)
        val fill = (badge.background as GradientDrawable).color!!.defaultColor
        // The badge's text colour must keep at least a 4.5 contrast ratio against its fill,
        // whatever the app colour is.
        assertTrue(ColorUtils.calculateContrast(badge.currentTextColor, fill) >= 4.5)
    }

    @Test
    fun categoryAdShowsInItsListAndOpensItsTarget() {
        val host = Content.openHome()
        assertTrue(Content.tap(Content.screen(host), "Collections"))
        // the ad linked to Collections, in its list's pager
        val pager = Content.screen(host).findViewById<ViewPager>(R.id.viewPagerAds)
        assertTrue(pager.isShown)
        // Only one ad is linked to Collections, so the pager has one page.
        assertEquals(1, pager.adapter!!.count)
        // The pager's first child is the ad page, and clicking it opens the ad's target sheet.
        pager.getChildAt(0).performClick()
        Content.settle()
        assertTrue(Host.shownFragment(host) is SheetFragment)
        assertTrue(Content.texts(Content.screen(host)).joinToString().contains("Orfèvrerie religieuse et pièces de monnaie."))
    }
}
