/*
 * Reads and writes Sheet records in a Realm database. Private helpers each add one condition or
 * sort to a RealmQuery, and the public query methods chain them in a fixed order: usually the
 * active flag, then category or id, then user-group filtering, then sorting. A second group of
 * methods records game state on a single sheet found by id, and resetSheet undoes it, including
 * deleting a saved image file. The two import methods rebuild sheets from Hades or Imio data under
 * one category, recompute date spans from occurrences, and then re-link favourite forms to the
 * stored sheets. All writes modify managed Realm objects, so callers must run them inside a write
 * transaction; the functions at the end only forward to these methods.
 */
package app.dao

import androidx.core.text.HtmlCompat
import app.download2.clearNestedRelations
import app.download2.filterByUserGroups
import app.download2.isAllowedForGroups
import app.model.AppKeys as DataSource
import app.model.AppSettings
import app.model.Address2
import app.model.Attachment
import app.model.Category
import app.model.CatalogItem
import app.model.CategorySelection
import app.model.Event
import app.model.ImageSheet
import app.model.Link2
import app.model.Location2
import app.model.Reference
import app.model.Sheet
import app.sheet.model.Sheet as HadesSheet
import app.sheet.model.SheetItem as ImioSheet
import app.sheet.model.ItemType
import io.realm.Realm
import io.realm.RealmQuery
import io.realm.Sort
import text.DiacriticsRemover
import java.io.File
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Holds no state of its own: every query starts from dao.realm, so the returned queries and
 * objects belong to that Realm instance and must be used on the thread that owns it.
 */
class SheetRepository(private val dao: RealmDao) {

    // helpers : composition de requêtes de recherche
    private fun querySheets(realm: Realm) =
        realm.where(Sheet::class.java)

    /**
     * Only sheets flagged active pass. queryFocus, queryById, findByCategoryAndCode and
     * queryAppSource skip this filter, so they can return inactive sheets.
     */
    private fun filterActive(query: RealmQuery<Sheet>) =
        query.equalTo("active", true)

    /**
     * Compared with contains through the sheetCategories list, so one matching entry is enough for
     * a sheet to pass.
     */
    private fun filterByCategory(query: RealmQuery<Sheet>,categoryId: String) =
        query.contains("sheetCategories.categoryId", categoryId)

    private fun filterNotHidden(query: RealmQuery<Sheet>) =
        query.equalTo("hidden", false)

    /**
     * Keeps sheets that have dates and are not hidden from the agenda, and also sorts them.
     * Because asc and isAll are both true, sortByDate takes its ascending branch.
     */
    private fun filterAvailableForAgenda(query: RealmQuery<Sheet>) =
        sortByDate(query.equalTo("isDateAvailable", true).equalTo("hiddenFromAgenda", false),true,true)

    /**
     * The three contains tests sit inside one group, so a match in the title, the body or any tag
     * title is enough, and the group joins earlier conditions as a single AND term. titleSearch
     * and bodySearch are stored lowercased and without diacritics at import, so searchText must be
     * normalised the same way to match.
     */
    private fun filterBySearchText(query: RealmQuery<Sheet>, searchText: String) =
        query.beginGroup()
            .contains("titleSearch", searchText).or()
            .contains("bodySearch", searchText).or()
            .contains("tags.titleSearch", searchText)
            .endGroup()

    /**
     * Alphabetical order uses the normalised titleSearch rather than title, so accents and case do
     * not change the order.
     */
    private fun sortByTitle(query: RealmQuery<Sheet>) = query.sort( "titleSearch", Sort.ASCENDING)

    private fun filterById(query: RealmQuery<Sheet>, id: String) =
        query.equalTo("id", id)

    private fun filterFocus(query: RealmQuery<Sheet>) =
        query.equalTo("focus", true)

    /**
     * Keeps sheets with an empty code as well as those whose code equals the given one. For
     * example, with code "A", sheets whose code is "" or "A" pass and a sheet with "B" does not.
     */
    private fun filterByCode(query: RealmQuery<Sheet>, code: String) =
        query.beginGroup()
            .equalTo("code","")
            .or()
            .equalTo("code", code)
            .endGroup()


    /**
     * Unlike filterByCode, sheets with an empty code are excluded unless code itself is empty.
     */
    private fun filterByExactCode(query: RealmQuery<Sheet>, code: String) =
        query.equalTo("code", code)

