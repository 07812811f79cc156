package app.flags

/** A feature flag; no caller reads a member. */
interface FlagProvider
