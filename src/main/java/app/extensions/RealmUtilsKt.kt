package app.extensions

import io.realm.m0_2

/**
 * p() is checked first, and o() is evaluated only when p() holds.
 */
val <T> m0_2<T>.isReadyAndValid : Boolean
    get() = p() && o()