    /**
     * A sheet passes when both dates are null, or when dateEnd is strictly before the moment of
     * the call. A sheet with only one date set and no earlier dateEnd is excluded. now is captured
     * when the query is built, so a query kept for later keeps that cut-off.
     */
    private fun filterEndedBeforeNow(query: RealmQuery<Sheet>): RealmQuery<Sheet> {
        val now = Date()

        return query.beginGroup()
            .beginGroup()
            .isNull("dateStart")
            .isNull("dateEnd")
            .endGroup()
            .or()
            .lessThan("dateEnd", now)
            .endGroup()
    }

    /**
     * Mirrors filterEndedBeforeNow, and undated sheets pass here too, so they appear in both the
     * past and the upcoming views. A dateEnd exactly equal to now passes neither filter, because
     * both comparisons are strict.
     */
    private fun filterEndingAfterNow(query: RealmQuery<Sheet>): RealmQuery<Sheet> {
        val now = Date()
        return query.beginGroup()
            .beginGroup()
            .isNull("dateStart")
            .isNull("dateEnd")
            .endGroup()
            .or()
            .greaterThan("dateEnd", now)
            .endGroup()
    }

    /**
     * Overlap test with inclusive bounds: a sheet passes when dateStart <= range end and dateEnd
     * >= range start, or when it has no dates at all. With a range from day 1 to day 7, a sheet
     * from day 5 to day 10 passes (5 <= 7 and 10 >= 1), while one from day 8 to day 9 fails (8 >
     * 7).
     */
    private fun filterByDateRange(
        query: RealmQuery<Sheet>,
        dateStart: Date,
        dateEnd: Date
    ): RealmQuery<Sheet> {
        // Cette fiche commence avant ou dans la période cible.
        // Exemple : start = 07/06, eventStart = 02/07 → OK (dans la période)
        // Ne sélectionne pas : start = 10/07, eventStart = 02/07 → NOK (hors période)
        // La fiche touche la période si elle finit après le début. "Cette fiche se termine après le début de la semaine, donc elle est incluse"
        return query.beginGroup()
            .beginGroup()
            .isNull("dateStart")
            .isNull("dateEnd")
            .endGroup()
            .or()
            .beginGroup()
            .lessThanOrEqualTo("dateStart", dateEnd)
            .greaterThanOrEqualTo("dateEnd", dateStart)
            .endGroup()
            .endGroup()
    }


    /**
     * Ascending focusSort; only queryFocusedActiveSorted uses it.
     */
    private fun sortByFocus(query: RealmQuery<Sheet>) = query.sort("focusSort", Sort.ASCENDING)

    /**
     * Maps a category sort type to a sort. SORT_MANUAL and any unrecognised value both leave the
     * query without a sort. isAll is only passed on to sortByDate and has no effect on the other
     * sort types.
     */
    private fun applySort(
        query: RealmQuery<Sheet>,
        sortType: String,
        isAll:Boolean
    ): RealmQuery<Sheet>{
        return if (sortType == Category.SORT_MANUAL) { // pas de modification de requête = tri par ordre manuel
            query
        } else if (sortType == Category.SORT_DATE_ASC) {
            sortByDate(query, true, isAll)
        } else if (sortType == Category.SORT_ALPHA) {
            query.sort("titleSearch", Sort.ASCENDING)
        } else if (sortType == Category.SORT_DATE_DESC) {
            sortByDate(query, false, isAll)
        } else if (sortType == Category.SORT_CREATED_ASC) {
            query.sort("created", Sort.ASCENDING)
        } else if (sortType == Category.SORT_CREATED_DESC) {
            query.sort("created", Sort.DESCENDING)
        } else {
            query
        }
    }

    /**
     * isAll inverts the requested direction: the ascending branch runs for asc with isAll, or for
     * descending without isAll. For example, SORT_DATE_ASC with period false gives isAll false, so
     * dates sort descending, and SORT_DATE_DESC with period false sorts ascending. isDateAvailable
     * is always the first key and ascending, so sheets without dates come before dated ones.
     */
    private fun sortByDate(
        query: RealmQuery<Sheet>,
        asc: Boolean,
        isAll:Boolean
    ) :RealmQuery<Sheet> {
        val query = if ((asc && isAll) || (!asc && !isAll)) {
            query.sort(
                arrayOf("isDateAvailable", "dateStart", "dateEnd"),
                arrayOf(Sort.ASCENDING, Sort.ASCENDING, Sort.ASCENDING)
            )
        } else {
            query.sort(
                arrayOf("isDateAvailable", "dateStart", "dateEnd"),
                arrayOf(Sort.ASCENDING, Sort.DESCENDING, Sort.DESCENDING)
            )


        }
        return query
    }

