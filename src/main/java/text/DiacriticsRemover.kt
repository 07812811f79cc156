package text

import java.text.Normalizer

/**
 * Utility for removing diacritics (accents/marques diacritiques) from text.
 * Uses Unicode NFD decomposition to separate base characters from combining marks.
 */
object DiacriticsRemover {

    /**
     * Strips all diacritical marks from a string.
     * E.g. "équipe" → "equipe".
     */
    fun removeDiacritics(s: CharSequence): CharSequence {
        val normalized = Normalizer.normalize(s, Normalizer.Form.NFD)
        // NFD splits "é" into "e" plus a combining acute accent, and this drops the accent. Marks
        // outside the Combining Diacritical Marks block are kept.
        return normalized.replace("\\p{InCombiningDiacriticalMarks}+".toRegex(), "")
    }
}
