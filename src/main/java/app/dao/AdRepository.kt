/*
 * Builds Realm queries over stored content banners for each placement. Every public query starts
 * from all banners and narrows them with the private companion filters: by display type, active
 * flag, a date window around the current time and, where given, a category or sheet id. findById
 * narrows by id instead of type and runs the query itself. The other methods return unexecuted
 * queries, so the caller decides when to fetch or observe results.
 */
package app.dao

import app.model.ContentBanner
import io.realm.Realm
import io.realm.RealmQuery
import java.util.Date

class AdRepository(private val dao: RealmDao) {

    companion object {

        private fun queryAds(realm: Realm): RealmQuery<ContentBanner> {
            return realm.where(ContentBanner::class.java)
        }

        private fun filterActive(from: RealmQuery<ContentBanner>): RealmQuery<ContentBanner> {
            return from.equalTo(ContentBanner::active.name, true)
        }

        private fun filterDisplayType(
            from: RealmQuery<ContentBanner>,
            bannerType: String
        ): RealmQuery<ContentBanner> {
            return from.equalTo(ContentBanner::displayType.name, bannerType)
        }

        // Keeps only ads whose "from"/"to" range contains the given date.
        private fun filterBetweenDates(
            fromBanner: RealmQuery<ContentBanner>,
            now: Date = Date()
        ): RealmQuery<ContentBanner> {
            // Both bounds are inclusive, so a banner whose "to" equals now still matches. The
            // default now is read when the query is built, not when it runs, so a query kept and
            // run later still uses the earlier time.
            return fromBanner.lessThanOrEqualTo("from", now).greaterThanOrEqualTo("to", now)
        }

        private fun filterId(from: RealmQuery<ContentBanner>, id: Long): RealmQuery<ContentBanner> {
            return from.equalTo(ContentBanner::id.name, id)
        }

        private fun filterCategoryId(
            from: RealmQuery<ContentBanner>,
            value: String
        ): RealmQuery<ContentBanner> {
            // Filtering through the categories link keeps a banner when any one of its linked
            // categories has this id.
            return from.equalTo("${ContentBanner::categories.name}.id", value)
        }

        private fun filterSheetId(
            from: RealmQuery<ContentBanner>,
            value: String
        ): RealmQuery<ContentBanner> {
            // Like the category filter, this matches when any linked sheet has the id.
            return from.equalTo("${ContentBanner::sheets.name}.id", value)
        }

    }

    fun findById(id: Long): ContentBanner? {
        // Returns null when no banner has the id, or when one exists but is inactive or outside
        // its date window.
        return queryAds(dao.realm)
            .run { filterId(this, id) }
            .run { filterActive(this) }
            .run { filterBetweenDates(this) }
            .findFirst()
    }


    fun queryByCategory(categoryId: String): RealmQuery<ContentBanner> {
        // Realm query conditions chained this way combine with AND, so the order of these filters
        // does not change the result.
        return queryAds(dao.realm)
            .run { filterDisplayType(this, ContentBanner.CATEGORY_TYPE) }
            .run { filterActive(this) }
            .run { filterBetweenDates(this) }
            .run { filterCategoryId(this, categoryId) }
    }

    fun querySliders(): RealmQuery<ContentBanner> {
        return queryAds(dao.realm)
            .run { filterDisplayType(this, ContentBanner.SLIDER_TYPE) }
            .run { filterActive(this) }
            .run { filterBetweenDates(this) }
    }

    fun queryFullCategory(categoryId: String): RealmQuery<ContentBanner> {
        return queryAds(dao.realm)
            .run { filterDisplayType(this, ContentBanner.FULL_CATEGORY_TYPE) }
            .run { filterActive(this) }
            .run {  filterBetweenDates(this) }
            .run { filterCategoryId(this, categoryId) }
    }

    fun queryCategoryListing(categoryId: String): RealmQuery<ContentBanner> {
        return queryAds(dao.realm)
            .run { filterDisplayType(this,ContentBanner.CATEGORY_LISTING_TYPE) }
            .run { filterActive(this) }
            .run { filterBetweenDates(this) }
            .run { filterCategoryId(this, categoryId) }
    }

    fun queryFullSheet(sheetId: String): RealmQuery<ContentBanner>  {
        return queryAds(dao.realm)
            .run { filterDisplayType(this, ContentBanner.FULL_SHEET_TYPE) }
            .run { filterActive(this) }
            .run { filterBetweenDates(this) }
            .run { filterSheetId(this, sheetId) }
    }

    // The same members under the other names callers use
    fun queryBannerAds(categoryId: String) = queryByCategory(categoryId)
    fun queryListAds(categoryId: String) = queryCategoryListing(categoryId)
    fun queryPopupAds(categoryId: String) = queryFullCategory(categoryId)
}