    /**
     * Builds the list query for one category, in this order: active, optionally not hidden,
     * category, then the pinned and featured conditions. The date window and period filter apply
     * only to date-sorted categories, followed by user groups, and finally sorting when idFiltered
     * is true. period true keeps upcoming sheets, false keeps ended ones, and null skips the
     * period filter and sorts as if it were false.
     */
    fun queryByCategory(
        category: Category, period: Boolean?,
        idFiltered: Boolean,
        hideHidden: Boolean
    ): RealmQuery<Sheet> {
        val realm = dao.realm

        var query = querySheets(realm)

        query = filterActive(query)

        // The result is not reassigned here, nor for the pinned and featured filters below.
        // RealmQuery adds conditions to the same object it returns, so these conditions still
        // apply to query.
        if (hideHidden) {
            filterNotHidden(query)
        }
        query = filterByCategory(query, category.id)

        // Pinned categories always drop sheets that ended before now. The period branch below
        // skips its own upcoming filter for them, so that condition is not added twice.
        if (category.pinned) {
            filterEndingAfterNow(query)
        }

        // Featured categories only show sheets with no code or with the code entered for the
        // category.
        if (category.featured) {
            filterByCode(query,category.codeSheetsEntered)
        }

        if (category.sortType == Category.SORT_DATE_ASC || category.sortType == Category.SORT_DATE_DESC){

            // The category's createdAt and updatedAt serve as the date window; when either is
            // null, no window is applied.
            val startDate = category.createdAt
            val endDate = category.updatedAt

            if (startDate != null && endDate != null) {
                query = filterByDateRange(query, startDate, endDate)
            }


            period?.let {
                // For a pinned category with period false, both the upcoming filter above and the
                // ended filter here apply. Their only common case is both dates null, so only
                // undated sheets can match.
                if (!it) {
                    query = filterEndedBeforeNow(query)
                } else if (!category.pinned) {
                    query = filterEndingAfterNow(query)
                }
            }
        }

        // filterByUserGroups, an extension from the download2 package, is applied after all
        // category conditions, to the query as built so far.
        query = query.filterByUserGroups()

        if (idFiltered) {
            // When idFiltered is false, the query is returned without any sort, even for
            // date-sorted categories.
            query = applySort(query, category.sortType, period?:false)
        }
        return query
    }

    /**
     * Returns focused sheets without checking active, hidden or user groups;
     * queryFocusedActiveSorted is the filtered variant.
     */
    fun queryFocus(): RealmQuery<Sheet> {
        val realm = dao.realm
        var query = querySheets(realm)
        query = filterFocus(query)
        return query
    }

    /**
     * Exact code match within a category, with no active or group check. An empty code finds only
     * sheets whose code is empty.
     */
    fun findByCategoryAndCode(categoryId:String,code:String): RealmQuery<Sheet> {
        val realm = dao.realm
        var query = querySheets(realm)
        query = filterByExactCode(query, code)
        query = filterByCategory(query, categoryId)
        return query
    }

    fun queryFocusedActiveSorted():RealmQuery<Sheet> {
        val realm = dao.realm
        var query = querySheets(realm)
        query = filterFocus(query)
        query = filterActive(query)
        query = query.filterByUserGroups()
        query = sortByFocus(query)
        return query
    }

    /**
     * Returns null when no active, group-filtered sheet has this id, or when isAllowedForGroups
     * rejects the sheet found.
     */
    fun findValidSheet(sheetId: String):Sheet? {
        return queryActiveById(sheetId).findFirst()?.takeIf { it.isAllowedForGroups() }
    }

    /**
     * Plain lookup by id with no active or group check; the getSheet, getById, byId and byIdAsync
     * forwarders all rely on it.
     */
    fun queryById(sheetId:String):RealmQuery<Sheet> {
        val realm = dao.realm
        var query = querySheets(realm)
        query = filterById(query, sheetId)
        return query
    }

    /**
     * Excludes the about-type sheet, inactive and hidden sheets, and sheets removed by the group
     * filter, then matches searchText and sorts alphabetically by titleSearch.
     */
    fun searchAbout(
        searchText: String
    ): RealmQuery<Sheet>{
        val realm = dao.realm
        var query = querySheets(realm).notEqualTo("type", Sheet.ABOUT_TYPE)
        query = filterActive(query)
        query = filterNotHidden(query)
        query = query.filterByUserGroups()
        query = filterBySearchText(query,searchText)
        query = sortByTitle(query)
        return query
    }

    /**
     * Only type and active are checked, so the hidden flag and group filtering do not affect the
     * about sheet.
     */
    fun queryAbout():RealmQuery<Sheet> {
        val realm = dao.realm
        var query = querySheets(realm).equalTo("type", Sheet.ABOUT_TYPE)
        query = filterActive(query)
        return query
    }

