// Part of the io.realm in-memory store (stubs/): Realm's field-path lookup, reduced to the schema
// source the io/realm schema helper (o0_2) implements.
package fields;

import io.realm.internal.ColumnInfo;

public class FieldResolver {
    public interface SchemaSource {
        /** Whether column information is at hand. */
        boolean b();

        /** The native table pointer of a class. */
        long c(String className);

        /** The column information of a class. */
        ColumnInfo a(String className);
    }
}
