/*
 * Checks the data-layer repositories through RealmDao: each test writes inside executeTransaction,
 * then reads back through the same query methods and asserts on the ids, quantities and counts
 * they return. Per-app queries are given 7, the id of the AppSettings row made in setup.
 */
package app.dao

import android.app.Application
import android.util.LongSparseArray
import app.model.AppSettings
import app.model.CatalogItem
import app.model.Category
import app.model.FormElement
import app.model.Group
import app.model.Option
import app.model.Reading
import app.model.Section
import app.model.Selection
import app.model.Sheet
import app.model.Ticket
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Date
import java.util.UUID

/** Jobs of the data layer through the app's own repositories over the in-memory Realm. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DaoJobsTest {
    private lateinit var realm: Realm
    private lateinit var dao: RealmDao

    @Before
    fun open() {
        Realm.init(RuntimeEnvironment.getApplication())
        // A random name gives each test its own realm, so rows never carry over between tests.
        realm = Realm.getInstance(RealmConfiguration.Builder().name(UUID.randomUUID().toString()).build())
        dao = RealmDao(realm)
        // Per-app queries match on this row's id: a stat added without an id is found for app 7
        // and not for app 8.
        realm.executeTransaction { it.createObject(AppSettings::class.java).id = 7 }
    }

    @Test
    fun favouritesAreAddedListedAndSwapped() {
        realm.executeTransaction {
            it.createObject(Sheet::class.java, "s1").visible = true
            it.createObject(Category::class.java, "c1").enabled = true
            // The repeated sheet favourite must not add a second entry: the list below has s1 only
            // once.
            dao.getFavoriteDao().addFavorite(CatalogItem.getSheetKey(), "s1", null)
            dao.getFavoriteDao().addFavorite(CatalogItem.getCategoryKey(), "c1", null)
            dao.getFavoriteDao().addFavorite(CatalogItem.getSheetKey(), "s1", null)
        }
        fun listed() = dao.formDao.querySortedActiveFavorites(7).findAll().map { it.typeIdValue }
        // Listed in the order added, sheet before category.
        assertEquals(listOf("s1", "c1"), listed())

        realm.executeTransaction {
            dao.getFavoriteDao().swapFavorites(CatalogItem.getSheetKey(), "s1", null, CatalogItem.getCategoryKey(), "c1", null)
        }
        assertEquals(listOf("c1", "s1"), listed())
    }

    @Test
    fun cartItemQuantityFollowsTheAmountsPerOptions() {
        realm.executeTransaction { r ->
            r.createObject(Sheet::class.java, "p1").apply { visible = true; type = Sheet.PRODUCT_TYPE }
            r.createObject(Sheet::class.java, "p2").apply {
                visible = true
                type = Sheet.PRODUCT_TYPE
                productVariationsTypes.add(r.createObject(Selection::class.java).apply {
                    options.add(r.createObject(Reading::class.java).apply { setIdValue(5) })
                })
            }
            // Quantities add up per product and option set: 2 + 1 = 3 for p1, and 1 + 1 = 2 for p2
            // with option 5.
            dao.getCartItemDao().updateCartItem("p1", 2, emptyList())
            dao.getCartItemDao().updateCartItem("p1", 1, emptyList())
            dao.getCartItemDao().updateCartItem("p2", 1, listOf(5L))
            dao.getCartItemDao().updateCartItem("p2", 1, listOf(5L))
        }
        fun quantities() = dao.cartDao.queryActiveSheets().findAll().map { it.sheetId to it.quantity }
        assertEquals(listOf("p1" to 3, "p2" to 2), quantities())

        // A change of -3 brings p1 to 0, which leaves it out of the active list instead of showing
        // it with quantity 0.
        realm.executeTransaction { dao.getCartItemDao().updateCartItem("p1", -3, emptyList()) }
        assertEquals(listOf("p2" to 2), quantities())
    }

    @Test
    fun categoryWithCodeIsListedOnceUnlockedByItsCode() {
        realm.executeTransaction {
            // The category is enabled and lists sheets, so its lock code is the only thing the two
            // unlock attempts vary.
            it.createObject(Category::class.java, "c1").apply { enabled = true; code = "1234"; childrenType = Category.CHILDREN_SHEETS }
        }
        fun unlocked() = dao.deviceDao.queryUnlockedCategories().findAll().map { it.id }
        // A wrong code leaves the category locked, so the list stays empty.
        realm.executeTransaction { dao.deviceDao.unlockCategory("c1", "0000") }
        assertEquals(emptyList<String>(), unlocked())

        realm.executeTransaction { dao.deviceDao.unlockCategory("c1", "1234") }
        assertEquals(listOf("c1"), unlocked())
    }

    @Test
    fun statsAreKeptAndDeletedPerApp() {
        // sheet 1001 viewed in app 7 (the settings row)
        realm.executeTransaction { dao.getStatDao().addStat("page", 1001) }
        // A cutoff a minute ahead, so the stat just written falls before it.
        val later = Date(System.currentTimeMillis() + 60_000)
        // App 8 has no settings row and sees nothing; app 7 sees its one stat.
        assertEquals(0, dao.statDao.queryStatsBefore(8, later).count())
        assertEquals(1, dao.statDao.queryStatsBefore(7, later).count())

        // Deleting before the cutoff for app 7 also empties the unfiltered queryStats.
        realm.executeTransaction { dao.statDao.deleteStatsBefore(7, later) }
        assertEquals(0, dao.statDao.queryStats().count())
    }

    @Test
    fun formAnswersAreSavedAndDeletedByFormId() {
        realm.executeTransaction { r ->
            r.createObject(Ticket::class.java).apply {
                id = 3
                pages.add(r.createObject(Section::class.java).apply {
                    components.add(r.createObject(FormElement::class.java).apply { fieldId = 11; type = FormElement.getTextfieldType() })
                })
            }
            // The sparse array keys answers by field id; 11 matches the text field on the form's
            // page.
            dao.getFormDataDao().saveFormValues(3, LongSparseArray<String>().apply { put(11, "x") })
        }
        // The answer is stored as an Option whose description holds the typed text.
        assertEquals(listOf("x"), realm.where(Option::class.java).findAll().map { it.description })

        realm.executeTransaction { dao.formDataDao.deleteFormAnswers(3) }
        // Deleting form 3's answers removes both the Group and the Option rows the save made.
        assertEquals(0, realm.where(Group::class.java).count())
        assertEquals(0, realm.where(Option::class.java).count())
    }
}
