/*
 * Stores the outcome of translation requests on events and messages, and switches whether each
 * shows translated text. For each result, the request's subtype picks the target: sheet requests
 * reach events through dao.eventDao, message requests reach messages through dao.historyDao, and
 * the draft or published subtype picks the title or body translation list. A result that passes
 * the checks replaces the stored translation for its language pair with one new entry and turns
 * translated display on. applyTranslationVisibility only flips that flag, and the alias members
 * forward to both methods inside the caller's write transaction.
 */
package app.dao

import app.model.Translation
import app.translation2.TranslationRequest
import app.translation2.TranslationResult
import app.translation2.TranslationSource

class TranslationRepository(private val dao: RealmDao) {
    /**
     * A result is dropped silently when its entity is gone, when the entity's originalLanguage (events and
     * messages) no longer equals the request's source language, or when the text changed
     * after the request.
     */
    fun applyTranslationResponses(translationResponses: List<TranslationResult>) {
        // Results are applied in list order, so if two results target the same entity, field and
        // language pair, the later one is the entry that remains.
        translationResponses.forEach { translationResponse ->
            translationResponse.entityTranslationRequest.let { entityRequest ->
                when (entityRequest) {
                    is TranslationRequest.SheetTranslationRequest -> {
                        dao.eventDao.queryById(entityRequest.id).findFirst()
                            ?.let { event ->
                                if (event.originalLanguage == entityRequest.request.sourceLanguage) {
                                    // This when is a statement, so a SheetTranslationRequest that
                                    // is neither draft nor published matches no branch and leaves
                                    // the event unchanged.
                                    when (entityRequest) {
                                        is TranslationRequest.SheetTranslationRequest.DraftSheetRequest -> {
                                            // Draft requests are checked against and stored on the
                                            // title; the comparison is exact, so a title edited
                                            // from Hello to Hello! after the request drops the
                                            // result.
                                            if (event.title == entityRequest.request.text) {
                                                // The flag is set before the result type is looked
                                                // at, so error results switch it on as well.
                                                event.isShowingTranslatedTexts = true
                                                // filter builds a separate list first, so removeAll
                                                // does not change titleTranslations while it is
                                                // being scanned; only entries with both the same
                                                // source and the same target language are removed.
                                                event.titleTranslations.removeAll(
                                                    event.titleTranslations.filter {
                                                        it.sourceLanguage == entityRequest.request.sourceLanguage &&
                                                                it.targetLanguage == entityRequest.request.targetLanguage
                                                    })
                                                // After the removal and this add, exactly one entry
                                                // exists for the pair: with en→fr and en→de stored,
                                                // an en→fr result replaces the old en→fr entry and
                                                // leaves en→de in place.
                                                event.titleTranslations.add(
                                                    Translation(
                                                        sourceLanguage = entityRequest.request.sourceLanguage,
                                                        targetLanguage = entityRequest.request.targetLanguage,
                                                        text =
                                                        if (translationResponse is TranslationResult.TranslatedResult)
                                                            translationResponse.textTranslated else null,
                                                        errorText =
                                                        if (translationResponse is TranslationResult.TranslationError)
                                                            translationResponse.errorText else null
                                                    )
                                                )
                                            }
                                        }
                                        is TranslationRequest.SheetTranslationRequest.PublishedSheetRequest -> {
                                            // Published requests compare against and write to the
                                            // body rather than the title; otherwise the steps
                                            // match the draft branch.
                                            if (event.body == entityRequest.request.text) {
                                                event.isShowingTranslatedTexts = true
                                                // Same pair-scoped removal on bodyTranslations; the
                                                // event's title translations are not touched by a
                                                // body result.
                                                event.bodyTranslations.removeAll(
                                                    event.bodyTranslations.filter {
                                                        it.sourceLanguage == entityRequest.request.sourceLanguage &&
                                                                it.targetLanguage == entityRequest.request.targetLanguage
                                                    })
                                                // text is filled only for a TranslatedResult and
                                                // errorText only for a TranslationError, so each
                                                // entry carries one or the other, or neither for any
                                                // other result type.
                                                event.bodyTranslations.add(
                                                    Translation(
                                                        sourceLanguage = entityRequest.request.sourceLanguage,
                                                        targetLanguage = entityRequest.request.targetLanguage,
                                                        text =
                                                        if (translationResponse is TranslationResult.TranslatedResult)
                                                            translationResponse.textTranslated else null,
                                                        errorText =
                                                        if (translationResponse is TranslationResult.TranslationError)
                                                            translationResponse.errorText else null
                                                    )
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                    }
                    is TranslationRequest.MessageTranslationRequest -> {
                        // Messages follow the sheet rules, with the same originalLanguage and
                        // isShowingTranslatedTexts.
                        dao.historyDao.queryById(entityRequest.id).findFirst()
                            ?.let { message ->
                                if (message.originalLanguage == entityRequest.request.sourceLanguage) {
                                    // Draft messages map to the title and published messages to
                                    // the body, as with events; a request subtype matching neither
                                    // writes nothing.
                                    when (entityRequest) {
                                        is TranslationRequest.MessageTranslationRequest.DraftMessageRequest -> {
                                            if (message.title == entityRequest.request.text) {
                                                message.isShowingTranslatedTexts = true
                                                // Only the entries for this exact source and target
                                                // language pair are removed before the new one is
                                                // added.
                                                message.titleTranslations.removeAll(
                                                    message.titleTranslations.filter {
                                                        it.sourceLanguage == entityRequest.request.sourceLanguage &&
                                                                it.targetLanguage == entityRequest.request.targetLanguage
                                                    })
                                                message.titleTranslations.add(
                                                    Translation(
                                                        sourceLanguage = entityRequest.request.sourceLanguage,
                                                        targetLanguage = entityRequest.request.targetLanguage,
                                                        text =
                                                        if (translationResponse is TranslationResult.TranslatedResult)
                                                            translationResponse.textTranslated else null,
                                                        errorText =
                                                        if (translationResponse is TranslationResult.TranslationError)
                                                            translationResponse.errorText else null
                                                    )
                                                )
                                            }
                                        }
                                        is TranslationRequest.MessageTranslationRequest.PublishedMessageRequest -> {
                                            // A published message result is checked against and
                                            // stored on the body, leaving titleTranslations as
                                            // they are.
                                            if (message.body == entityRequest.request.text) {
                                                message.isShowingTranslatedTexts = true
                                                message.bodyTranslations.removeAll(
                                                    message.bodyTranslations.filter {
                                                        it.sourceLanguage == entityRequest.request.sourceLanguage &&
                                                                it.targetLanguage == entityRequest.request.targetLanguage
                                                    })
                                                // Both text fields are chosen by the result's type,
                                                // as in the sheet branches, so an error result still
                                                // replaces an earlier successful translation for the
                                                // same pair.
                                                message.bodyTranslations.add(
                                                    Translation(
                                                        sourceLanguage = entityRequest.request.sourceLanguage,
                                                        targetLanguage = entityRequest.request.targetLanguage,
                                                        text =
                                                        if (translationResponse is TranslationResult.TranslatedResult)
                                                            translationResponse.textTranslated else null,
                                                        errorText =
                                                        if (translationResponse is TranslationResult.TranslationError)
                                                            translationResponse.errorText else null
                                                    )
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                    }
                }
            }
        }
    }

    /**
     * Unlike applyTranslationResponses, this can turn the flag off as well as on, and it checks
     * neither language nor text.
     */
    fun applyTranslationVisibility(
        showingTranslatedTextsAction: TranslationSource
    ) {
        when (showingTranslatedTextsAction) {
            is TranslationSource.SheetSource -> {
                // This is a safe-call assignment: when no event has sheetId, the assignment is
                // skipped and nothing is written.
                dao.eventDao.queryById(showingTranslatedTextsAction.sheetId).findFirst()
                    ?.isShowingTranslatedTexts = showingTranslatedTextsAction.enabled

            }
            is TranslationSource.MessageSource -> {
                // A missing message is likewise a no-op; the flag takes enabled exactly as given.
                dao.historyDao.queryById(showingTranslatedTextsAction.messageId).findFirst()
                    ?.isShowingTranslatedTexts = showingTranslatedTextsAction.enabled

            }
        }
    }

    // The same members under the other names callers use
    fun saveTranslationResults(translationResponses: List<TranslationResult>) = applyTranslationResponses(translationResponses)
    fun setShowingTranslatedTexts(showingTranslatedTextsAction: TranslationSource) = applyTranslationVisibility(showingTranslatedTextsAction)
}
