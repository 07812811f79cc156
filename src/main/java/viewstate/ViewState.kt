/*
 * Progress has an optional percentage that defaults to null; Error carries the exception plus a
 * title and text to show.
 */
package viewstate

/** What a screen shows while it works: progress (a percentage when known) or an error. */
sealed class ViewState<out T> {
    class Progress<out T>(val message: String, val progress: Int? = null) : ViewState<T>()
    class Error<out T>(val exception: Exception, val title: String, val errorMessage: String) : ViewState<T>()
}
