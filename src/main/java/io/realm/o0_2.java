/*
 * Adapts a RealmSchema to FieldResolver.SchemaSource: b forwards to schema.l(), c returns
 * getNativePtr() of schema.k(className), and a returns schema.g(className).
 */
package io.realm;

import fields.FieldResolver;
import io.realm.internal.ColumnInfo;

class o0_2 implements FieldResolver.SchemaSource {

    private final RealmSchema schema;

    o0_2(RealmSchema schema) {
        this.schema = schema;
    }

    @Override
    public boolean b() {
        return schema.l();
    }

    @Override
    public long c(String className) {
        return schema.k(className).getNativePtr();
    }

    @Override
    public ColumnInfo a(String className) {
        return schema.g(className);
    }
}
