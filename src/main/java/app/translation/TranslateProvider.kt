/*
 * Declares the suspending call that turns translation requests into translation results.
 */
package app.translation

import app.translation2.TranslationRequest
import app.translation2.TranslationResult

interface TranslateProvider {
    suspend fun translate(translationRequests: Set<TranslationRequest>): List<TranslationResult>
}
