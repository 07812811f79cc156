// Stand-in for the app's backend server (https://www.backend.example), which can't be had here.
// It listens on 127.0.0.1, answers the endpoints the app calls from its data files and from what
// the app sends it, and points the app at itself with the system property backend.url.
// Data: backend/apps.json lists the apps (the /api/apps fields plus "updated", in seconds); an
// app's /api/app content is backend/app-<app_id>/<part>.json for each part in PARTS that exists,
// where lists under the same key are joined (AppSyncTask reads that shape); "{backend}" in them is
// this server's address. /media/tone-<ms>.wav serves a generated tone (the sheets' audio files).
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetSocketAddress
import java.net.URLDecoder

object BackendStandIn {
    private var server: HttpServer? = null

    /** The data file's apps, by app_id. */
    private val apps = LinkedHashMap<Long, JSONObject>()

    /** What the app sent, by endpoint path, oldest first. */
    val received = LinkedHashMap<String, MutableList<Map<String, String>>>()

    /** The files an app's content is made of, in this order (backend/app-<id>/<part>.json). */
    private val PARTS = listOf("settings", "content", "shop", "forms", "services")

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
        return url
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
        System.clearProperty("backend.url")
    }

    /** Back to the data file's content, with nothing received. */
    @Synchronized
    fun load() {
        apps.clear()
        received.clear()
        androidVersionCode = 0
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
            apps[app.getLong("app_id")] = app
        }
    }

    /** Changes an app's content as an editor would: its update time moves on. */
    @Synchronized
    fun edit(appId: Long, change: (JSONObject) -> Unit) {
        val app = apps.getValue(appId)
        change(app)
        app.put("updated", app.getLong("updated") + 1)
    }

    private fun handle(exchange: HttpExchange) {
        val params = LinkedHashMap<String, String>()
        exchange.requestURI.rawQuery?.let { parseForm(it, params) }
        if (exchange.requestMethod == "POST") {
            val type = exchange.requestHeaders.getFirst("Content-Type") ?: ""
            val body = exchange.requestBody.readBytes()
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substringAfter("boundary=").trim('"'), params)
            } else {
                parseForm(body.toString(Charsets.UTF_8), params)
            }
        }
        val path = exchange.requestURI.path
        val reply = synchronized(this) {
            received.getOrPut(path) { mutableListOf() }.add(params)
            answer(path, params)
        }
        val audio = audioFile(path)
        val bytes = audio ?: (reply ?: "").toByteArray()
        exchange.responseHeaders.add("Content-Type", if (audio != null) "audio/wav" else "application/json; charset=utf-8")
        exchange.sendResponseHeaders(if (reply == null && audio == null) 404 else 200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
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
        else -> null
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
        // "{backend}" in the data files stands for this server's address (the sheets' audio files).
        return JSONObject(app.getJSONObject("content").toString().replace("{backend}", url))
            .put("timestamp", app.getLong("updated"))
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
