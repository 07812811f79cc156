/*
 * Binds a post or a sheet into a shared translated-body view. It picks the text and locale to
 * show, sets the layout direction, and shows a translate or show-original label, a progress bar,
 * or an error with a retry button. bindMessage and bindSheet read flags from the item and from
 * MainAppViewModel, then pass them to bindTranslationState along with callbacks. On click, those
 * callbacks either queue translation requests built by collectMessageTargets or
 * collectSheetTargets, or ask the view model to switch the item's shown text. resolveLocalizedText
 * and applyRetryButtonStyle are standalone helpers for choosing display text and styling the same
 * binding.
 */
package app.orders

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import app.extensions.buildPrimarySheet
import app.extensions.buildTitleConfig
import app.extensions.dpToPx
import app.model.Post
import app.model.Sheet as SheetItem
import app.model.Translation
import app.translation.MainAppViewModel
import app.translation2.TranslationPayload
import app.translation2.TranslationRequest
import app.translation2.TranslationSource
import app.ui.binding.TranslationBodyBinding
import app.util.LocaleText
import com.mirivia.papyrus.R
import io.realm.RealmList
import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter
import java.util.Locale

/**
 * Holds no state of its own; everything is read from the binding, the item and the view model on
 * each call, so the same object serves every row.
 */
object TranslationBinder {
    /**
     * Hides the view for a disabled message or when buildTitleConfig returns null; otherwise
     * gathers the translation flags and delegates rendering to bindTranslationState with
     * message-specific callbacks.
     */
    fun bindMessage(
        message: Post,
        binding: TranslationBodyBinding,
        mainAppViewModel: MainAppViewModel
    ) {
        if (!message.enabled) {
            binding.root.visibility = View.GONE
            return
        }

        // The `!!` makes it a precondition that the view model's auto-translate and locale values
        // are already set; a null value throws NullPointerException here.
        val showTranslations = mainAppViewModel.getAutoTranslate().value!!
        val locale = mainAppViewModel.getLocale().value!!
        val title = message.buildTitleConfig(
            showTranslations,
            locale
        )

        if (title == null) {
            binding.root.visibility = View.GONE
            return
        }

        val translations = message.bodyTranslations
        // The original language is passed on as previousTranslatedText; a null value makes
        // bindTranslationState hide all translation controls.
        val previousTranslatedText = message.originalLanguage
        val deviceLanguage = Locale.getDefault().language
        // This is a Boolean flag saying whether translated text is currently being shown, not a
        // language code.
        val translationLanguage = message.isShowingTranslatedTexts
        val translationEnabled = mainAppViewModel.getAutoTranslate().value!!
        // The target language is always the device default language, not the locale from the view
        // model.
        val currentTranslationLanguage = deviceLanguage
        // True when any pending request in the view model is a message request with this message's
        // id; a null request list counts as not translating.
        val isTranslating = mainAppViewModel.getTranslationRequests().value?.any {
            it is TranslationRequest.MessageTranslationRequest && it.id == message.id
        } ?: false

        bindTranslationState(
            binding = binding,
            previousTranslatedText = previousTranslatedText,
            currentTranslationLanguage = currentTranslationLanguage,
            prioritySheet = title,
            deviceTranslations = translations,
            translationLanguage = translationLanguage,
            translationEnabled = translationEnabled,
            resolveSheetText = null,
            isTranslating = isTranslating,
            onTranslationRequested = { sourceLanguage, targetLanguage ->
                if (!message.enabled) {
                    // The label returns only from this lambda; the enabled flag is checked again
                    // at click time because the message may have changed since it was bound.
                    return@bindTranslationState
                }

                val translationList = collectMessageTargets(
                    message = message,
                    languageToTranslate = sourceLanguage,
                    currentTranslationLanguage = targetLanguage
                )

                if (translationList.isNotEmpty()) {
                    // At least one part still lacks a stored translation for this language pair,
                    // so those parts are sent for translation.
                    mainAppViewModel.translate(translationList)
                } else {
                    // Nothing is left to translate, either because both parts already have stored
                    // text or because the languages are equal, so the view model is told to show
                    // the translated texts directly.
                    mainAppViewModel.showTranslatedTexts(
                        showingTranslatedTextsAction = TranslationSource.MessageSource(
                            messageId = message.id,
                            enabled = true
                        )
                    )
                }

            },
            onRetryTranslationRequested = { sourceLanguage, targetLanguage ->
                if (!message.enabled) {
                    return@bindTranslationState
                }

                val translationList = collectMessageTargets(
                    message = message,
                    languageToTranslate = sourceLanguage,
                    currentTranslationLanguage = targetLanguage
                )

                if (translationList.isNotEmpty()) {
                    // Unlike the first request, a retry with nothing left to translate does
                    // nothing instead of switching the display.
                    mainAppViewModel.translate(translationList)
                }

            },
            onShowPreviousTranslation = {
                if (!message.enabled) {
                    // `it` is the flag passed in by bindTranslationState; the show-original click
                    // always passes false.
                    return@bindTranslationState
                }

                mainAppViewModel.showTranslatedTexts(
                    showingTranslatedTextsAction = TranslationSource.MessageSource(
                        messageId = message.id,
                        enabled = it
                    )
                )
            }
        )
    }

