/*
 * Picks the locale and the localized text for a sheet's title and body. Both text helpers pass the
 * same language fields and flags to TranslationBinder, and differ only in which text and
 * translation list they supply.
 */
package app.extensions

import app.model.Sheet as SheetItem
import app.orders.TranslationBinder
import app.util.LocaleText
import java.util.Locale

fun SheetItem.resolveLocale(useSheetLocale: Boolean, appLocale: Locale): Locale {
    // Without an original language, the app locale is returned. The device default locale is
    // chosen only when both flags are on and a title translation with non-null text exists for the
    // default language; otherwise the source locale is used.
    val sourceLang = originalLanguage ?: return appLocale
    val sourceLocale = Locale(sourceLang)

    return if (useSheetLocale && isShowingTranslatedTexts) {
        val appLanguage = Locale.getDefault().language
        val match = titleTranslations.firstOrNull { t ->
            t.targetLanguage == appLanguage && t.text != null
        }
        if (match != null) Locale.getDefault() else sourceLocale
    } else {
        sourceLocale
    }
}

fun SheetItem.buildPrimarySheet(useSheetLocale: Boolean, appLocale: Locale): LocaleText? {
    return TranslationBinder.resolveLocalizedText(
        textLanguage              = originalLanguage,
        translationEnabled        = isShowingTranslatedTexts,
        showPreviousTranslation   = useSheetLocale,
        appLocale                 = appLocale,
        text                      = body,
        translations              = bodyTranslations,
    )
}

fun SheetItem.buildSecondarySheet(useSheetLocale: Boolean, appLocale: Locale): LocaleText? {
    return TranslationBinder.resolveLocalizedText(
        textLanguage              = originalLanguage,
        translationEnabled        = isShowingTranslatedTexts,
        showPreviousTranslation   = useSheetLocale,
        appLocale                 = appLocale,
        text                      = title,
        translations              = titleTranslations,
    )
}