    fun queryActiveById(sheetId: String): RealmQuery<Sheet> {
        val realm = dao.realm
        var query = querySheets(realm)
        query = filterById(query, sheetId)
        query = filterActive(query)
        query = query.filterByUserGroups()
        return query
    }

    /**
     * Selects sheets whose source differs from the app's own id, with no active or group
     * filtering.
     */
    fun queryAppSource(): RealmQuery<Sheet> {
        return dao.realm.where(Sheet::class.java)
            .notEqualTo("source",DataSource.appId)
    }

    /**
     * gameDone is set by every game-writing method below and cleared by resetSheet. This query
     * therefore lists played sheets that are active and pass the group filter.
     */
    fun queryGameDone(): RealmQuery<Sheet> {
        val realm = dao.realm
        var query = realm.where(Sheet::class.java)
        query = filterActive(query)
        query = query.filterByUserGroups()
        return query.equalTo("gameDone", true)
    }

    /**
     * Builds the agenda feed: dated, not hidden from the agenda, not ended, group-filtered, and
     * sorted by date ascending through filterAvailableForAgenda. A positive nBufferRows caps the
     * number of rows; zero or a negative value returns all rows.
     */
    fun queryLimited(nBufferRows:Long): RealmQuery<Sheet> {
        val realm = dao.realm
        var query: RealmQuery<Sheet> = querySheets(realm)
        query = filterActive(query)
        query = filterAvailableForAgenda(query)
        query = filterEndingAfterNow(query)
        query = query.filterByUserGroups()
        if (nBufferRows > 0) {
            query = query.limit(nBufferRows)
        }
        return query
    }

    /**
     * Reads the sheet through dao.eventDao rather than querySheets. It only ever sets unlocked to
     * true, and only on an exact code match. A wrong code or an unknown id leaves the sheet
     * unchanged, and nothing here locks it again.
     */
    fun setCodeVerified(sheetId:String,code:String) {
        val sheet = dao.eventDao.queryById(sheetId).findFirst()

        sheet?.let {
            if (it.code == code) {
                it.unlocked = true
            }
        }
    }

    /**
     * The path is written only when it differs from the stored one; resetSheet later deletes the
     * file at this path.
     */
    fun setFilePath(sheetId:String,path: String) {
        val sheet = dao.realm.where(Sheet::class.java).equalTo("id",sheetId).findFirst()
        if (sheet != null) {
            if (sheet.gameImageSavedPath != path) {
                sheet.gameImageSavedPath = path
            }
        }
    }

    /**
     * Marks the sheet as played, makes gameSuccess equal to completed in both directions, and
     * stores the latest response. Each field is compared first, so unchanged values are not
     * written again. Nothing happens when no sheet has this id.
     */
    fun updateQuizResponse(sheetId:String,quizzUserResponse:String,completed: Boolean) {
        val sheet = dao.realm.where(Sheet::class.java).equalTo("id",sheetId).findFirst()
        sheet?.let {
            if (!it.gameDone) {
                it.gameDone = true
            }
            if (!it.gameSuccess && completed) {
                it.gameSuccess = true
            }
            else if (it.gameSuccess && !completed) {
                it.gameSuccess = false
            }
            if (it.gameUserResponse != quizzUserResponse) {
                it.gameUserResponse = quizzUserResponse
            }
        }
    }

    /**
     * Marks the sheet as played and stores score in gameMoveCount; gameSuccess is left as it was.
     */
    fun setScore(sheetId:String,score:Int) {
        val sheet = dao.realm.where(Sheet::class.java).equalTo("id",sheetId).findFirst()
        sheet?.let { sheet ->
            if (!sheet.gameDone) {
                sheet.gameDone = true
            }
            if (sheet.gameMoveCount != score) {
                sheet.gameMoveCount = score
            }
        }
    }

    /**
     * Works like setScore but also forces gameSuccess to true; it never sets it back to false.
     */
    fun markStarted(sheetId:String, score:Int) {
        val sheet = dao.realm.where(Sheet::class.java).equalTo("id",sheetId).findFirst()
        sheet?.let {
            if (!it.gameDone) {
                it.gameDone = true
            }
            if (!it.gameSuccess) {
                it.gameSuccess = true
            }
            if (it.gameMoveCount != score) {
                it.gameMoveCount = score
            }
        }
    }

