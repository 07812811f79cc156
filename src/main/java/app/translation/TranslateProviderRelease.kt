/*
 * Sends translation requests to a web translation service over HTTP. Requests are grouped by
 * source and target language, and each group becomes one JSON POST. Replies are matched to their
 * requests by position, and any failure in a group becomes one error result per request.
 */
package app.translation

import app.logging.Logger
import app.translation2.TranslationRequest
import app.translation2.TranslationResult
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.extensions.jsonBody
import com.github.kittinunf.fuel.coroutines.awaitString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import org.json.JSONArray
import org.json.JSONObject

class TranslateProviderRelease : TranslateProvider {

    companion object {
        private const val TAG = "Translation"
        private const val API_KEY = "YOUR_TRANSLATE_API_KEY"

        /** The translation service: the system property translate.url (runs and tests: the stand-in backend), else Google's. */
        private val baseUrl get() = System.getProperty("translate.url") ?: "https://translation.googleapis.com"
    }

    override suspend fun translate(translationRequests: Set<TranslationRequest>): List<TranslationResult> {

        // The body holds every text of the group as the "q" array plus the source and target codes.
        fun buildRequest(sourceLang: String?, targetLang: String, q: List<String>): Request {
            val baseRequest = Fuel
                .post("$baseUrl/language/translate/v2?key=$API_KEY")
                .header("Accept" to "application/json")
            val json = JSONObject().apply {
                // Texts go in the group's order, which parseTranslations relies on; a null
                // sourceLang makes put remove the key, leaving source out of the body.
                put("q", JSONArray().apply { q.forEach(this::put) })
                put("source", sourceLang)
                put("target", targetLang)
            }.toString()
            return baseRequest.jsonBody(json)
                .header("Content-Type" to "application/json; charset=utf-8")
        }

        fun parseTranslations(translationRequests: List<TranslationRequest>, jsonObject: JSONObject): List<TranslationResult> {
            val translationsArray: JSONArray = jsonObject.getJSONObject("data")
                .getJSONArray("translations")
            val translations = List(translationsArray.length()) {
                translationsArray.getJSONObject(it)
            }.map {
                it.getString("translatedText")
            }
            // A reply with fewer translations than requests throws IndexOutOfBoundsException,
            // which the catch below turns into errors for the whole group.
            return translationRequests.mapIndexed { index, translationRequest ->
                TranslationResult.TranslatedResult(translations[index], translationRequest)
            }
        }

        // Example: A en→fr, B de→fr, C en→fr give groups (en, fr) = [A, C] and (de, fr) = [B], so
        // two POSTs are sent and results return as A, C, B.
        val translationRequestsByLanguagePairs = translationRequests.groupBy {

            Pair(it.request.sourceLanguage, it.request.targetLanguage)
        }.asIterable()

        val results = translationRequestsByLanguagePairs.map { (languagesPair, languageRequests) ->
            val (sourceLang, targetLang) = languagesPair
            val q = languageRequests.map { it.request.text }
            Logger.tag(TAG).d("Translation API request: $sourceLang to $targetLang")
            // coroutineScope returns only after its async child completes, so groups are sent one
            // after another and awaitAll only collects finished results.
            coroutineScope {
                async(Dispatchers.IO) {
                    try {
                        val request = buildRequest(sourceLang, targetLang, q)
                        val responseBody = request.awaitString().let { body -> JSONObject(body) }
                        val translations = parseTranslations(languageRequests, responseBody)
                        translations
                    } catch (e: Exception) {
                        Logger.tag(TAG).e(e)
                        val message = e.localizedMessage ?: e.message
                        ?: "An error occurred while translating $sourceLang to $targetLang"
                        languageRequests.map {
                            TranslationResult.TranslationError(message, it)
                        }
                    }
                }
            }
        }.awaitAll().flatten()
        return results
    }
}
