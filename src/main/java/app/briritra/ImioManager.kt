/*
 * Loads a category's content from a remote JSON API when the user taps it, stores the result with
 * Realm and then opens the category. onCategoryImioClick fetches the category URL through
 * getImioJsonWithoutRedirect. That method follows redirect layouts by calling getImioJSON again;
 * getImioJSON rewrites faceted-preview fragments into a search URL and sends the request built by
 * createFuelRequest. The response's layout selects an ImioLayout, whose category picks the path.
 * Child categories are saved as SheetLink rows, while sheet, product and document layouts have
 * each entry fetched again in parallel and mapped by createSheetImio into SheetItem objects. Modal
 * dialogs report no network, failed loads, unsupported layouts and empty content.
 */
package app.briritra

import android.content.Context
import app.clicks.OnClickManager
import app.dao.RealmDao
import app.extensions.isNetworkConnected
import app.extensions.optTrimmedString
import app.extensions.optUrl
import app.util.JsonHelper
import app.model.AppKeys
import app.model.Category
import app.sheet.model.ItemType
import app.sheet.model.Row
import app.sheet.model.SheetEmail
import app.sheet.model.SheetItem
import app.sheet.model.SheetLink
import app.sheet.model.SheetLocation
import app.sheet.model.SheetPhoto
import app.sheet.model.SheetWebsite
import app.logging.Logger
import com.afollestad.materialdialogs.MaterialDialog
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.deserializers.StringDeserializer
import com.github.kittinunf.fuel.coroutines.awaitResponseResult
import com.github.kittinunf.result.Result
import realm.executeTransactionAwait
import java.net.MalformedURLException
import java.net.URI
import java.net.URL
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Holds no mutable state; each click builds its own dialogs, date formats and requests.
 */
object ImioManager {

    private val tag = "ImioManager"

    /**
     * Every stored id starts with this prefix and then the category id, so the same remote item
     * gets a distinct id in each category; e.g. category "42" and UID "abc" give "imio_42abc".
     */
    private val prefix = "imio_"

    enum class ImioLayout(val layoutName: String, val category: String) {
        document("document_view", Category.TYPE_SHEET),
        detailcard("detailcard", Category.TYPE_SHEET),
        listingCards("listingcards", Category.CHILDREN_PRODUCTS),
        listingView("listing_view", Category.CHILDREN_SHEETS),
        summary("summary_view", Category.CHILDREN_SHEETS),
        facetednavigation_view("facetednavigation_view", Category.CHILDREN_SHEETS),
        directory("directory", Category.CHILDREN_CATEGORIES),
        redirect("link_redirect_view", Category.CHILDREN_CATEGORIES),
        navigation("cpskin_navigation_view", Category.CHILDREN_CATEGORIES),
        folderview("folderview", Category.CHILDREN_SHEETS),
    }

