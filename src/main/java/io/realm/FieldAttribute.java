/*
 * Names the attribute markers a field can carry: indexed, primary key or required.
 */
package io.realm;

public enum FieldAttribute {

    INDEXED,

    PRIMARY_KEY,

    REQUIRED
}