    /**
     * Mirrors bindMessage for sheets: it checks visible instead of enabled, uses
     * buildPrimarySheet, matches SheetTranslationRequest ids, and forwards resolveSheetText so the
     * body HTML can be rewritten before display.
     */
    fun bindSheet(
        sheet: SheetItem,
        binding: TranslationBodyBinding,
        mainAppViewModel: MainAppViewModel,
        resolveSheetText: ((String) -> String)?
    ) {
        if (!sheet.visible) {
            binding.root.visibility = View.GONE
            return
        }

        val showTranslations = mainAppViewModel.getAutoTranslate().value!!
        val locale = mainAppViewModel.getLocale().value!!
        val prioritySheet = sheet.buildPrimarySheet(
            showTranslations,
            locale
        )

        if (prioritySheet == null) {
            binding.root.visibility = View.GONE
            return
        }

        val translations = sheet.bodyTranslations
        val previousTranslatedText = sheet.originalLanguage
        val deviceLanguage = Locale.getDefault().language
        val translationLanguage = sheet.isShowingTranslatedTexts
        val translationEnabled = mainAppViewModel.getAutoTranslate().value!!
        val currentTranslationLanguage = deviceLanguage
        val isTranslating = mainAppViewModel.getTranslationRequests().value?.any {
            it is TranslationRequest.SheetTranslationRequest && it.id == sheet.id
        } ?: false

        bindTranslationState(
            binding = binding,
            previousTranslatedText = previousTranslatedText,
            currentTranslationLanguage = currentTranslationLanguage,
            prioritySheet = prioritySheet,
            deviceTranslations = translations,
            translationLanguage = translationLanguage,
            translationEnabled = translationEnabled,
            resolveSheetText = resolveSheetText,
            isTranslating = isTranslating,
            onTranslationRequested = { sourceLanguage, targetLanguage ->
                if (!sheet.visible) {
                    return@bindTranslationState
                }

                val translationList = collectSheetTargets(
                    sheet = sheet,
                    languageToTranslate = sourceLanguage,
                    currentTranslationLanguage = targetLanguage
                )

                if (translationList.isNotEmpty()) {
                    mainAppViewModel.translate(translationList)
                } else {
                    mainAppViewModel.showTranslatedTexts(
                        showingTranslatedTextsAction = TranslationSource.SheetSource(
                            sheetId = sheet.id,
                            enabled = true
                        )
                    )
                }

            },
            onRetryTranslationRequested = { sourceLanguage, targetLanguage ->
                if (!sheet.visible) {
                    return@bindTranslationState
                }

                val translationList = collectSheetTargets(
                    sheet = sheet,
                    languageToTranslate = sourceLanguage,
                    currentTranslationLanguage = targetLanguage

                )

                if (translationList.isNotEmpty()) {
                    mainAppViewModel.translate(translationList)
                }
            },
            onShowPreviousTranslation = {
                if (!sheet.visible) {
                    return@bindTranslationState
                }

                mainAppViewModel.showTranslatedTexts(
                    showingTranslatedTextsAction = TranslationSource.SheetSource(
                        sheetId = sheet.id,
                        enabled = it
                    )
                )
            }
        )
    }

