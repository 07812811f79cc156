/*
 * Describes an image by name, URL, optional legend and position; all four fields take part in
 * equality and in the hash, which folds them with multiplier 31 and adds 0 for a null legend.
 * toString prints the name "SheetImageHades".
 */
package app.sheet.model

class SheetImage(
    val name: String,
    val url: String,
    val legend: String?,
    val position: Int,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SheetImage) return false

        if (name != other.name) return false
        if (url != other.url) return false
        if (legend != other.legend) return false
        if (position != other.position) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + (legend?.hashCode() ?: 0)
        result = 31 * result + position.hashCode()
        return result
    }

    override fun toString(): String {
        return "SheetImageHades(name=$name, url=$url, legend=$legend, position=$position)"
    }

}
