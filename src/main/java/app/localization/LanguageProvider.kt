/*
 * Declares only a language string that implementers let callers read and set.
 */
package app.localization

/** The user's language. */
interface LanguageProvider {
    var language: String
}
