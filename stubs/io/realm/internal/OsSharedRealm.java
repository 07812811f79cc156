// Part of the io.realm in-memory store (stubs/): the tables (class schemas) of one store.
package io.realm.internal;

import java.util.LinkedHashMap;
import java.util.Map;

public class OsSharedRealm {
    private final Map<String, Table> tables = new LinkedHashMap<>();

    public synchronized boolean hasTable(String name) {
        return tables.containsKey(name);
    }

    public synchronized Table getTable(String name) {
        Table t = tables.get(name);
        if (t == null) {
            throw new IllegalArgumentException("Table '" + name + "' does not exist.");
        }
        return t;
    }

    public synchronized Table createTable(String name) {
        if (tables.containsKey(name)) {
            throw new IllegalArgumentException("Table '" + name + "' already exists.");
        }
        Table t = new Table(name);
        tables.put(name, t);
        return t;
    }

    public synchronized Table getOrCreateTable(String name) {
        Table t = tables.get(name);
        return t != null ? t : createTable(name);
    }
}
