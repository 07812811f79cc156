/*
 * Outcome of a translation, either translated text or error text, each still carrying the request
 * it answers.
 */
package app.translation2

sealed class TranslationResult(
    val entityTranslationRequest: TranslationRequest
) {
    class TranslatedResult(val textTranslated: String, entityTranslationRequest: TranslationRequest): TranslationResult(entityTranslationRequest)
    class TranslationError(val errorText: String, entityTranslationRequest: TranslationRequest): TranslationResult(entityTranslationRequest)
}
