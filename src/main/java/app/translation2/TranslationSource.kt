/*
 * Says, for a sheet or message id, whether translation is enabled.
 */
package app.translation2

sealed class TranslationSource(
    val enabled: Boolean
) {
    class SheetSource(val sheetId: String, enabled: Boolean): TranslationSource(enabled)
    class MessageSource(val messageId: String, enabled: Boolean): TranslationSource(enabled)
}
