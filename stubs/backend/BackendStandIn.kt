// Stand-in for the app's backend server (https://www.backend.example), which can't be had here.
// It listens on 127.0.0.1, answers the endpoints the app calls from its data files and from what
// the app sends it, and points the app at itself with the system property backend.url.
// Data: backend/apps.json lists the apps (the /api/apps fields plus "updated", in seconds); an
// app's /api/app content is backend/app-<app_id>/<part>.json for each part in PARTS that exists,
// where lists under the same key are joined (AppSyncTask reads that shape); "{backend}" in them is
// this server's address. /media/tone-<ms>.wav serves a generated tone (the sheets' audio files),
// /files/<name> and /media/<name> the file backend/files/<name> (pictures, the sheets' PDF files).
// The users an app's backend knows are backend/app-<app_id>/users.json ("users": id, email, names),
// kept here (not in /api/app); sign-in adds "password" and "identifier" (login with id). The IMIO
// sites the IMIO categories' imioUrl name ("{backend}/imio/...") are backend/imio.json: "pages", by
// path. The translation service (Google Translate v2, system property
// translate.url) translates from the glossary backend/translations.json: {"<target>": {"<text>": "<translation>"}}.
// Hades offers (/api/hades with com_id and cat_id, XML) are backend/hades.json: "offers", by "<com_id>/<cat_id>".
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs

object BackendStandIn {
    private var server: HttpServer? = null

    /** The data file's apps, by app_id. */
    private val apps = LinkedHashMap<Long, JSONObject>()

    /** The users each app's backend knows, by app_id. */
    private val users = LinkedHashMap<Long, JSONArray>()

    /** The translation service's glossary: target language -> text -> translation. */
    private var glossary = JSONObject()

    /** What the app sent, by endpoint path, oldest first. */
    val received = LinkedHashMap<String, MutableList<Map<String, String>>>()

    /** The query strings of the app's requests (what servers and proxies log), oldest first. */
    val queries = mutableListOf<String>()

    /**
     * What the payment service's hosted page answers for an in-app payment: declined ("cancelled")
     * unless a test sets "paid" (or "expired").
     */
    var paymentOutcome = "cancelled"

    /** In-app orders waiting at the payment service, by order id: app id, user, order. */
    private val payments = LinkedHashMap<Long, Triple<Long, JSONObject, JSONObject>>()
    private var lastOrderId = 1000L

    /** The files an app's content is made of, in this order (backend/app-<id>/<part>.json). */
    private val PARTS = listOf("settings", "content", "shop", "forms", "services", "imio", "maps", "lists", "nav", "sheet")

    /** The store prompt is shown for a newer version code than the app's. */
    var androidVersionCode = 0L

    val url: String get() = "http://127.0.0.1:${server!!.address.port}"

    @Synchronized
    fun start(): String {
        if (server == null) {
            load()
            val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
            http.createContext("/") { exchange -> handle(exchange) }
            http.start()
            server = http
        }
        System.setProperty("backend.url", url)
        System.setProperty("translate.url", url)
        return url
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
        System.clearProperty("backend.url")
        System.clearProperty("translate.url")
    }

    /** Back to the data file's content, with nothing received. */
    @Synchronized
    fun load() {
        apps.clear()
        users.clear()
        glossary = BackendStandIn::class.java.getResourceAsStream("/backend/translations.json")
            ?.let { JSONObject(it.reader().readText()) } ?: JSONObject()
        received.clear()
        queries.clear()
        androidVersionCode = 0
        paymentOutcome = "cancelled"
        payments.clear()
        lastOrderId = 1000L
        val text = BackendStandIn::class.java.getResourceAsStream("/backend/apps.json")!!.reader().readText()
        val all = JSONObject(text).getJSONArray("apps")
        for (i in 0 until all.length()) {
            val app = all.getJSONObject(i)
            val content = JSONObject()
            for (part in PARTS) {
                val file = BackendStandIn::class.java.getResourceAsStream("/backend/app-${app.getLong("app_id")}/$part.json") ?: continue
                val json = JSONObject(file.reader().readText())
                for (key in json.keys()) {
                    val list = content.optJSONArray(key) ?: JSONArray().also { content.put(key, it) }
                    val items = json.getJSONArray(key)
                    for (j in 0 until items.length()) list.put(items.get(j))
                }
            }
            app.put("content", content)
            users[app.getLong("app_id")] = BackendStandIn::class.java.getResourceAsStream("/backend/app-${app.getLong("app_id")}/users.json")
                ?.let { JSONObject(it.reader().readText()).getJSONArray("users") } ?: JSONArray()
            apps[app.getLong("app_id")] = app
        }
    }

