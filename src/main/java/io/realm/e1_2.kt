/*
 * Property contract for a file record; every property is non-null, including the three Boolean
 * flags.
 */
package io.realm

/**
 * Accessors of a downloadable file (MediaFile).
 */
interface e1_2 {
    var name: String
    var url: String
    var path: String
    var size: Long
    var kind: Int
    var typeId: String
    var isCached: Boolean
    var isSelected: Boolean
    var isOffline: Boolean
}
