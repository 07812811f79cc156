// Part of the io.realm in-memory store (stubs/): the column keys of one table, by field name.
package io.realm.internal;

import java.util.LinkedHashMap;
import java.util.Map;

public class ColumnInfo {
    private final Map<String, Long> keys = new LinkedHashMap<>();

    public ColumnInfo(Table table) {
        long key = 0;
        for (String field : table.columns.keySet()) {
            keys.put(field, key++);
        }
    }

    /** The column key of a field, or -1 when the table has no such field. */
    public long getColumnKey(String field) {
        Long key = keys.get(field);
        return key == null ? -1 : key;
    }
}
