package app.base

/**
 * A screen that handles the back key itself before the activity does (form, survey, user).
 */
interface BackHandler {
    /** True when the back press was consumed. */
    fun onBackPressed(): Boolean
}
