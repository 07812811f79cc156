package app.extensions

import io.realm.RealmCollection

/**
 * isLoaded() is checked first, and isValid() is evaluated only when isLoaded() holds.
 */
val <T> RealmCollection<T>.isReadyAndValid : Boolean
    get() = isLoaded() && isValid()
