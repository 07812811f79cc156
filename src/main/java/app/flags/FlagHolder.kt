/*
 * Holds an enabled flag fixed at construction and implements FlagProvider.
 */
package app.flags

class FlagHolder(private val enabled: Boolean) : FlagProvider