    /**
     * Returns at once after the network check and does the fetching, parsing and saving in a
     * coroutine on the main dispatcher. The waiting dialog stays up until one of the result paths
     * dismisses it.
     */
    fun onCategoryImioClick(activity: AppActivity, category: Category) {

        // Plain values are read before the coroutine, so only they are used after its suspensions.
        val categoryId = category.recordId
        val categorySource = category.source

        // no internet connection
        if (!activity.isNetworkConnected()) {
            // The dialog cannot be cancelled, so the user has to tap OK; nothing is fetched and no
            // stored data is cleared.
            MaterialDialog.Builder(activity).title(R.string.no_wifi_no_mobile_title)
                .content(R.string.no_wifi_no_mobile_content)
                .positiveText(android.R.string.ok).cancelable(false).show()
            return
        }

        val settings = activity.appPreferences
        val kb = settings.readRowId()
        // These three values are the fragment parameter names that getImioJSON renames to taxonomy
        // filters. The first two fall back to fixed names, while a missing third one leaves
        // organisation parameters out of the rewritten URL.
        val thematicKey = settings.readFooterLink() ?: "c5"
        val typesActivitiesKey = settings.readTermsUrl() ?: "c7"
        val organizationsKey = settings.readPrivacyUrl()

        CoroutineScope(Dispatchers.Main).launch {

            // progress(true, 100) makes the bar indeterminate, and cancelable(false) keeps the
            // dialog open until code dismisses it.
            val waitingDialog = MaterialDialog.Builder(activity)
                .title(activity.getString(R.string.loading_of_x, category.title))
                .content(R.string.pleas_wait).progress(true, 100).cancelable(false).show()

            // logUrl is true only for this top-level fetch; the redirect recursion and the fetches
            // in createSheetImio use the default false. The pair holds the URL actually requested,
            // after any fragment rewriting, and its parsed body.
            getImioJsonWithoutRedirect(category.imioUrl, thematicKey, typesActivitiesKey, organizationsKey, true)
                .also {

                    // imio data could not be loaded
                    if (it == null) {
                        MaterialDialog.Builder(activity)
                            .content("Impossible de récupérer les informations IMIO pour le moment.")
                            .positiveText(android.R.string.ok).show()
                        waitingDialog.dismiss()
                        return@launch
                    }

                    val cleanedUrl = it.first
                    val json = it.second

                    // The layout name must match exactly. Without a match, a URL that getImioJSON
                    // rewrote to "<scheme>://<host>/@search?..." is still shown as a listing, and
                    // anything else is treated as unsupported.
                    val layout = ImioLayout.values().firstOrNull {
                        it.layoutName == json.optString("layout")
                    } ?: if (cleanedUrl.contains("/@search")) ImioLayout.listingView else null

                    // layout not found
                    if (layout == null) {
                        Logger.tag(tag).info("layout not supported: ${json.optString("layout")}")
                        MaterialDialog.Builder(activity)
                            .content("Ce type de contenu n'est pas encore supporté.")
                            .positiveText(android.R.string.ok).show()
                        waitingDialog.dismiss()
                        return@launch
                    }

                    // Only categories whose source equals the app id have clearCategory run before
                    // new data is stored. This happens for every supported layout, before the
                    // branch below is chosen.
                    if (categorySource == AppKeys.appId) {
                        val realm = activity.dao.realm
                        realm.executeTransactionAwait {
                            RealmDao(it).sheetLinkDao().clearCategory(categoryId)
                        }
                    }

                    // Child categories are saved as links and the category is opened inside this
                    // branch. The three sheet groups fall through to the per-entry fetch below,
                    // and any other group is reported as unsupported.
                    when (layout.category) {
                        // save links to children categories
                        Category.CHILDREN_CATEGORIES -> {
                            val items = JsonHelper.toJsonObjects(json.optJSONArray("items"), false)
                            val links = arrayListOf<SheetLink>()
                            items?.let {
                                var position = 0
                                // position counts only kept entries, so positions stay contiguous
                                // when some are skipped; e.g. if the second of three items has
                                // another type group, the others get positions 0 and 1.
                                for (item in it) {
                                    val type = ItemType.findByLabel(item.optString("@type"))
                                    if (type?.group == Category.CHILDREN_CATEGORIES) {
                                        val title = item.optString("title")
                                        val itemCategoryId = item.optString("@id")
                                        if (title.isNotEmpty() && itemCategoryId.isNotEmpty()) {
                                            // The remote @id URL is appended to the prefix and
                                            // category id, so distinct URLs give distinct link ids
                                            // within one category.
                                            val id = prefix + categoryId + itemCategoryId
                                            val sheetLink = SheetLink(id, title, itemCategoryId, position)
                                            links.add(sheetLink)
                                            position++
                                        }
                                    }
                                }
                            }
                            // An empty list is turned into null so that one check covers both a
                            // missing items array and an array without usable child categories.
                            val imioLinks = links.takeIf { it.isNotEmpty() }

                            // no items found
                            if (imioLinks == null) {
                                MaterialDialog.Builder(activity)
                                    .content("Aucun contenu dans cette catégorie")
                                    .positiveText(android.R.string.ok).show()
                                waitingDialog.dismiss()
                                return@launch
                            }

                            // save items
                            val realm = activity.dao.realm
                            realm.executeTransactionAwait {
                                RealmDao(it).sheetLinkDao().saveLinks(kb, imioLinks, categoryId)
                            }
                            // refresh brings this Realm instance up to the committed write before
                            // openCategory reads the category's links.
                            activity.dao.realm.refresh()
                            OnClickManager.openCategory(activity, category)
                            waitingDialog.dismiss()
                            return@launch
                        }
                        // Sheet-like groups leave the when and continue with the per-entry fetch
                        // below.
                        Category.CHILDREN_SHEETS, Category.CHILDREN_PRODUCTS, Category.TYPE_SHEET -> Unit
                        else -> {
                            MaterialDialog.Builder(activity)
                                .content("Ce type de contenu n'est pas encore supporté.")
                                .positiveText(android.R.string.ok).show()
                            waitingDialog.dismiss()
                            return@launch
                        }
                    }

                    // a single sheet or the listed items
                    val jsonArray = if (layout.category == Category.TYPE_SHEET) {
                        listOf(json)
                    } else {
                        JsonHelper.toJsonObjects(json.optJSONArray("items"), false) ?: ArrayList()
                    }

                    // XXX reads the "+00:00" offset IMIO sends and parseDate adds (Z reads only "+0000")
                    val imioDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US)
                    val detailHourFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
                    val dateFormats = DateFormats(imioDateFormat, detailHourFormat)
                    // One async child per entry runs createSheetImio on the main dispatcher
                    // inherited from launch; each one suspends on its own request. awaitAll
                    // returns results in input order, so index i is both the entry's position and
                    // its place in sheets.
                    val deferredSheetImio = jsonArray.mapIndexed { i, json ->
                        async {
                            createSheetImio(activity, json, i, dateFormats, categoryId,
                                thematicKey, typesActivitiesKey, organizationsKey)
                        }
                    }
                    // Entries that fail or are filtered out come back as null, and their positions
                    // leave gaps; e.g. with three entries and a null middle one, the sheets are
                    // saved with positions 0 and 2.
                    val sheets = awaitAll(*deferredSheetImio.toTypedArray())
                    val notNullableItems = sheets.filterNotNull()
                    Logger.tag(tag).debug("total: ${sheets.size}, non-nullable: ${notNullableItems.size}")

                    // If the Realm was closed while requests were pending, the coroutine ends
                    // without saving or opening anything.
                    if (activity.dao.realm.isClosed) {
                        return@launch
                    }

                    // no item to display
                    if (sheets.isEmpty()) {
                        MaterialDialog.Builder(activity)
                            .content("Aucun contenu dans cette catégorie")
                            .positiveText(android.R.string.ok).show()
                        waitingDialog.dismiss()
                        return@launch
                    }

                    // save items
                    val realm = activity.dao.realm
                    realm.executeTransactionAwait {
                        RealmDao(it).sheetItemDao.saveSheets(kb, notNullableItems, categoryId, layout.category)
                    }
                    activity.dao.realm.refresh()
                    OnClickManager.openCategory(activity, category)
                    waitingDialog.dismiss()
                }
        }
    }

    private suspend fun createSheetImio(context: Context, json: JSONObject, pos: Int, dateFormats: DateFormats, categoryId: String,
                                        imioCategory: String, imioThematicKey: String, imioTypesActivities: String?): SheetItem? {
        try {
            val url = json.optString("@id")
            if (url.isEmpty()) {
                return null
            }

            val cleanedUrlAn = getImioJsonWithoutRedirect(url, imioCategory, imioThematicKey, imioTypesActivities)
                ?: return null

            val imioJson = cleanedUrlAn.second
            // A galleryview layout marks the sheet as a gallery, and this also lets folder types
            // through the filter below.
            val gallery = imioJson.optString("layout") == "galleryview"
            // folders are only kept for galleries, collections never
            val itemType = ItemType.findByLabel(imioJson.optString("@type"))?.takeIf {
                (gallery || it != ItemType.folder) && it != ItemType.collection
            } ?: return null

            // The body is text.data when that is not blank, otherwise content.data when that is
            // not blank, otherwise an empty string; e.g. text.data "  " with content.data
            // "<p>x</p>" gives "<p>x</p>".
            var body = imioJson.optJSONObject("text")?.let {
                it.optString("data")
            }?.let {
                if (it.isBlank()) {
                    null
                } else {
                    it
                }
            } ?: (imioJson.optJSONObject("content")?.optString("data").let {
                if (it.isNullOrBlank()) {
                    ""
                } else {
                    it
                }
            })

            val subtitle = imioJson.optTrimmedString("subtitle")
            if (subtitle != null) {
                body = "<h2>$subtitle</h2>$body"
            }
            // The schedule field is a JSON string of its own, parsed into an object keyed by
            // English day names. Day labels come from DateFormatSymbols for the default locale,
            // indexed by the Calendar day constants.
            val schedule = imioJson.optString("schedule").takeIf { it.isNotEmpty() }
            if (schedule != null) {
                try {
                    val scheduleJson = JSONObject(schedule)
                    val days = DateFormatSymbols().weekdays
                    val stringBuilder = StringBuilder()
                    arrayOf(
                        "monday" to days[Calendar.MONDAY],
                        "tuesday" to days[Calendar.TUESDAY],
                        "wednesday" to days[Calendar.WEDNESDAY],
                        "thursday" to days[Calendar.THURSDAY],
                        "friday" to days[Calendar.FRIDAY],
                        "saturday" to days[Calendar.SATURDAY],
                        "sunday" to days[Calendar.SUNDAY]
                    ).forEach { (key, label) ->
                        val value = scheduleJson.optJSONObject(key) ?: return@forEach
                        val comment = value.optString("comment").trim()
                        val morningStart = value.optString("morningstart").trim()
                        val morningEnd = value.optString("morningend").trim()
                        val afternoonStart = value.optString("afternoonstart").trim()
                        val afternoonEnd = value.optString("afternoonend").trim()
                        // A day is listed only when it has a comment or a start time. Without
                        // afternoonstart, the morning range ends at afternoonend, which covers a
                        // day with no break; e.g. morningstart 08:00 and afternoonend 17:00 give
                        // "08:00-17:00". With all four times and the comment "by appointment", the
                        // line reads "label: 08:00-12:00, 13:00-17:00, by appointment".
                        if (comment.isNotEmpty() || morningStart.isNotEmpty() || afternoonStart.isNotEmpty()) {
                            var formatedHours = ""
                            if (morningStart.isNotEmpty()) {
                                formatedHours = when {
                                    morningEnd.isNotEmpty() -> "$morningStart-$morningEnd"
                                    afternoonEnd.isNotEmpty() && afternoonStart.isEmpty() -> "$morningStart-$afternoonEnd"
                                    else -> ""
                                }
                            }
                            if (afternoonStart.isNotEmpty() && afternoonEnd.isNotEmpty()) {
                                if (formatedHours.isNotEmpty()) {
                                    formatedHours += ", "
                                }
                                formatedHours += "$afternoonStart-$afternoonEnd"
                            }
                            if (comment.isNotEmpty()) {
                                if (formatedHours.isNotEmpty()) {
                                    formatedHours += ", "
                                }
                                formatedHours += comment
                            }
                            if (formatedHours.isNotEmpty()) {
                                stringBuilder.append("<li>$label: $formatedHours</li>")
                            }
                        }
                    }
                    // The heading and list are added only when at least one day produced a line,
                    // and they come after the body and any subtitle.
                    if (stringBuilder.isNotEmpty()) {
                        body += "<p><b>Horaires</b></p>"
                        body += "<ul>$stringBuilder</ul>"
                    }
                } catch (e: Exception) {
                    // a malformed schedule leaves the body without opening hours
                }
            }

            // A missing created field, or one parseDate rejects, falls back to the current time.
            val date = imioJson.optTrimmedString("created")?.let {
                parseDate(it, dateFormats.simpleDateFormatDate1)
            } ?: Date()

            // mandatory fields
            val title = imioJson.optString("title")
            val id = imioJson.optString("UID")
            // Entries without a title or UID are dropped; the UID, not the URL, goes into the
            // stored id below.
            if (title.isEmpty() || id.isEmpty()) {
                return null
            }

            //region photos
            val photos = ArrayList<SheetPhoto>()
            // Each Image child with a non-blank @id becomes a photo whose two smaller URLs are
            // built by appending scale paths to that @id. photos.size gives the position, so kept
            // images are numbered 0, 1, 2 in array order.
            imioJson.optJSONArray("items")?.let { array ->
                for (i in 0 until array.length()) {
                    array.optJSONObject(i)?.also { item ->
                        val type = item.optString("@type")
                        if (type == "Image") {
                            val imageUrl = item.optString("@id")
                            val description = item.optString("description").let {
                                if (it.isBlank()) {
                                    null
                                } else {
                                    it
                                }
                            }
                            if (imageUrl.isNotBlank()) {
                                photos.add(SheetPhoto(true, "", "$imageUrl/@@images/image/thumb", "$imageUrl/@@images/image/preview", imageUrl, photos.size, description))
                            }
                        }
                    }
                }
            }
            // Only when there are no Image children is the image object used, or the logo object
            // when image is absent. It needs a filename and at least one of the collection or
            // banner scale downloads, and the top-level download is passed with them.
            if (photos.isEmpty()) {
                (imioJson.optJSONObject("image") ?: imioJson.optJSONObject("logo"))?.also { item ->
                    item.optJSONObject("scales")?.also { scales ->
                        val filename = item.optString("filename")
                        val collection = scales.optJSONObject("collection")?.optString("download").orEmpty()
                        val banner = scales.optJSONObject("banner")?.optString("download").orEmpty()
                        val original = item.optString("download").orEmpty()
                        if (filename.isNotEmpty() && (collection.isNotEmpty() || banner.isNotEmpty())) {
                            photos.add(SheetPhoto(true, filename, collection, banner, original, photos.size, null))
                        }
                    }
                }
            }
            //endregion

            val details = try {
                // A parser failure is logged and gives no details, instead of dropping the whole
                // sheet.
                ImioDetailParser.parseDetails(imioJson)
            } catch (e: Exception) {
                Logger.tag(tag).error(e)
                emptyList()
            }

            //region rest

            val websites = ArrayList<SheetWebsite>()
            val emails = ArrayList<SheetEmail>()
            val phones = ArrayList<Row>()
            val addresses = ArrayList<SheetLocation>()

            imioJson.optUrl("website")?.also { urlString ->
                websites.add(SheetWebsite("", urlString, websites.size))
            }
            // Events and news items also get a website entry pointing back to their own @id,
            // labelled with the original_article string, after the website field's entry if there
            // is one.
            if (itemType.label == ItemType.event.label || itemType.label == ItemType.newsItem.label) {
                imioJson.optTrimmedString("@id")?.also { url ->
                    websites.add(SheetWebsite(context.getString(R.string.original_article), url, websites.size))
                }
            }
            imioJson.optTrimmedString("email")?.also { email ->
                emails.add(SheetEmail("", email, emails.size))
            }
            // A phone string containing "-" gives one row per part; e.g. "A - B" gives rows "A"
            // and "B". Otherwise, if the phone field is a JSON array, each non-empty string in it
            // becomes a row, and a plain string becomes a single row.
            imioJson.optTrimmedString("phone")?.takeIf { it.isNotEmpty() }?.also { phone ->
                if (phone.contains("-")) {
                    phone.split("-").forEach {
                        phones.add(Row("", it.trim(), phones.size))
                    }
                } else {
                    val jsonArray = imioJson.optJSONArray("phone")
                    if (jsonArray != null) {
                        for (i in 0 until jsonArray.length()) {
                            val phoneValue = jsonArray.opt(i) as? String
                            if (phoneValue?.isNotEmpty() == true) {
                                phones.add(Row("", phoneValue.trim(), phones.size))
                            }
                        }
                    } else {
                        phones.add(Row("", phone.trim(), phones.size))
                    }
                }
            }
            // Mobile numbers are split the same way but have no array handling. Their positions
            // follow the phone rows, because both lists draw their positions from phones.size.
            imioJson.optTrimmedString("mobile_phone")?.also { mobilePhone ->
                if (mobilePhone.contains("-")) {
                    mobilePhone.split("-").forEach {
                        phones.add(Row("", it.trim(), phones.size))
                    }
                } else {
                    phones.add(Row("", mobilePhone.trim(), phones.size))
                }
            }
            (imioJson.optTrimmedString("address") ?: imioJson.optTrimmedString("street"))?.also { address ->
                var lat: Double? = null
                var lng: Double? = null
                // "POINT(<first> <second>)": the first value is passed last to the location
                imioJson.optString("coordinates").takeIf {
                    it.isNotBlank()
                }?.takeIf {
                    it.startsWith("POINT")
                }?.substringAfter("(", "")?.takeIf {
                    it.isNotEmpty()
                }?.substringBefore(")", "")?.takeIf {
                    it.isNotBlank()
                }?.also {
                    // Exactly two parts split on single spaces are required, and any other count
                    // or unparsable number leaves lat and lng null; e.g. "POINT(4.86 50.46)" gives
                    // lng 4.86 and lat 50.46.
                    val coordinates = it.split(" ")
                    if (coordinates.size == 2) {
                        lng = try { coordinates[0].trim().toDouble() } catch (e: Exception) { null }
                        lat = try { coordinates[1].trim().toDouble() } catch (e: Exception) { null }
                    }
                }
                val city = imioJson.optString("city")
                val postalCode = imioJson.optString("zip_code")
                // The country is always passed as "be".
                addresses.add(SheetLocation("", city, "be", lat, lng, address, "", "", postalCode, addresses.size))
            }
            //endregion

            val sheetItem = SheetItem(prefix + categoryId + id, title, pos, gallery, body, date, photos, details,
                websites.toList(), emails.toList(), phones.toList(), addresses.toList(), itemType)
            return sheetItem
        } catch (e: Exception) {
            Logger.tag(tag).error(e)
            return null
        }
    }

    /**
     * Bundles the formats created once per click and handed to every createSheetImio call; only
     * simpleDateFormatDate1 is readable from outside.
     */
    private class DateFormats(val simpleDateFormatDate1: SimpleDateFormat, private val simpleDateFormatHour: SimpleDateFormat)

    /**
     * Fetches a URL and parses the body as a JSON object, returning it together with the URL
     * actually requested. A failed request gives null, and a body that is not a JSON object also
     * gives null, with the error logged.
     */
    private suspend fun getImioJSON(url: String, footerLink: String, termsCondition: String, privacyPolicy: String?, logUrl: Boolean): Pair<String, JSONObject>? {
        var cleanedUrl = url
        val urls = url.split("#")
        if (urls.size == 2 && urls[1].contains("=faceted-preview-contacts")) {
            val uri = URI(cleanedUrl)
            cleanedUrl = uri.scheme + "://" + uri.host + "/@search" + "?"
            val parameters = urls[1].replace("$footerLink=", "taxonomy_thematiques=").replace("$termsCondition=", "taxonomy_types_activites=").let {
                if (privacyPolicy != null) {
                    it.replace("$privacyPolicy=", "taxonomy_types_organisations=")
                } else {
                    it
                }
            }.split("&")
            var hasParameter = false
            parameters.forEach {
                if (it.startsWith("taxonomy_thematiques=") || it.startsWith("taxonomy_types_activites=") || it.startsWith("taxonomy_types_organisations=")) {
                    hasParameter = true
                    cleanedUrl += "$it&"
                }
            }
            // The trailing "&" is removed only when a filter was appended; with none, the URL ends
            // in "?".
            if (hasParameter) {
                cleanedUrl = cleanedUrl.dropLast(1)
            }
        }

        if (logUrl) {
            Logger.tag("urlCleaned").debug(cleanedUrl)
        }
        /**
         * awaitResponseResult gives a triple of request, response and result. Only the result is
         * used, with the body decoded as UTF-8.
         */
        return when (val result = createFuelRequest(cleanedUrl).awaitResponseResult(StringDeserializer(Charsets.UTF_8)).third) {
            is Result.Success -> {
                val content = result.value
                try {
                    Pair(cleanedUrl, JSONObject(content))
                } catch (e: Exception) {
                    Logger.tag(tag).error((e.localizedMessage ?: "Une erreur s'est produite") + " ($cleanedUrl)")
                    null
                }
            }
            is Result.Failure -> {
                val error = result.error
                null
            }
        }
    }

    /**
     * Follows redirect layouts by recursing on remoteUrl until a non-redirect response arrives, so
     * the returned URL is that of the last request. An empty remoteUrl or any failed fetch along
     * the way ends with null.
     */
    private suspend fun getImioJsonWithoutRedirect(url: String, footerLink: String, termsCondition: String, privacyPolicy: String?, logUrl: Boolean = false): Pair<String, JSONObject>? {
        val pair = getImioJSON(url, footerLink, termsCondition, privacyPolicy, logUrl)
        if (pair == null) {
            return null
        }
        val json = pair.second
        val layout = json.optString("layout")
        if (layout == ImioLayout.redirect.layoutName) {
            val remoteUrl = json.optString("remoteUrl")
            if (remoteUrl.isEmpty()) {
                return null
            }
            return getImioJsonWithoutRedirect(remoteUrl, footerLink, termsCondition, privacyPolicy)
        } else {
            return pair
        }
    }

    /**
     * Rebuilds the URL from protocol, host, optional port, path and query, which drops any
     * fragment and user info. URL throws MalformedURLException on bad input, and the exception
     * propagates through getImioJSON. Every request carries the b_size parameter, 15-second
     * connect and read timeouts and a JSON Accept header.
     */
    @Throws(MalformedURLException::class)
    private fun createFuelRequest(url: String): Request {
        val uri = URL(url)
        val str = uri.protocol + "://" + uri.host + (if (uri.port != -1) ":" + uri.port else "") + uri.path + (uri.query?.let { "?$it" } ?: "")
        return Fuel.get(str, listOf("b_size" to "9999")).timeout(15000).timeoutRead(15000).header("Accept" to "application/json")
    }

    /**
     * Appends "+00:00" when the string has no "+", so a time without a zone is read as UTC by the
     * XXX pattern. A parse error is logged and gives null.
     */
    fun parseDate(date: String, simpleDateFormat: SimpleDateFormat): Date? {
        val finalDate = if (!date.contains("+")) "$date+00:00" else date
        return try {
            simpleDateFormat.parse(finalDate)
        } catch (e: Exception) {
            Logger.tag(tag).error("ParseException : ${e.message}")
            null
        }
    }
}
