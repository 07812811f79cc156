/*
 * Opens search from the home toolbar and checks that the search field replaces the title, that
 * categories and sheets come back under separate headers, that an empty query shows the empty
 * text, and that back restores home. search types into the toolbar's SearchView and returns the
 * screen's texts in order, so assertions can rely on positions as well as on presence.
 */
package app.search

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import support.Content
import support.Host

/** The search: the toolbar's search action on home; categories and sheets found by words, the empty text on none. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class SearchTest {
    @Before
    fun setUp() = Host.reset()

    /**
     * setQuery with submit false only changes the text; the one-second settle lets the search
     * react before the texts are collected.
     */
    private fun search(host: AppActivity, words: String): List<String> {
        host.findViewById<SearchView>(R.id.searchViewToolbarSearch).setQuery(words, false)
        Content.settle(1000)
        return Content.texts(Content.screen(host))
    }

    @Test
    fun theToolbarSearchFindsACategoryThenASheetAndBackShowsTheTitle() {
        val host = Content.openHome()
        // the action says what it does
        assertEquals(host.getString(R.string.search), host.findViewById<TextView>(R.id.menu_search)!!.text.toString())
        host.findViewById<View>(R.id.menu_search)!!.performClick()
        Content.settle()
        assertTrue(Host.shownFragment(host) is SearchFragment)
        assertEquals(View.VISIBLE, host.findViewById<View>(R.id.searchViewToolbarSearch).visibility)
        assertEquals(View.GONE, host.findViewById<View>(R.id.textViewToolbarTitle).visibility)
        // An exact category name yields only the categories header and that category, with no
        // content header.
        assertEquals(listOf(host.getString(R.string.categories), "Objets"), search(host, "Objets"))
        assertTrue(search(host, "amphore").containsAll(listOf(host.getString(R.string.content), "Amphore")))
        // categories (Rendez-vous, Parcours) and sheets (Bouclier, Gourde...) found together: each group under its own header
        val both = search(host, "ou")
        assertEquals(host.getString(R.string.categories), both.first())
        // Rendez-vous lies after the categories header and before the content header, which places
        // categories ahead of sheets.
        assertTrue(both.indexOf("Rendez-vous") in 1 until both.indexOf(host.getString(R.string.content)))
        search(host, "")
        // An empty query hides the result list and shows the empty text instead of listing
        // everything.
        assertEquals(View.VISIBLE, Content.screen(host).findViewById<View>(R.id.textViewSearchEmpty).visibility)
        assertEquals(View.GONE, Content.screen(host).findViewById<View>(R.id.recyclerViewSearch).visibility)
        host.onBackPressed()
        Content.settle()
        assertTrue(Host.shownFragment(host) is home.HomeFragment)
        // Back swaps the toolbar back: title visible, search field gone.
        assertEquals(View.VISIBLE, host.findViewById<View>(R.id.textViewToolbarTitle).visibility)
        assertEquals(View.GONE, host.findViewById<View>(R.id.searchViewToolbarSearch).visibility)
    }
}
