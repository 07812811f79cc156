package app.host

/** A screen of the content host that names itself in the toolbar and can ask to be left. */
interface MapHost {
    /** The title the toolbar shows while this screen is on top. */
    fun getTitle(): String

    /**
     * True when what the screen shows went away while another screen was on top, so the host
     * should go back once the screen is shown again.
     */
    fun isPendingCategoryUpdate(): Boolean
}