    /** Changes an app's content as an editor would: its update time moves on. */
    @Synchronized
    fun edit(appId: Long, change: (JSONObject) -> Unit) {
        val app = apps.getValue(appId)
        change(app)
        // edited now: later than a client's last request time, which it sends as "update"
        app.put("updated", maxOf(app.getLong("updated") + 1, System.currentTimeMillis() / 1000))
    }

    private fun handle(exchange: HttpExchange) {
        val params = LinkedHashMap<String, String>()
        exchange.requestURI.rawQuery?.let { synchronized(this) { queries.add(it) }; parseForm(it, params) }
        if (exchange.requestMethod == "POST") {
            val type = exchange.requestHeaders.getFirst("Content-Type") ?: ""
            val body = exchange.requestBody.readBytes()
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substringAfter("boundary=").trim('"'), params)
            } else if (type.startsWith("application/json")) {
                JSONObject(body.toString(Charsets.UTF_8)).let { json -> json.keys().forEach { params[it] = json.get(it).toString() } }
            } else {
                parseForm(body.toString(Charsets.UTF_8), params)
            }
        }
        val path = exchange.requestURI.path
        val reply = synchronized(this) {
            received.getOrPut(path) { mutableListOf() }.add(params)
            answer(path, params)
        }
        val media = audioFile(path) ?: picture(path)
        val bytes = media ?: (reply ?: "").toByteArray()
        exchange.responseHeaders.add("Content-Type", if (media != null) mediaType(path) else if (path.startsWith("/payment/")) "text/html; charset=utf-8" else if (path == "/api/hades") "application/xml; charset=utf-8" else "application/json; charset=utf-8")
        exchange.sendResponseHeaders(if (reply == null && media == null) 404 else 200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun parseForm(form: String, into: MutableMap<String, String>) {
        for (pair in form.split('&')) {
            if (pair.isEmpty()) continue
            val key = URLDecoder.decode(pair.substringBefore('='), "UTF-8")
            into[key] = URLDecoder.decode(pair.substringAfter('=', ""), "UTF-8")
        }
    }

    private fun answer(path: String, p: Map<String, String>): String? = when (path) {
        "/api/apps" -> appsList(p["update"]?.toLongOrNull() ?: 0)
        "/api/app" -> response(appContent(p))
        "/api/update" -> response(
            JSONObject()
                .put("update", (apps[p["app_id"]?.toLongOrNull()]?.getLong("updated") ?: 0) > (p["update"]?.toLongOrNull() ?: 0))
                .put("android_version_code", androidVersionCode)
        )
        "/api/form" -> response(formReply(p))
        "/api/surveys/results" -> response(surveyReply(p))
        "/api/stats/results" -> response(statsReply(p))
        "/api/user/request_data" -> response(requestDataReply(p))
        "/api/user/delete" -> response(deleteUserReply(p))
        "/api/user/login", "/api/user/login_with_id", "/api/user/data", "/api/user/availability",
        "/api/user/register", "/api/user/recover", "/api/user/change_password" -> response(signInReply(path.substringAfterLast('/'), p))
        "/language/translate/v2" -> translate(p)
        "/api/order/pay", "/api/order/removal" -> orderReply(path.endsWith("/pay"), p)
        "/api/hades" -> hadesOffers(p["com_id"], p["cat_id"])
        else -> if (path.startsWith("/imio/")) imioPage(path) else if (path.startsWith("/payment/")) paymentPage(path) else null
    }

    /** A multipart body's fields by name; a file part gives its file name. */
    private fun parseMultipart(body: ByteArray, boundary: String, into: MutableMap<String, String>) {
        val text = String(body, Charsets.ISO_8859_1)
        for (part in text.split("--$boundary")) {
            val head = part.substringBefore("\r\n\r\n", "")
            val name = Regex("(?<!file)name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: continue
            val file = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
            into[name] = file ?: String(part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)
        }
    }

    /** A filled form is taken when it names a form of an app's content. */
    private fun formReply(p: Map<String, String>): JSONObject {
        val known = apps.values.any { app ->
            val forms = app.getJSONObject("content").optJSONArray("Ticket") ?: JSONArray()
            (0 until forms.length()).any { forms.getJSONObject(it).optLong("id").toString() == p["id"] }
        }
        return if (known) JSONObject().put("status", "ok") else JSONObject()
    }

    /** Survey answers are taken for a known app when they are a JSON list. */
    private fun surveyReply(p: Map<String, String>): JSONObject {
        val items = p["items"]?.let { runCatching { JSONArray(it) }.getOrNull() }
        val ok = apps.containsKey(p["app_id"]?.toLongOrNull()) && items != null
        return JSONObject().put("status", if (ok) "ok" else "failed")
    }

    /** Stats are taken for a known app when they are a JSON list of {id, type, date}. */
    private fun statsReply(p: Map<String, String>): JSONObject {
        val items = p["items"]?.let { runCatching { JSONArray(it) }.getOrNull() }
        val ok = apps.containsKey(p["app_id"]?.toLongOrNull()) && items != null &&
            (0 until items.length()).all { items.optJSONObject(it)?.has("type") == true }
        return JSONObject().put("status", if (ok) "ok" else "failed")
    }

    private fun user(appId: Long?, userId: String?): JSONObject? = users[appId]?.let { list ->
        (0 until list.length()).map { list.getJSONObject(it) }.firstOrNull { it.optString("id") == userId }
    }

    /** A user of the app asks for their data (sent to the e-mail given; the request is what is received). */
    private fun requestDataReply(p: Map<String, String>): JSONObject = JSONObject().put("status", when {
        listOf("user_id", "email", "app_id").any { p[it].isNullOrBlank() } -> "missing_arguments"
        user(p["app_id"]?.toLongOrNull(), p["user_id"]) == null -> "id_unknown"
        else -> "ok"
    })

    /**
     * Sign-in (login, login_with_id, data, availability, register, recover, change_password) on the
     * app's users: register stores an account (id, email, password, firstName, lastName), login checks
     * the stored password, login_with_id sends (answers) a 4-digit validation code for a user's
     * "identifier", recover e-mails (stores) a 4-digit reset code that change_password checks.
     */
    private fun signInReply(call: String, p: Map<String, String>): JSONObject {
        val list = users[p["app_id"]?.toLongOrNull()] ?: JSONArray()
        val all = users.values.flatMap { l -> (0 until l.length()).map { l.getJSONObject(it) } }
        val inApp = (0 until list.length()).map { list.getJSONObject(it) }
        val email = p["email"]?.trim().orEmpty()
        val byEmail = inApp.firstOrNull { email.isNotEmpty() && it.optString("email").equals(email, ignoreCase = true) }
        fun status(s: String) = JSONObject().put("status", s)
        fun ok(u: JSONObject) = status("ok").put("user_id", u.getLong("id")).put("email", u.optString("email"))
            .put("firstname", u.optString("firstName")).put("lastname", u.optString("lastName"))
            .put("groups", u.optJSONArray("groups") ?: JSONArray()).put("orders", u.optJSONArray("orders") ?: JSONArray())
        fun code() = String.format("%04d", java.util.Random().nextInt(10000))
        return when (call) {
            "availability" -> if (email.isEmpty()) status("missing_arguments")
                else if (all.any { it.optString("email").equals(email, ignoreCase = true) }) status("email_already_exists") else status("ok")
            "register" -> when {
                listOf("email", "password", "app_id").any { p[it].isNullOrBlank() } || users[p["app_id"]?.toLongOrNull()] == null -> status("missing_arguments")
                byEmail != null -> status("email_already_exists")
                else -> JSONObject().put("id", (all.maxOfOrNull { it.optLong("id") } ?: 0) + 1).put("email", email)
                    .put("password", p["password"]).put("firstName", p["firstname"].orEmpty()).put("lastName", p["lastname"].orEmpty())
                    .also { list.put(it) }.let { status("ok").put("user_id", it.getLong("id")) }
            }
            "login" -> when {
                byEmail == null -> status("email_unknown")
                byEmail.optString("password") != p["password"] -> status("bad_password")
                else -> ok(byEmail)
            }
            "login_with_id" -> inApp.firstOrNull { p["id"].orEmpty().isNotBlank() && it.optString("identifier") == p["id"] }
                ?.let { u -> code().also { u.put("validation_code", it) }.let { status("sms").put("validation_code", it) } }
                ?: status("id_unknown")
            "data" -> inApp.firstOrNull { p["id"].orEmpty().isNotBlank() && (it.optString("identifier") == p["id"] || it.optString("id") == p["id"]) }
                ?.let { ok(it) } ?: status("id_unknown")
            "recover" -> byEmail?.let { u -> u.put("reset_code", code()); status("ok") } ?: status("email_unknown")
            "change_password" -> when {
                byEmail == null -> status("email_unknown")
                byEmail.optString("reset_code").isEmpty() || byEmail.optString("reset_code") != p["verification_code"] -> status("bad_code")
                p["password"].isNullOrBlank() -> status("missing_arguments")
                else -> ok(byEmail.put("password", p["password"]).also { it.remove("reset_code") })
            }
            else -> status("missing_arguments")
        }
    }

    /** The reset code the backend e-mailed to a user of the app (after /api/user/recover), else null. */
    @Synchronized
    fun mailedResetCode(appId: Long, email: String): String? = users[appId]?.let { l -> (0 until l.length()).map { l.getJSONObject(it) } }
        ?.firstOrNull { it.optString("email").equals(email, ignoreCase = true) }?.optString("reset_code")?.takeIf { it.isNotEmpty() }

    /**
     * The IMIO sites (Plone REST JSON) the IMIO categories' imioUrl point at: backend/imio.json maps
     * a path under /imio/ to its page ("{backend}" in it is this server's address); else null (404).
     */
    /** A Hades category's offers (XML, see hades.HadesService): backend/hades.json "offers", by "<com_id>/<cat_id>". */
    private fun hadesOffers(comId: String?, catId: String?): String? =
        BackendStandIn::class.java.getResourceAsStream("/backend/hades.json")
            ?.let { JSONObject(it.reader().readText()).optJSONObject("offers") }
            ?.optString("$comId/$catId")?.takeIf { it.isNotEmpty() }?.replace("{backend}", url)

    private fun imioPage(path: String): String? {
        val pages = BackendStandIn::class.java.getResourceAsStream("/backend/imio.json")
            ?.let { JSONObject(it.reader().readText()).optJSONObject("pages") } ?: return null
        return pages.optJSONObject(path.trimEnd('/'))?.toString()?.replace("{backend}", url)
    }

    /** A user's account goes, from every app. */
    private fun deleteUserReply(p: Map<String, String>): JSONObject {
        val id = p["user_id"]
        if (id.isNullOrBlank()) return JSONObject().put("status", "missing_arguments")
        var found = false
        for (list in users.values) {
            for (i in list.length() - 1 downTo 0) if (list.getJSONObject(i).optString("id") == id) { list.remove(i); found = true }
        }
        return JSONObject().put("status", if (found) "ok" else "id_unknown")
    }

    /** Google Translate v2: each "q" text in the "target" language (a text the glossary lacks stays as it is). */
    private fun translate(p: Map<String, String>): String {
        val texts = JSONArray(p["q"] ?: "[]")
        val words = glossary.optJSONObject(p["target"] ?: "") ?: JSONObject()
        val translations = JSONArray()
        for (i in 0 until texts.length()) {
            val text = texts.getString(i)
            translations.put(JSONObject().put("translatedText", words.optString(text, text)))
        }
        return JSONObject().put("data", JSONObject().put("translations", translations)).toString()
    }

    private fun response(body: JSONObject?) = JSONObject().put("response", body ?: JSONObject()).toString()

    /** Every app changed after `since` (seconds), in the listing's fields. */
    private fun appsList(since: Long): String {
        val list = JSONArray()
        for (app in apps.values) {
            if (app.getLong("updated") <= since) continue
            val entry = JSONObject(app.toString())
            entry.remove("content")
            entry.put("status", "update")
            list.put(entry)
        }
        return JSONObject().put("apps", list).toString()
    }

    /** The app's content, or nothing when it hasn't changed since `update`. */
    private fun appContent(p: Map<String, String>): JSONObject? {
        val app = apps[p["app_id"]?.toLongOrNull()] ?: return null
        if (app.getLong("updated") <= (p["update"]?.toLongOrNull() ?: 0)) return null
        // "{backend}" in the data files stands for this server's address (the files it serves).
        return JSONObject(app.getJSONObject("content").toString().replace("{backend}", url))
            .put("timestamp", app.getLong("updated"))
            // The user's order history, when asked for
            .also { c -> if (p["order_history"] == "1") user(app.getLong("app_id"), p["user_id"])?.optJSONArray("orders")?.let { c.put("orders", it) } }
    }

    /**
     * A shop order (/api/order/pay: paid in the app; /api/order/removal: paid on pick-up) for a user
     * the app's backend knows, with a shipping ("Address", active) and products ("Sheet") of the
     * app's content: line prices, the cart total and the total with the shipping's fees are checked
     * against the content. A pick-up order goes into the user's order history at once; an in-app
     * one waits at the payment service, whose hosted page (links.paymentUrl) takes the payment.
     */
    private fun orderReply(inApp: Boolean, p: Map<String, String>): String {
        fun reply(status: String, paymentUrl: String? = null) = if (inApp)
            JSONObject().put("status", status).put("links", JSONObject().putOpt("paymentUrl", paymentUrl)).toString()
        else response(JSONObject().put("status", status))
        val appId = p["app_id"]?.toLongOrNull()
        val content = apps[appId]?.getJSONObject("content")
        val shipping = content?.optJSONArray("Address")?.let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
            ?.firstOrNull { it.optLong("id").toString() == p["shipping_id"] && it.optBoolean("active") }
        val items = p["items"]?.let { runCatching { JSONArray(it) }.getOrNull() }
        val cartTotalSent = p["cart_total"]?.toDoubleOrNull()
        val totalSent = p["total"]?.toDoubleOrNull()
        // A delivery (an enabled shipping) needs the address it goes to
        val address = listOf("address", "zipcode", "city", "country", "firstname", "lastname", "phone")
        if (appId == null || p["user_id"].isNullOrBlank() || p["shipping_id"].isNullOrBlank() || items == null || items.length() == 0
            || cartTotalSent == null || totalSent == null || (shipping?.optBoolean("enabled") == true && address.any { p[it].isNullOrBlank() })) {
            return reply("missing_parameters")
        }
        val user = user(appId, p["user_id"])
        if (content == null || user == null || shipping == null || !shipping.optBoolean(if (inApp) "active" else "archived")) return reply("failed")
        val sheets = content.optJSONArray("Sheet") ?: JSONArray()
        val lines = JSONArray()
        var cartTotal = 0.0
        for (i in 0 until items.length()) {
            val item = items.optJSONObject(i) ?: return reply("failed")
            val sheet = (0 until sheets.length()).map { sheets.getJSONObject(it) }.firstOrNull { it.optString("id") == item.optString("id") }
                ?: return reply("failed")
            // A line: the product's price plus each chosen option's ("type title: option title"), times the quantity
            var unit = sheet.optDouble("price", 0.0)
            val variations = JSONArray()
            val chosen = item.optJSONObject("variations") ?: JSONObject()
            for (key in chosen.keys()) {
                val price = optionPrice(sheet.optJSONArray("productVariationsTypes") ?: JSONArray(), key) ?: return reply("failed")
                unit += price
                variations.put(JSONObject().put("title", key).put("price", price))
            }
            val quantity = item.optInt("quantity")
            if (quantity < 1 || abs(unit * quantity - item.optDouble("price")) > 0.01) return reply("failed")
            cartTotal += unit * quantity
            lines.put(JSONObject().put("title", sheet.optString("title")).put("quantity", quantity).put("total", unit * quantity).put("variations", variations))
        }
        // The shipping's fees: delivery ("accuracy") under its free-from total ("altitude"), and for
        // an in-app payment the transaction cost ("distance") under "radius"
        fun fee(cost: String, freeFrom: String): Double {
            val free = shipping.optDouble(freeFrom, Double.NaN)
            return if (free.isNaN() || cartTotal < free) shipping.optDouble(cost, 0.0) else 0.0
        }
        val shippingCost = fee("accuracy", "altitude")
        val transactionCost = if (inApp) fee("distance", "radius") else 0.0
        if (abs(cartTotal - cartTotalSent) > 0.01 || abs(cartTotal + shippingCost + transactionCost - totalSent) > 0.01) return reply("failed")
        lastOrderId = maxOf(lastOrderId, users.values.flatMap { l -> (0 until l.length()).flatMap { i ->
            l.getJSONObject(i).optJSONArray("orders")?.let { o -> (0 until o.length()).map { o.getJSONObject(it).optLong("id") } } ?: emptyList() } }
            .maxOrNull() ?: 0L) + 1
        val order = JSONObject().put("status", "update").put("id", lastOrderId)
            .put("date", SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date()))
            .put("payment_type", if (inApp) "in_app" else "removal").put("payment_method", if (inApp) "card" else "")
            .put("cart_total", cartTotal).put("shipping_cost", shippingCost).put("transaction_cost", transactionCost)
            .put("items", lines).put("shipping_id", shipping.optLong("id")).put("note", p["note"].orEmpty())
        if (!inApp) {
            addOrder(appId, user, order)
            return reply("ok")
        }
        payments[lastOrderId] = Triple(appId, user, order)
        return reply("open", "$url/payment/$lastOrderId")
    }

    /** The price of a product's option named "type title: option title", else null. */
    private fun optionPrice(types: JSONArray, key: String): Double? {
        for (i in 0 until types.length()) {
            val type = types.getJSONObject(i)
            val options = type.optJSONArray("options") ?: continue
            for (j in 0 until options.length()) {
                val option = options.getJSONObject(j)
                val name = type.optJSONObject("variationType")?.optString("title") + ": " + option.optJSONObject("variationOption")?.optString("title")
                if (name == key) return option.optDouble("price", 0.0)
            }
        }
        return null
    }

    /** An order goes into the user's history, which the app's next update brings (order_history). */
    private fun addOrder(appId: Long, user: JSONObject, order: JSONObject) {
        user.put("orders", (user.optJSONArray("orders") ?: JSONArray()).put(order))
        // The app changed now: a client's later update check ("update" = its last request time) sees it
        apps[appId]?.let { it.put("updated", maxOf(it.getLong("updated") + 1, System.currentTimeMillis() / 1000)) }
    }

    /**
     * The payment service's hosted page for an in-app order (/payment/<order id>): its title is the
     * payment's outcome, [paymentOutcome]. A paid order goes into the user's history; any outcome
     * ends the payment.
     */
    private fun paymentPage(path: String): String? {
        val id = path.removePrefix("/payment/").trimEnd('/').toLongOrNull() ?: return null
        val (appId, user, order) = payments.remove(id) ?: return null
        if (paymentOutcome == "paid") addOrder(appId, user, order)
        return "<html><head><title>$paymentOutcome</title></head><body>$paymentOutcome</body></html>"
    }

    /** /files/<name> or /media/<name> (a picture, a PDF): the file backend/files/<name>; else null. */
    private fun picture(path: String): ByteArray? = Regex("/(?:files|media)/([\\w-]+\\.(?:png|jpg|pdf))").matchEntire(path)
        ?.let { BackendStandIn::class.java.getResourceAsStream("/backend/files/${it.groupValues[1]}")?.readBytes() }

    /** A served file's type, by its name's end. */
    private fun mediaType(path: String) = when (path.substringAfterLast('.')) {
        "png" -> "image/png"
        "jpg" -> "image/jpeg"
        "pdf" -> "application/pdf"
        else -> "audio/wav"
    }

    /** /media/tone-<ms>.wav: a 440 Hz tone of that length (8 kHz, 8-bit mono WAV); else null. */
    private fun audioFile(path: String): ByteArray? {
        val ms = Regex("/media/tone-(\\d+)\\.wav").matchEntire(path)?.groupValues?.get(1)?.toIntOrNull() ?: return null
        val samples = 8 * ms
        val out = java.io.ByteArrayOutputStream()
        fun le(value: Int, bytes: Int) = repeat(bytes) { out.write(value ushr (8 * it)) }
        out.write("RIFF".toByteArray()); le(36 + samples, 4); out.write("WAVEfmt ".toByteArray())
        le(16, 4); le(1, 2); le(1, 2); le(8000, 4); le(8000, 4); le(1, 2); le(8, 2)
        out.write("data".toByteArray()); le(samples, 4)
        for (i in 0 until samples) out.write((128 + 100 * Math.sin(2 * Math.PI * 440 * i / 8000)).toInt())
        return out.toByteArray()
    }
}