    /**
     * Uses the same played and success handling as updateQuizResponse, then copies check states
     * onto the sheet's buttonQuizzAnswers by matching each answer title against pairs. Answers
     * with no matching pair keep their pinnedValue. If pairs holds a title twice, find returns the
     * first, so pairs [("A", true), ("A", false)] sets answer A to true.
     */
    fun setAnswerChecks(
        sheetId: String,
        pairs:List<Pair<String,Boolean>>,
        completed: Boolean
    ) {
        val sheet = dao.realm.where(Sheet::class.java).equalTo("id",sheetId).findFirst()

        sheet?.let {
            if (!it.gameDone) {
                it.gameDone = true
            }
            if (!it.gameSuccess && completed) {
                it.gameSuccess = true
            }
            else if (it.gameSuccess && !completed) {
                it.gameSuccess = false
            }
            it.buttonQuizzAnswers.forEach {
                val answer = pairs.find { a -> a.first == it.title }
                answer?.let { a ->
                    it.pinnedValue = a.second
                }
            }
        }
    }

    /**
     * Returns the sheet to its unplayed state. The saved image file is removed before the path is
     * cleared, because the path is the only reference kept to the file. A failed delete is
     * swallowed and the fields are reset anyway.
     */
    private fun resetSheet(sheet:Sheet) {
        sheet.gameSuccess = false
        sheet.gameMoveCount = 0

        if (sheet.gameImageSavedPath.isNotEmpty()) {
            val file = File(sheet.gameImageSavedPath)

            if (file.exists()) {
                try {
                    file.delete()
                }
                catch (e:Exception) {

                }
            }
        }
        sheet.gameImageSavedPath = ""
        sheet.gameUserResponse = ""
        sheet.gameDone = false
    }

    /**
     * Scans every sheet, active or not, and resets only those with gameDone set, so sheets never
     * played are not written.
     */
    fun clearAllSheets() {
        val sheets = dao.realm.where(Sheet::class.java).findAll()

        sheets.forEach {
            if (it.gameDone) {
                resetSheet(it)
            }
        }
    }

    /**
     * Does nothing when the id is unknown or the sheet was never played.
     */
    fun clearSheet(sheetId:String) {
        val sheet = dao.realm.where(Sheet::class.java).equalTo("id",sheetId).findFirst()
        if (sheet != null && sheet.gameDone) {
            resetSheet(sheet)
        }
    }

