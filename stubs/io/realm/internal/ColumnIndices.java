// Part of the io.realm in-memory store (stubs/): the column information of a schema, per class.
package io.realm.internal;

import java.util.HashMap;
import java.util.Map;

public class ColumnIndices {
    private final Map<String, ColumnInfo> byClass = new HashMap<>();

    public synchronized ColumnInfo getColumnInfo(Table table) {
        return byClass.computeIfAbsent(table.s(), name -> new ColumnInfo(table));
    }
}
