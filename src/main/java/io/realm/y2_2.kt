/*
 * Property contract for a titled address entry with an Int number; nothing is nullable.
 */
package io.realm

/**
 * Accessors of a sheet mail entry (Location2): title, address and number.
 */
interface y2_2 {
    var title: String
    var address: String
    var number: Int
}
