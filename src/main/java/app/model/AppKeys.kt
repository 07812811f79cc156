package app.model

/**
 * Declared as val rather than const, so each read calls a getter.
 */
object AppKeys {
    val imioKey = "imio"
    val hadesKey = "hades"
    val appId = "app360"
    /** Sheets from this source carry outside HTML, tidied by HtmlCleaner before display. */
    val htmlCleanSource = hadesKey
}