    /**
     * Renders one of three states. If there is no translation context, all controls are hidden. If
     * translated text is shown and a stored translation exists, the label reads "display the
     * original" and the view shows a spinner or error. In every other case, the label reads
     * "display the translation". The root is made visible only after all views are set.
     */
    private fun bindTranslationState(
        binding: TranslationBodyBinding,
        previousTranslatedText: String?,
        currentTranslationLanguage: String,
        prioritySheet: LocaleText,
        deviceTranslations: RealmList<Translation>,
        translationLanguage: Boolean,
        translationEnabled: Boolean,
        resolveSheetText: ((String) -> String)?,
        isTranslating: Boolean,

        onTranslationRequested: (
            previousTranslatedText: String,
            currentTranslationLanguage: String,
        ) -> Unit,

        onRetryTranslationRequested: (
            previousTranslatedText: String,
            currentTranslationLanguage: String,
        ) -> Unit,

        onShowPreviousTranslation: (
            showTranslation: Boolean
        ) -> Unit
    ) {
        // Listeners are cleared first so that branches that set none, such as the spinner-only
        // state, keep no listener left over from an earlier bind of this binding.
        binding.buttonRetry.setOnClickListener(null)
        binding.textViewLabelTranslationClickable.setOnClickListener(null)

        // Every link tap in the body is routed to openLink instead of the view's default handling.
        binding.htmlTextViewBody.setOnClickATagListener { widget, spannedText, href ->
            openLink(
                binding = binding,
                widget = widget,
                spannedText = spannedText,
                href = href
            )
        }

        // When a resolver is given, it rewrites the chosen text; otherwise the text is used as is.
        val byLanguageHtmlText = resolveSheetText?.invoke(prioritySheet.text) ?: prioritySheet.text

        binding.htmlTextViewBody.setHtml(
            byLanguageHtmlText,
            HtmlHttpImageGetter(binding.htmlTextViewBody)
        )

        // Direction follows the chosen text's locale rather than the UI, so an Arabic text is laid
        // out right-to-left even on an English device.
        binding.root.layoutDirection = TextUtils.getLayoutDirectionFromLocale(prioritySheet.locale)
        binding.textViewLabelTranslationClickable.layoutDirection = TextUtils.getLayoutDirectionFromLocale(prioritySheet.locale)
        binding.htmlTextViewBody.layoutDirection = TextUtils.getLayoutDirectionFromLocale(prioritySheet.locale)
        // The body's text direction is forced to match, so mixed-script HTML does not fall back to
        // first-strong-character detection.
        binding.htmlTextViewBody.textDirection = if (
            TextUtils.getLayoutDirectionFromLocale(prioritySheet.locale) == View.LAYOUT_DIRECTION_LTR
        ) {
            View.TEXT_DIRECTION_LTR
        } else {
            View.TEXT_DIRECTION_RTL
        }

        // Translation controls appear only when auto-translate is on, the original language is
        // known, and it differs from the device language; for example, "fr" on an "en" device
        // qualifies, while "en" on an "en" device falls to the hidden branch.
        if (translationEnabled && previousTranslatedText != null && previousTranslatedText != currentTranslationLanguage) {
            // This takes the first stored translation for the device language, ignoring its source
            // language and whether its text is null.
            val translationResult = deviceTranslations.find {
                it.targetLanguage == currentTranslationLanguage
            }

            if (translationLanguage && translationResult != null) {

                binding.textViewLabelTranslationClickable.text = binding.root.context.getString(R.string.display_the_original)
                binding.textViewLabelTranslationClickable.visibility = View.VISIBLE

                // While a request is pending, the label stays without a click listener because it
                // was cleared above, so it cannot be toggled mid-translation.
                if (isTranslating) {
                    binding.progressBarTranslationLoading.visibility = View.VISIBLE
                    binding.constraintLayoutError.visibility = View.GONE
                } else {

                    binding.textViewLabelTranslationClickable.setOnClickListener { view ->
                        notifyShowOriginal(
                            onShowPreviousTranslation = onShowPreviousTranslation,
                            view = view
                        )
                    }

                    // The stored translation's errorText decides whether the error panel is shown.
                    val targetScript = translationResult.errorText

                    // A non-null errorText on the stored translation is shown as the error text
                    // and is the only case that wires the retry button.
                    if (targetScript != null) {
                        binding.textViewError.text = targetScript
                        binding.buttonRetry.setOnClickListener { view ->
                            notifyRetry(
                                onRetryTranslationRequested = onRetryTranslationRequested,
                                previousTranslatedText = previousTranslatedText,
                                currentTranslationLanguage = currentTranslationLanguage,
                                view = view
                            )

                        }
                        binding.constraintLayoutError.visibility = View.VISIBLE
                    } else {
                        binding.constraintLayoutError.visibility = View.GONE
                    }

                    // The spinner is hidden only after the error state is settled, so a finished
                    // translation shows either its text or its error, never the spinner.
                    binding.progressBarTranslationLoading.visibility = View.GONE

                }
            } else {
                // Reached when translated text is off or no translation for the device language is
                // stored; a pending request still shows the spinner, but the label remains
                // clickable.
                binding.progressBarTranslationLoading.visibility = if (isTranslating) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                binding.constraintLayoutError.visibility = View.GONE
                binding.textViewLabelTranslationClickable.text = binding.root.context.getString(R.string.display_the_translation)
                binding.textViewLabelTranslationClickable.visibility = View.VISIBLE

                binding.textViewLabelTranslationClickable.setOnClickListener { view ->
                    notifyTranslate(
                        onTranslationRequested = onTranslationRequested,
                        previousTranslatedText = previousTranslatedText,
                        currentTranslationLanguage = currentTranslationLanguage,
                        view = view
                    )
                }
            }
        } else {
            // Without a translation context the label, spinner and error panel are all hidden, and
            // only the body is shown.
            binding.textViewLabelTranslationClickable.visibility = View.GONE
            binding.progressBarTranslationLoading.visibility = View.GONE
            binding.constraintLayoutError.visibility = View.GONE
        }

        // Callers set GONE on their early returns, so visibility is restored here for rows that
        // were hidden on a previous bind.
        binding.root.visibility = View.VISIBLE
    }

