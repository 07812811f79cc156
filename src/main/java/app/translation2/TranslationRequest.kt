/*
 * Describes a translation request as a closed hierarchy. The root holds the payload, a sheet or
 * message branch adds the entity id, and each branch has a draft and a published variant. A `when`
 * over these types can be exhaustive without an else branch.
 */
package app.translation2

sealed class TranslationRequest(
    val request: TranslationPayload
) {
    /**
     * The id lives on this intermediate class, so both sheet variants expose it. The payload
     * passes straight through to the root `request` property.
     */
    sealed class SheetTranslationRequest(
        val id: String,
        translationRequest: TranslationPayload
    ) : TranslationRequest(translationRequest) {
        class DraftSheetRequest(id: String, translationRequest: TranslationPayload): SheetTranslationRequest(id, translationRequest)
        class PublishedSheetRequest(id: String, translationRequest: TranslationPayload): SheetTranslationRequest(id, translationRequest)
    }
    sealed class MessageTranslationRequest(
        val id: String,
        translationRequest: TranslationPayload
    ) : TranslationRequest(translationRequest) {
        class DraftMessageRequest(id: String, translationRequest: TranslationPayload): MessageTranslationRequest(id, translationRequest)
        class PublishedMessageRequest(id: String, translationRequest: TranslationPayload): MessageTranslationRequest(id, translationRequest)
    }
}
