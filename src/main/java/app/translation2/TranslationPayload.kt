/*
 * Keeps the constructor's from and to as sourceLanguage and targetLanguage.
 */
package app.translation2

/**
 * A text to translate from one language to another.
 */
class TranslationPayload(val text: String, from: String, to: String) {
    val sourceLanguage = from
    val targetLanguage = to
}