    /**
     * Forwards the click as a request from the original language to the device language; the view
     * is not used.
     */
    private fun notifyTranslate(
        onTranslationRequested: (String, String) -> Unit,
        previousTranslatedText: String,
        currentTranslationLanguage: String,
        view: View
    ) {
        onTranslationRequested(previousTranslatedText, currentTranslationLanguage)
    }

    private fun notifyShowOriginal(
        onShowPreviousTranslation: (Boolean) -> Unit,
        view: View
    ) {
        // Always passes false, so this click can only switch back to the original text.
        onShowPreviousTranslation(false)
    }

    private fun notifyRetry(
        onRetryTranslationRequested: (String, String) -> Unit,
        previousTranslatedText: String,
        currentTranslationLanguage: String,
        view: View
    ) {
        // Passes the same language pair as the first request, so the caller recomputes which parts
        // still lack stored text.
        onRetryTranslationRequested(previousTranslatedText, currentTranslationLanguage)
    }

    /**
     * Styles the binding with one text colour: it sets the body's line spacing multiplier to 1.2,
     * colours the label, tints the label's start drawable and the spinner, and gives the retry
     * button a rounded ripple background.
     */
    fun applyRetryButtonStyle(
        binding: TranslationBodyBinding,
        textColor: Int
    ) {
        // SRC_ATOP paints textColor over the drawable's opaque pixels and keeps its shape and
        // alpha, so a single filter can tint both the icon and the spinner.
        val primaryColorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            textColor,
            BlendModeCompat.SRC_ATOP
        )