    /**
     * Replaces the Hades sheets of one category. The import runs only when the first AppSettings
     * record has the id idSettings and the category exists; otherwise nothing changes. Every Hades
     * sheet linked to the category is deleted first, so sheets missing from sheetsHades disappear,
     * and incoming sheets are then found or created by id and refilled.
     */
    fun importHadesSheets(
        idSettings: Long,
        sheetsHades: List<HadesSheet>,
        categoryId: String,
    ) {
        val settings = dao.realm.where(AppSettings::class.java).findFirst()
        if (settings != null && settings.id == idSettings) {
            val category = dao.realm.where(Category::class.java).equalTo("id", categoryId).findFirst()
            if (category != null) {

                val sheets = dao.realm.where(Sheet::class.java)
                    .equalTo("source", DataSource.hadesKey)
                    .equalTo("sheetCategories.categoryId", categoryId,)
                    .findAll()

                // clearNestedRelations is called on each sheet before deleteFromRealm removes it.
                sheets.forEach {
                    it.clearNestedRelations()
                    it.deleteFromRealm()
                }

                // The category's Hades data expires one hour after this import, measured from the
                // device clock at call time.
                val calendar = Calendar.getInstance()
                calendar.add(Calendar.HOUR_OF_DAY,1)

                category.dataHadesExpiredDate = calendar.time

                // expanded becomes true as soon as one address of any incoming sheet has both
                // latitude and longitude; an empty list gives false.
                category.expanded =
                    sheetsHades.any { it.addresses.any { ad -> ad.latitude != null && ad.longitude != null } }

                // A sheet with this id can still exist here if it came from another source or
                // category. It is then reused rather than created, and clearNestedRelations runs
                // on it before its lists are filled again.
                sheetsHades.forEach { sheetHades ->
                    val sheet = dao.realm.where(Sheet::class.java)
                        .equalTo("id", sheetHades.id)
                        .findFirst()
                        ?: dao.realm.createObject(Sheet::class.java, sheetHades.id)

                    sheet.clearNestedRelations()

                    sheet.source = DataSource.hadesKey

                    sheet.associated = true

                    // titleSearch and bodySearch hold diacritic-free, lowercased copies for
                    // filterBySearchText and sortByTitle, lowercased with the default locale. The
                    // body is first converted from HTML to text, so markup is not searchable.
                    sheet.titleSearch = DiacriticsRemover.removeDiacritics(sheetHades.title).toString().lowercase(Locale.getDefault())
                    sheet.title = sheetHades.title
                    sheet.reference = sheetHades.ref

                    sheet.bodySearch = DiacriticsRemover.removeDiacritics(HtmlCompat.fromHtml(sheetHades.description,HtmlCompat.FROM_HTML_MODE_LEGACY)).toString().lowercase(Locale.getDefault())
                    sheet.body = sheetHades.description

                    // Each sheet gets a new CategorySelection for this category with sortOrder 0.
                    val catSel = dao.realm.createObject(CategorySelection::class.java)
                    catSel.categoryId = categoryId
                    catSel.sortOrder = 0
                    sheet.sheetCategories.add(catSel)

                    sheet.type = Sheet.SHEET_TYPE

                    // All three image URIs take the same url, and only the image at position 0 is
                    // enabled.
                    sheetHades.images.forEach { imgHades ->
                        val image = dao.realm.createObject(ImageSheet::class.java)
                        image.imageNameValue = imgHades.name
                        image.imageUriValue = imgHades.url
                        image.previewUriValue = imgHades.url
                        image.imageHiUriValue = imgHades.url
                        image.isEnabledValue = imgHades.position == 0
                        image.sheetIdValue = sheetHades.id
                        image.setIndexValue(imgHades.position)
                        image.captionValue = imgHades.legend

                        sheet.photos.add(image)
                    }

                    sheetHades.websites.forEach { siteHades ->
                        val link = dao.realm.createObject(Link2::class.java)
                        link.url = siteHades.url
                        link.title = siteHades.title
                        link.order = siteHades.order
                        sheet.websites.add(link)
                    }

                    sheetHades.pdfs.forEach { attHades ->
                        val attachment = dao.realm.createObject(Attachment::class.java)
                        attachment.title = attHades.title
                        attachment.uri = attHades.uri
                        attachment.name = attHades.name
                        attachment.size = attHades.size
                        sheet.files.add(attachment)
                    }

                    sheetHades.mails.forEach { mail ->
                        val email = dao.realm.createObject(Location2::class.java)
                        email.addressValue = mail.address
                        email.titleValue = mail.title
                        email.setNumberValue(mail.number)
                        sheet.mails.add(email)
                    }

                    sheetHades.phones.forEach { phone ->
                        val ref = dao.realm.createObject(Reference::class.java)
                        ref.numberValue = phone.number
                        ref.titleValue = phone.title
                        ref.setIndexValue(phone.index)
                        sheet.phones.add(ref)
                    }

                    sheetHades.addresses.forEach { address ->
                        val location = dao.realm.createObject(Address2::class.java)
                        // The title falls back to address.title when societe is null, and a
                        // missing street number becomes an empty string. Coordinates end up as the
                        // incoming values, which may be null.
                        location.title = address.societe ?: address.title
                        location.country = address.countryIsoCode
                        location.city = address.city
                        location.latitude = null
                        location.longitude = null
                        location.street = address.street
                        location.street2 = ""
                        location.streetNumber = address.streetNumber ?: ""
                        location.zipcode = address.zipCode
                        location.floor = address.position
                        location.latitude = address.latitude
                        location.longitude = address.longitude
                        sheet.addresses.add(location)
                    }

                    // Event ids are the sheet id, an underscore and the position in the list; for
                    // example, sheet 42 with two occurrences gives 42_0 and 42_1.
                    sheetHades.occurrences.forEachIndexed { index, occurrence ->
                        val event = dao.realm.createObject(Event::class.java)
                        event.idValue = sheetHades.id+"_"+index
                        event.dateStartValue = occurrence.dateStart
                        event.dateEndValue = occurrence.dateEnd
                        event.titleValue = occurrence.title
                        event.noteValue = occurrence.note
                        sheet.occurrences.add(event)
                    }

                    // The sheet's date span runs from the earliest occurrence start to the latest
                    // occurrence end, even when occurrences leave gaps. For example, occurrences
                    // on days 3–4 and days 1–2 give start day 1 and end day 4. With no
                    // occurrences, the sheet is marked undated and both dates are cleared.
                    val allEvents = sheet.occurrences.takeIf { !it.isEmpty() }

                    if (allEvents != null) {
                        sheet.isDateAvailable = true
                        sheet.startDate = allEvents.minOf { it.dateStartValue }
                        sheet.endDate = allEvents.maxOf { it.dateEndValue }
                    } else {
                        sheet.isDateAvailable = false
                        sheet.startDate = null
                        sheet.endDate = null
                    }

                    sheet.visible = true

                }

                // Favourite forms of the sheet type are re-pointed after the import. Each gets the
                // record that eventDao finds for its typeIdValue, or null when none exists, since
                // sheets deleted above no longer back their links.
                val forms = dao.formDao.queryFavoritesByType(idSettings,CatalogItem.getSheetKey()).findAll()
                forms.forEach {
                    it.parentValue = dao.eventDao.queryById(it.typeIdValue).findFirst()
                }
            }
        }
    }

