/*
 * Provides one shared function object that returns its string argument unchanged.
 */
package app.product

internal class IdentityTransform private constructor() : (String) -> String {
    override fun invoke(value: String) = value

    companion object {
        val instance = IdentityTransform()
    }
}
