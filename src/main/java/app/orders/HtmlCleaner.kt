/*
 * Applies four regex replacements in a fixed order, then trims the result.
 */
package app.orders

/**
 * Tidies the HTML of sheets imported from an outside source before it is shown: inline styling
 * (style, class, face, color, size, align attributes) and font tags are dropped, empty paragraphs
 * removed and runs of line breaks collapsed to two.
 */
object HtmlCleaner {
    private val styleAttributes = Regex("""\s+(style|class|face|color|size|align)\s*=\s*("[^"]*"|'[^']*'|[^\s>]+)""", RegexOption.IGNORE_CASE)
    private val fontTags = Regex("""</?font\b[^>]*>""", RegexOption.IGNORE_CASE)
    private val emptyParagraphs = Regex("""<p\b[^>]*>(\s|&nbsp;|<br\s*/?>)*</p>""", RegexOption.IGNORE_CASE)
    private val repeatedBreaks = Regex("""(<br\s*/?>\s*){3,}""", RegexOption.IGNORE_CASE)

    /**
     * Order matters. Attributes go first, so an empty paragraph that had a style, such as one
     * holding only a space, then matches emptyParagraphs. Three or more breaks in a row become
     * exactly two, and two stay as they are.
     */
    fun clean2(html: String): String = html
        .replace(styleAttributes, "")
        .replace(fontTags, "")
        .replace(emptyParagraphs, "")
        .replace(repeatedBreaks, "<br><br>")
        .trim()
}
