/*
 * Success holds the data; Loading, typed Nothing, fits a Resource of any type.
 */
package resource

/** A search's state as the apps list observes it: loading, or done with its data. */
sealed class Resource<out T> {
    class Success<out T>(val data: T) : Resource<T>()
    class Loading(val loading: Boolean, val message: String) : Resource<Nothing>()
}
