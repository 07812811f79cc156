/*
 * Pins down how Realm behaves for the app's model classes. It covers query field names, paths
 * through lists, how nulls sort, primary-key errors, live results after a deletion, and the order
 * of async callbacks. Each test opens a fresh Realm under a random name, so no data carries over
 * between tests.
 */
package io.realm

import android.app.Application
import android.os.Looper
import app.model.CartItem
import app.model.CategorySelection
import app.model.Sheet
import app.model.Tag
import app.model.Toggle
import io.realm.exceptions.RealmPrimaryKeyConstraintException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Date
import java.util.UUID

/** The rules of the in-memory Realm the data layer rests on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RealmStoreTest {
    private lateinit var realm: Realm

    @Before
    fun open() {
        Realm.init(RuntimeEnvironment.getApplication())
        // A random UUID as the name gives every test its own empty Realm.
        realm = Realm.getInstance(RealmConfiguration.Builder().name(UUID.randomUUID().toString()).build())
    }

    /**
     * Builds a sheet inside the caller's transaction. Its title search text ends in its id, it
     * gets one category selection, and it gets one tag in groupsOneOf when a group is given.
     */
    private fun sheet(r: Realm, id: String, visible: Boolean, start: Date?, category: String, group: String? = null) =
        r.createObject(Sheet::class.java, id).apply {
            this.visible = visible
            titleSearch = "Château $id"
            startDate = start
            sheetCategories.add(r.createObject(CategorySelection::class.java).apply { categoryId = category })
            group?.let { groupsOneOf.add(r.createObject(Tag::class.java).apply { this.id = it }) }
        }

    @Test
    fun conditionsUseSchemaNamesAndPathsThroughLists() {
        realm.executeTransaction {
            sheet(it, "a", true, Date(1000), "c1", "g1")
            sheet(it, "b", true, null, "c2")
            sheet(it, "c", false, Date(3000), "c1")
        }
        fun ids(q: RealmQuery<Sheet>) = q.findAll().map { it.id }

        // "active" is the schema name of Sheet.visible
        assertEquals(listOf("a", "b"), ids(realm.where(Sheet::class.java).equalTo("active", true)))
        // A path through a list matches when any element matches, so a and c, both holding c1, are
        // found.
        assertEquals(listOf("a", "c"), ids(realm.where(Sheet::class.java).equalTo("sheetCategories.categoryId", "c1")))
        // b's start is null and c's 3000 is after 2000, while a's 1000 fails both conditions.
        assertEquals(listOf("b", "c"), ids(realm.where(Sheet::class.java)
            .beginGroup().isNull("dateStart").or().greaterThan("dateStart", Date(2000)).endGroup()))
        // Case.INSENSITIVE lets the upper-case text match the title of a, and active true rules
        // out c.
        assertEquals(listOf("a"), ids(realm.where(Sheet::class.java).equalTo("active", true)
            .contains("titleSearch", "CHÂTEAU A", Case.INSENSITIVE)))
        assertEquals(listOf("a"), ids(realm.where(Sheet::class.java).`in`("groupsOneOf.id", arrayOf("g1", "g2"))))
        // isEmpty on a list field matches the sheets with no tags.
        assertEquals(listOf("b", "c"), ids(realm.where(Sheet::class.java).isEmpty("groupsOneOf")))
        // nulls first ascending; ties keep insertion order
        assertEquals(listOf("c", "b"), ids(realm.where(Sheet::class.java)
            .sort(arrayOf("active", "dateStart"), arrayOf(Sort.ASCENDING, Sort.ASCENDING)).limit(2)))
        // Descending puts the null last: c (3000), a (1000), then b.
        assertEquals(listOf("c", "a", "b"), ids(realm.where(Sheet::class.java).sort("dateStart", Sort.DESCENDING)))
        // Only the schema name is accepted in a query; the Kotlin property name throws
        // IllegalArgumentException.
        assertTrue(runCatching { realm.where(Sheet::class.java).equalTo("visible", true) }.exceptionOrNull() is IllegalArgumentException)
    }

    @Test
    fun primaryKeysAndDeletionsKeepReferencesConsistent() {
        realm.executeTransaction {
            val s = sheet(it, "a", true, null, "c1")
            it.createObject(CartItem::class.java).sheet = s
        }
        // A second object with id a fails its transaction with a primary-key error.
        val failure = runCatching { realm.executeTransaction { it.createObject(Sheet::class.java, "a") } }.exceptionOrNull()
        assertTrue(failure is RealmPrimaryKeyConstraintException)

        // copyToRealmOrUpdate with an existing key overwrites that row and adds none.
        realm.executeTransaction { it.copyToRealmOrUpdate(Sheet(id = "a", title = "new")) }
        val stored = realm.where(Sheet::class.java).findAll()
        assertEquals(1, stored.size)
        assertEquals("new", stored[0].title)

        // These live results are evaluated again when the data changes, which is why the same
        // object is checked after the deletion.
        val results = realm.where(CartItem::class.java).isNull("sheet").findAll()
        assertTrue(results.isEmpty())
        realm.executeTransaction { stored[0].deleteFromRealm() }
        // the live results follow the deletion: the cart item's link reads null now
        assertEquals(1, results.size)
        assertNull(results[0].sheet)
        assertTrue(realm.where(Sheet::class.java).findAll().isEmpty())
    }

    @Test
    fun asyncTransactionCallsBackAfterTheListenersOnTheLooper() {
        val events = mutableListOf<String>()
        // Once the looper runs, the listener reports the async query's INITIAL state, and then an
        // UPDATE after each commit.
        val toggles = realm.where(Toggle::class.java).findAllAsync()
        toggles.addChangeListener { r, changes -> events += "${changes.state}:${r.size}" }
        fun runAsync(id: String) {
            var done = false
            realm.executeTransactionAsync({ it.createObject(Toggle::class.java, id) },
                { events += "success"; done = true }, { events += it.javaClass.simpleName; done = true })
            // The callbacks are posted to the main looper, so this polls up to 200 times 10 ms
            // apart, running the looper each time, about 2 s in all.
            repeat(200) { if (!done) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } }
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("INITIAL:0"), events)

        runAsync("t1")
        // The listener runs before the callback: the commit's UPDATE:1 is recorded before success.
        assertEquals(listOf("INITIAL:0", "UPDATE:1", "success"), events)

        runAsync("t1")
        // The same id again fails inside the async transaction. The error callback gets the
        // primary-key exception, and the results still hold one toggle.
        assertEquals("RealmPrimaryKeyConstraintException", events.last())
        assertEquals(1, toggles.size)
    }
}
