/*
 * Inflates each listed generated view binding through reflection and asserts that an object comes
 * back; generated inflate methods throw when a layout lacks a view that the binding requires. The
 * theme is applied and Fresco initialized first, because the layouts depend on theme attributes
 * and on Fresco's views. A final inflate with attachToParent true checks that the root is added to
 * the parent and that an included binding is reachable.
 */
package app.ui.binding

import android.app.Activity
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.facebook.drawee.backends.pipeline.Fresco
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BindingsTest {
    @Test
    fun eachLayoutInflatesWithEveryViewItsBindingNeeds() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setTheme(com.mirivia.papyrus.R.style.AppTheme)
        // Inflating a Fresco view fails unless Fresco has been initialized, so this must come
        // before the loop.
        Fresco.initialize(activity)
        val inflater = LayoutInflater.from(activity)
        val parent = FrameLayout(activity)
        val bindings = listOf(
            AppsListingAppBinding::class.java, AppsListingRecentBinding::class.java, AppsListingTitleBinding::class.java,
            CategoriesFragmentBinding::class.java, FavoritesFragmentBinding::class.java, ListingAppsBinding::class.java,
            ListingAppsFragmentBinding::class.java, MixAdBinding::class.java, MixCategoryInlineBinding::class.java,
            MixContentNoLongerAvailableBinding::class.java, MixGalleryBinding::class.java, MixSheetBinding::class.java,
            MixTitleBinding::class.java, SearchViewBinding::class.java, SheetListingBinding::class.java, SheetsBinding::class.java,
            SplashBinding::class.java, TranslationBodyBinding::class.java, WallHorizontalBinding::class.java,
            WallLogBinding::class.java, WallMenuBinding::class.java, WallMessageBinding::class.java,
            WallMessageTitleBinding::class.java
        )
        for (type in bindings) {
            // javaPrimitiveType gives the primitive boolean rather than java.lang.Boolean, which
            // matches the generated static inflate signature.
            val binding = type.getMethod("inflate", LayoutInflater::class.java, android.view.ViewGroup::class.java, Boolean::class.javaPrimitiveType)
                .invoke(null, inflater, parent, false)
            assertNotNull(type.simpleName, binding)
        }
        val listing = ListingAppsBinding.inflate(inflater, parent, true)
        // With attachToParent true the root is added to parent, so its parent is that same
        // FrameLayout.
        assertSame(parent, listing.root.parent)
        assertNotNull(listing.templateTeacherPapyrus.title)
    }
}
