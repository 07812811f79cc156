/*
 * Serializable record of an audio item's title, sheet id, duration and optional category.
 */
package audio

data class AudioInfoSheet(
    val audioTitle: String,
    val sheetId: String,
    val duration: Int,
    private val categoryId: String?
) : java.io.Serializable
