/*
 * Extends RealmSchema with lookups by class name: c builds a MutableRealmObjectSchema over a newly
 * created table after rejecting names longer than Table.q, and e wraps an existing table or
 * returns null when no table has the internal name.
 */
package io.realm;

import io.realm.internal.Table;

import java.util.Locale;

class t_2 extends RealmSchema {

    t_2(BaseRealm realm) {
        super(realm, null);
    }

    @Override
    public RealmObjectSchema c(String className) {
        b(className, "Null or empty class names are not allowed");
        String internalTableName = Table.u(className);
        // Only c checks the length limit; e looks names up without it.
        if (className.length() > Table.q) {
            throw new IllegalArgumentException(String.format(Locale.US,
                "Class name is too long. Limit is %1$d characters: %2$s",
                Table.q, className.length()));
        }
        return new MutableRealmObjectSchema(f, this, f.b0().createTable(internalTableName));
    }

    @Override
    public RealmObjectSchema e(String className) {
        b(className, "Null or empty class names are not allowed");
        String internalTableName = Table.u(className);
        if (!f.b0().hasTable(internalTableName)) {
            return null;
        }
        Table table = f.b0().getTable(internalTableName);
        return new MutableRealmObjectSchema(f, this, table);
    }

}
