/*
 * Constants are matched by name, so renaming one changes which statuses match.
 */
package app.util

/**
 * The "status" of a synced record, compared by name: delete it, or update or insert it (m).
 */
enum class AppStatus {
    delete,
    update,
    m
}
