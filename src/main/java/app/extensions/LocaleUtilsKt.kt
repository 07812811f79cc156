package app.extensions

import app.model.Post
import app.orders.TranslationBinder
import java.util.Locale

/**
 * Starts from appLocale. A set originalLanguage replaces it as the language. With translation enabled and isShowingTranslatedTexts,
 * the system locale wins when some title translation targets the system language and has a
 * text.
 */
fun Post.resolveTitleLocale(translationEnabled: Boolean, appLocale: Locale): Locale {
    var result = appLocale

    if (this.originalLanguage != null) {
        result = Locale(this.originalLanguage as String)

        if (translationEnabled && this.isShowingTranslatedTexts) {
            val systemLocale = Locale.getDefault()
            val systemLanguage = systemLocale.getLanguage()
            this.titleTranslations.firstOrNull {
                it.targetLanguage == systemLanguage &&
                        it.text != null
            }?.let {
                result = systemLocale
            }
        }
    }
    return result
}

fun Post.buildTitleConfig(isRtlLocale: Boolean, appLocale: Locale)
        = TranslationBinder.resolveLocalizedText(this.originalLanguage, this.isShowingTranslatedTexts, isRtlLocale, appLocale,
    this.body,this.bodyTranslations)

fun Post.buildContentConfig(isRtlLocale: Boolean, appLocale: Locale)
        = TranslationBinder.resolveLocalizedText(this.originalLanguage, this.isShowingTranslatedTexts, isRtlLocale, appLocale,
        this.title,this.titleTranslations)
