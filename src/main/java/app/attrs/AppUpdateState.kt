/*
 * The three outcomes onUpdateState passes on; onUpdateFailed always reports FAILED.
 */
package app.attrs

/** How a download or update of app data ended. */
enum class AppUpdateState {
    SUCCESS_DOWNLOAD,
    SUCCESS_UPDATE,
    FAILED
}
