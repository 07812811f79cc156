/*
 * Fetches a category's offers from the backend and turns the XML reply into Sheet objects. request
 * builds a GET with com_id and cat_id against a base URL that a backend.url system property can
 * override; parse is then run on the response text. parse walks the document with a pull parser
 * and collects each offre's children into an OfferBuilder, which becomes a Sheet at the closing
 * tag.
 */
package hades

import android.content.Context
import android.util.Xml
import app.sheet.model.OfferDocument
import app.sheet.model.OfferEmail
import app.sheet.model.OfferPhone
import app.sheet.model.OfferSchedule
import app.sheet.model.OfferWebsite
import app.sheet.model.Sheet
import app.sheet.model.SheetAddress
import app.sheet.model.SheetImage
import com.github.kittinunf.fuel.core.FuelManager
import com.github.kittinunf.fuel.core.Request
import com.mirivia.papyrus.BuildConfig
import org.xmlpull.v1.XmlPullParser
import java.io.StringReader
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The Hades offers of a category, fetched through the backend's /api/hades (com_id, cat_id) as XML:
 * `<offres><offre id ref><titre/><description/><image url legende/><site titre url/>
 * <document titre url nom taille/><mail titre adresse/><tel titre numero/>
 * <adresse titre societe rue numero cp localite pays lat lng/><horaire debut fin titre note/></offre></offres>`
 * (dates yyyy-MM-dd'T'HH:mm).
 */
object HadesService {

    /**
     * Read on each access rather than once, so a property set later still applies.
     */
    private val baseUrl get() = System.getProperty("backend.url") ?: BuildConfig.BACKEND_URL

    fun request(comId: String, catId: String): Request =
        FuelManager.instance.get("$baseUrl/api/hades", listOf("com_id" to comId, "cat_id" to catId))

    /** The offers in data; schedules are kept only for an events category. Throws on malformed XML. */
    @Suppress("UNUSED_PARAMETER")
    fun parse(context: Context, data: String, isEvents: Boolean): List<Sheet> {
        // Locale.ROOT keeps parsing of the debut and fin attributes independent of the device
        // language.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.ROOT)
        val parser = Xml.newPullParser()
        parser.setInput(StringReader(data))
        val sheets = ArrayList<Sheet>()
        var offer: OfferBuilder? = null
        // Text is reset at every start tag and appended on TEXT events, so at a closing titre or
        // description it holds only that element's text.
        var text = StringBuilder()
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> {
                    text = StringBuilder()
                    fun attr(name: String): String? = parser.getAttributeValue(null, name)
                    // The current offer is captured as o; child tags outside any offre are ignored
                    // through the safe calls.
                    val o = offer
                    // Each list's current size becomes the new item's position, numbering items 0,
                    // 1, 2 in document order. image takes its name from the URL's last segment,
                    // and document falls back to that when nom is missing. horaire's fin defaults
                    // to debut. A missing url, adresse, numero or debut, or a malformed number or
                    // date, throws and aborts the whole parse.
                    when (parser.name) {
                        "offre" -> offer = OfferBuilder(attr("id") ?: throw IllegalArgumentException("offre without id"), attr("ref") ?: "")
                        "image" -> o?.images?.add(SheetImage(attr("url")!!.substringAfterLast('/'), attr("url")!!, attr("legende"), o.images.size))
                        "site" -> o?.websites?.add(OfferWebsite(attr("titre") ?: "", attr("url")!!, o.websites.size))
                        "document" -> o?.pdfs?.add(OfferDocument(attr("titre") ?: "", attr("url")!!, attr("nom") ?: attr("url")!!.substringAfterLast('/'), attr("taille")?.toInt() ?: 0))
                        "mail" -> o?.mails?.add(OfferEmail(attr("titre") ?: "", attr("adresse")!!, o.mails.size))
                        "tel" -> o?.phones?.add(OfferPhone(attr("titre") ?: "", attr("numero")!!, o.phones.size))
                        "adresse" -> o?.addresses?.add(SheetAddress(attr("titre") ?: "", attr("societe"), attr("localite") ?: "", attr("pays") ?: "",
                            attr("rue") ?: "", attr("numero"), attr("cp") ?: "", o.addresses.size, attr("lat")?.toDouble(), attr("lng")?.toDouble()))
                        "horaire" -> if (isEvents) o?.occurrences?.add(OfferSchedule(dateFormat.parse(attr("debut")!!)!!, dateFormat.parse(attr("fin") ?: attr("debut")!!)!!, attr("titre"), attr("note")))
                    }
                }
                XmlPullParser.TEXT -> text.append(parser.text)
                // Only titre, description and offre end tags matter; outside an offre the null
                // offer drops them.
                XmlPullParser.END_TAG -> when (parser.name) {
                    "titre" -> offer?.title = text.toString().trim()
                    "description" -> offer?.description = text.toString().trim()
                    "offre" -> {
                        offer?.let { sheets.add(it.build()) }
                        // Reset so later child tags cannot attach to an offer already built.
                        offer = null
                    }
                }
            }
        }
        return sheets
    }

    private class OfferBuilder(val id: String, val ref: String) {
        var title = ""
        var description = ""
        val pdfs = ArrayList<OfferDocument>()
        val websites = ArrayList<OfferWebsite>()
        val images = ArrayList<SheetImage>()
        val mails = ArrayList<OfferEmail>()
        val phones = ArrayList<OfferPhone>()
        val addresses = ArrayList<SheetAddress>()
        val occurrences = ArrayList<OfferSchedule>()

        fun build() = Sheet(id, ref, title, description, pdfs, websites, images, mails, phones, addresses, occurrences)
    }
}