        binding.htmlTextViewBody.setLineSpacing(0f, 1.2f)
        binding.textViewLabelTranslationClickable.setTextColor(textColor)
        // The `!!` requires the label to have a start compound drawable set in the layout; without
        // one this throws NullPointerException.
        binding.textViewLabelTranslationClickable.compoundDrawablesRelative[0]!!.colorFilter = primaryColorFilter

        // The retry button gets a ripple background in action_button_green, using a 6dp corner
        // radius and a 1dp value converted to pixels.
        ViewStyler.applyRippleBackground(
            binding.buttonRetry,
            ContextCompat.getColor(
                binding.root.context,
                R.color.action_button_green
            ),
            false,
            ViewStyler.cornerRadiiForLayoutDirection(
                isStart = true,
                isEnd = true,
                radius = binding.root.context.dpToPx(6f).toFloat()
            ),
            binding.root.context.dpToPx(1f),
        )

        // The same filter object is shared with the label icon, so both use the exact same tint.
        binding.progressBarTranslationLoading.indeterminateDrawable.colorFilter = primaryColorFilter
    }

    /**
     * Returns null for blank text. For example, with text " Hola ", textLanguage "es", both flags
     * true, an "en" device, and a stored translation targeting "en" with text "Hello", it returns
     * "Hello" in the device locale. If either flag is false, it returns "Hola" in Locale("es").
     */
    fun resolveLocalizedText(
        textLanguage: String?,
        translationEnabled: Boolean,
        showPreviousTranslation: Boolean,
        appLocale: Locale,
        text: String,
        translations: RealmList<Translation>
    ): LocaleText? {
        val trimmed = text.trim().takeIf { it.isNotBlank() }
        // The trimmed text is kept, and a null textLanguage falls back to appLocale for the
        // original text.
        val localeText = trimmed?.let { LocaleText(it, textLanguage?.let(::Locale) ?: appLocale) }

        return if (localeText != null && translationEnabled && showPreviousTranslation) {
            // The translation target is the device default locale, not appLocale, which matches
            // the language used by bindMessage and bindSheet.
            val targetLocale = Locale.getDefault()
            val targetLang = targetLocale.language

            // Unlike bindTranslationState, this lookup skips entries without text but, like it,
            // ignores the source language.
            val translation = translations.find {
                it.targetLanguage == targetLang && it.text != null
            }

            // A missing translation, or one without text, falls back to the original text
            // and locale.
            val translationText = translation?.text
            if (translationText != null) {
                LocaleText(text = translationText, locale = targetLocale)
            } else {
                localeText
            }

        } else {
            localeText
        }
    }

    /**
     * Opens the tapped link with an ACTION_VIEW intent and always returns true, even when nothing
     * was started.
     */
    private fun openLink(
        binding: TranslationBodyBinding,
        widget: View?,
        spannedText: String?,
        href: String?
    ): Boolean {
        // Any exception is swallowed, such as no installed app being able to open the URI or a
        // null href failing to parse, so a bad link does nothing instead of crashing.
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(href))
            binding.root.context.startActivity(intent)
        } catch (
            @Suppress("UNUSED_VARIABLE")
            exception: Exception
        ) {
            // do nothing
        }

        return true
    }

    /**
     * Builds the translation requests a message still needs: the title becomes a
     * DraftMessageRequest and the body a PublishedMessageRequest. For example, with title "Hi", a
     * blank body, and no stored fr→en title translation, a call with "fr" and "en" returns one
     * request.
     */
    private fun collectMessageTargets(
        message: Post,
        languageToTranslate: String,
        currentTranslationLanguage: String
    ): Set<TranslationRequest.MessageTranslationRequest> {
        // Same-language requests yield an empty set, which bindMessage treats as "already
        // translated" on the first request and as a no-op on retry.
        if (languageToTranslate == currentTranslationLanguage) return emptySet()

        // A hash set, so requests that compare equal are kept once.
        val displayMessageTargets = hashSetOf<TranslationRequest.MessageTranslationRequest>()

        // Each part is queued only when it is non-blank after trimming and has no stored
        // translation for this exact language pair with a non-null text. A message with
        // both parts stored returns an empty set.
        message.title.trim().takeIf { it.isNotBlank() }?.let { title ->
            val translationState = message.titleTranslations.find {
                // The match needs the exact source and target pair with non-null text, which is
                // stricter than the target-only lookup in bindTranslationState.
                it.sourceLanguage == languageToTranslate &&
                        it.targetLanguage == currentTranslationLanguage &&
                        it.text != null
            }

            if (translationState == null) {
                displayMessageTargets += TranslationRequest.MessageTranslationRequest.DraftMessageRequest(
                    id = message.id,
                    translationRequest = TranslationPayload(
                        text = title,
                        from = languageToTranslate,
                        to = currentTranslationLanguage
                    )
                )
            }
        }

        // The body is checked independently of the title, so one part can be queued while the
        // other is already stored.
        message.body.trim().takeIf { it.isNotBlank() }?.let { body ->
            val translationState = message.bodyTranslations.find {
                it.sourceLanguage == languageToTranslate &&
                        it.targetLanguage == currentTranslationLanguage &&
                        it.text != null
            }

            if (translationState == null) {
                displayMessageTargets += TranslationRequest.MessageTranslationRequest.PublishedMessageRequest(
                    id = message.id,
                    translationRequest = TranslationPayload(
                        text = body,
                        from = languageToTranslate,
                        to = currentTranslationLanguage
                    )
                )
            }
        }

        return displayMessageTargets
    }

    /**
     * Mirrors collectMessageTargets for sheets, with the same skip rules: the title becomes a
     * DraftSheetRequest and the body a PublishedSheetRequest.
     */
    private fun collectSheetTargets(
        sheet: SheetItem,
        languageToTranslate: String,
        currentTranslationLanguage: String
    ): Set<TranslationRequest.SheetTranslationRequest> {
        // Equal languages return an empty set, which leads bindSheet to show translated texts on
        // the first request.
        if (languageToTranslate == currentTranslationLanguage) return emptySet()

        val updatedSheets = hashSetOf<TranslationRequest.SheetTranslationRequest>()

        // The title is queued only when it is non-blank after trimming and has no stored title
        // translation with text for this exact language pair.
        sheet.title.trim().takeIf { it.isNotBlank() }?.let { title ->
            val translationState = sheet.titleTranslations.find {
                it.sourceLanguage == languageToTranslate &&
                        it.targetLanguage == currentTranslationLanguage &&
                        it.text != null
            }

            if (translationState == null) {
                updatedSheets += TranslationRequest.SheetTranslationRequest.DraftSheetRequest(
                    id = sheet.id,
                    translationRequest = TranslationPayload(
                        text = title,
                        from = languageToTranslate,
                        to = currentTranslationLanguage
                    )
                )
            }
        }

        // The body follows the same rule using bodyTranslations, so a sheet with both parts stored
        // returns an empty set.
        sheet.body.trim().takeIf { it.isNotBlank() }?.let { body ->
            val translationState = sheet.bodyTranslations.find {
                it.sourceLanguage == languageToTranslate &&
                        it.targetLanguage == currentTranslationLanguage &&
                        it.text != null
            }

            if (translationState == null) {
                updatedSheets += TranslationRequest.SheetTranslationRequest.PublishedSheetRequest(
                    id = sheet.id,
                    translationRequest = TranslationPayload(
                        text = body,
                        from = languageToTranslate,
                        to = currentTranslationLanguage
                    )
                )
            }
        }

        // The returned set holds between zero and two requests, all tagged with this sheet's id.
        return updatedSheets
    }
}