    /**
     * Imports Imio sheets into one category, under the same settings and category guards as
     * importHadesSheets. Existing sheets are not deleted first, so sheets missing from sheetsImio
     * stay stored. It also records on the category what kind of children it has and, when there is
     * exactly one sheet, that sheet's id.
     */
    fun importImioSheets(
        idSettings: Long,
        sheetsImio: List<ImioSheet>,
        categoryId: String,
        childrenType: String
    ) {
        val settings = dao.realm.where(AppSettings::class.java).findFirst()
        if (settings != null && settings.id == idSettings) {
            val category = dao.realm.where(Category::class.java).equalTo("id", categoryId).findFirst()
            if (category != null) {
                val sheetCategoryId = category.id
                // Imio categories pass on their categoryImioRootId, and any other category passes
                // its own id; the value is written to every imported sheet.
                val rootCatId = if (category.source == DataSource.imioKey) category.categoryImioRootId else category.id

                // One sheet gives TYPE_SHEET whatever its itemType. Several sheets that are all
                // organizations give CHILDREN_PRICES. Anything else, including an empty list,
                // takes childrenType from the caller.
                category.childrenTypeImio = when {
                    sheetsImio.size == 1 -> Category.TYPE_SHEET
                    sheetsImio.isNotEmpty() && sheetsImio.all { it.itemType == ItemType.organization } -> Category.CHILDREN_PRICES
                    else -> childrenType
                }

                // childIdImio keeps the single sheet's id and is cleared whenever the count is not
                // exactly one.
                if (sheetsImio.size == 1) {
                    category.childIdImio = sheetsImio[0].id
                }
                else if (category.childIdImio.isNotEmpty()) {
                    category.childIdImio = ""
                }

                val calendar = Calendar.getInstance()
                calendar.add(Calendar.HOUR_OF_DAY,1)

                category.dataImioExpiredDate = calendar.time
                category.expanded = sheetsImio.any { it.addresses.any { ad -> ad.latitude != null && ad.longitude != null } }


                sheetsImio.forEach { sheetImio ->
                    val sheet = dao.realm.where(Sheet::class.java)
                        .equalTo("id", sheetImio.id)
                        .findFirst()
                        ?: dao.realm.createObject(Sheet::class.java, sheetImio.id)

                    sheet.clearNestedRelations()

                    sheet.source = DataSource.imioKey
                    sheet.titleSearch = DiacriticsRemover.removeDiacritics(sheetImio.title).toString().lowercase(Locale.getDefault())
                    sheet.title = sheetImio.title

                    sheet.bodySearch = DiacriticsRemover.removeDiacritics(HtmlCompat.fromHtml(sheetImio.body,HtmlCompat.FROM_HTML_MODE_LEGACY)).toString().lowercase(Locale.getDefault())
                    sheet.body = sheetImio.body

                    val catSel = dao.realm.createObject(CategorySelection::class.java)
                    catSel.categoryId = sheetCategoryId
                    // Unlike the Hades import, the sort order within the category comes from the
                    // Imio position.
                    catSel.sortOrder = sheetImio.position
                    sheet.sheetCategories.add(catSel)

                    sheet.createdAt = sheetImio.created

                    // Featured Imio items are stored with NONE_TYPE rather than SHEET_TYPE.
                    sheet.type = if (sheetImio.isFeatured) Sheet.NONE_TYPE else Sheet.SHEET_TYPE

                    sheet.categoryImioRootId = rootCatId

                    sheetImio.photos.forEach { photo ->
                        val image = dao.realm.createObject(ImageSheet::class.java)
                        image.imageNameValue = photo.imageName
                        image.imageUriValue = photo.imageUri
                        image.previewUriValue = photo.previewUri
                        image.imageHiUriValue = photo.hiUri
                        image.isEnabledValue = photo.enabled
                        image.sheetIdValue = sheetImio.id
                        image.setIndexValue(photo.index)
                        image.captionValue = photo.caption
                        sheet.photos.add(image)
                    }

                    // Occurrences are built with the Event constructor and a null title, using the
                    // same id scheme as the Hades import: sheet id, underscore, index.
                    sheetImio.occurences.forEachIndexed { index, occurrence ->
                        sheet.occurrences.add(
                            Event(
                                sheetImio.id+"_"+index,
                                occurrence.dateStart,
                                occurrence.dateEnd,
                                null,
                                occurrence.note
                            )
                        )
                    }

                    // Same date-span rule as in the Hades import: earliest start, latest end, or
                    // undated when the list is empty.
                    val allEvents = sheet.occurrences.takeIf { !it.isEmpty() }

                    if (allEvents != null) {
                        sheet.isDateAvailable = true
                        sheet.startDate = allEvents.minOf { it.dateStartValue }
                        sheet.endDate = allEvents.maxOf { it.dateEndValue }
                    } else {
                        sheet.isDateAvailable = false
                        sheet.startDate = null
                        sheet.endDate = null
                    }

                    sheetImio.websites.forEach { siteImio ->
                        val link = dao.realm.createObject(Link2::class.java)
                        link.url = siteImio.url
                        link.title = siteImio.title
                        link.order = siteImio.order
                        sheet.websites.add(link)
                    }

                    sheetImio.emails.forEach { mailImio ->
                        val email = dao.realm.createObject(Location2::class.java)
                        email.addressValue = mailImio.address
                        email.titleValue = mailImio.title
                        email.setNumberValue(mailImio.position)
                        sheet.mails.add(email)
                    }

                    sheetImio.phones.forEach { phoneImio ->
                        val phone = dao.realm.createObject(Reference::class.java)
                        phone.numberValue = phoneImio.number
                        phone.titleValue = phoneImio.title
                        phone.setIndexValue(phoneImio.index)
                        sheet.phones.add(phone)
                    }

                    sheetImio.addresses.forEach { addressImio ->
                        val address = dao.realm.createObject(Address2::class.java)
                        address.title = addressImio.title
                        address.country = addressImio.country
                        address.city = addressImio.city
                        address.latitude = addressImio.latitude
                        address.longitude = addressImio.longitude
                        address.street = addressImio.street
                        address.street2 = addressImio.street2
                        address.streetNumber = addressImio.streetNumber
                        address.zipcode = addressImio.zipcode
                        address.floor = addressImio.position
                        sheet.addresses.add(address)
                    }

                    sheet.visible = true
                }
                // Same favourite re-linking as after the Hades import.
                val forms = dao.formDao.queryFavoritesByType(idSettings,CatalogItem.getSheetKey()).findAll()
                forms.forEach {
                    it.parentValue = dao.eventDao.queryById(it.typeIdValue).findFirst()
                }
            }
        }
    }

