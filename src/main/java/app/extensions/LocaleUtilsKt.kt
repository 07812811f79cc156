package app.extensions

import app.model.Post
import app.orders.TranslationBinder
import java.util.Locale

/**
 * Starts from appLocale. A set subtitle replaces it as the language. Under RTL with isFlagged2,
 * the system locale wins when some title translation targets the system language and has a
 * text.
 */
fun Post.resolveTitleLocale(isRtlLocale: Boolean, appLocale: Locale): Locale {
    var result = appLocale

    if (this.subtitle != null) {
        result = Locale(this.subtitle as String)

        if (isRtlLocale && this.flagged) {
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
        = TranslationBinder.resolveLocalizedText(this.subtitle, this.flagged, isRtlLocale, appLocale,
    this.body,this.bodyTranslations)

fun Post.buildContentConfig(isRtlLocale: Boolean, appLocale: Locale)
        = TranslationBinder.resolveLocalizedText(this.subtitle, this.flagged, isRtlLocale, appLocale,
        this.title,this.titleTranslations)
