/*
 * Maps influence kinds to lowercase names. Parsing is exact and case-sensitive, and null or
 * unknown strings fall back to NOTIFICATION.
 */
package app.influence

enum class InfluenceType(private val nameValue: String) {
    IAM("iam"),
    NOTIFICATION("notification");

    override fun toString() = nameValue

    companion object {
        @JvmStatic
        fun fromString(value: String?): InfluenceType {
            return value?.let { v ->
                InfluenceType.values().lastOrNull { it.equalsName(v) }
            } ?: NOTIFICATION
        }
    }

    fun equalsName(otherName: String) = nameValue == otherName
}