    // The same members under the other names callers use
    fun findSheet(sheetId: String) = findValidSheet(sheetId)
    /**
     * findSheet and findById both return the sheet only when it is active and allowed for the
     * user's groups.
     */
    fun findById(sheetId: String) = findValidSheet(sheetId)
    /**
     * getSheet and getById run the plain id query, so they can return inactive or group-restricted
     * sheets.
     */
    fun getSheet(sheetId: String) = queryById(sheetId).findFirst()
    fun getById(sheetId: String) = queryById(sheetId).findFirst()
    fun byId(sheetId: String) = queryById(sheetId)
    /**
     * byIdAsync returns the same query as byId; nothing here runs it in the background.
     */
    fun byIdAsync(sheetId: String) = queryById(sheetId)
    fun querySheetsByCode(categoryId: String, code: String) = findByCategoryAndCode(categoryId, code)
    fun limit(nBufferRows: Long) = queryLimited(nBufferRows)
    /**
     * This public overload takes no Realm and returns focused, active, group-filtered sheets in
     * focusSort order, unlike the private querySheets(realm), which returns every sheet.
     */
    fun querySheets() = queryFocusedActiveSorted()
    /**
     * queryByTag runs searchAbout, which matches title and body as well as tag titles and skips
     * the about sheet.
     */
    fun queryByTag(searchText: String) = searchAbout(searchText)
    /**
     * deleteAll only resets game state through clearAllSheets; no sheet is removed.
     */
    fun deleteAll() = clearAllSheets()
    fun querySheetExternal() = queryAppSource()
    fun saveHadesSheets(idSettings: Long, sheetsHades: List<HadesSheet>, categoryId: String) =
        importHadesSheets(idSettings, sheetsHades, categoryId)
    fun saveSheets(idSettings: Long, sheetsImio: List<ImioSheet>, categoryId: String, childrenType: String) =
        importImioSheets(idSettings, sheetsImio, categoryId, childrenType)
    /**
     * saveCode unlocks only on a matching code, exactly as setCodeVerified does.
     */
    fun saveCode(sheetId: String, code: String) = setCodeVerified(sheetId, code)
}
