// Part of the io.realm in-memory store (stubs/): the schema of one class, edited by the migration;
// transform runs over the store's objects of the class.
package io.realm;

import io.realm.internal.Table;

import java.util.Arrays;
import java.util.List;

public abstract class RealmObjectSchema {
    /** Called by transform once per object of the class. */
    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    final BaseRealm realm;
    final RealmSchema schema;
    final Table table;

    RealmObjectSchema(BaseRealm realm, RealmSchema schema, Table table) {
        this.realm = realm;
        this.schema = schema;
        this.table = table;
    }

    /** Whether this schema may be edited. */
    abstract boolean mutable();

    private RealmObjectSchema edit() {
        if (!mutable()) {
            throw new UnsupportedOperationException("This 'RealmObjectSchema' is immutable. Please use 'DynamicRealm.getSchema() to get a mutable instance.");
        }
        return this;
    }

    private void checkField(String fieldName) {
        if (!table.columns.containsKey(fieldName)) {
            throw new IllegalStateException("Field name doesn't exist on object '" + getClassName() + "': " + fieldName);
        }
    }

    public String getClassName() {
        return table.getClassName();
    }

    public boolean hasField(String fieldName) {
        return table.columns.containsKey(fieldName);
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        edit();
        if (hasField(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + getClassName() + "': " + fieldName);
        }
        List<FieldAttribute> attrs = Arrays.asList(attributes);
        table.columns.put(fieldName, new Table.Column(fieldType, false,
                !fieldType.isPrimitive() && !attrs.contains(FieldAttribute.REQUIRED) && !attrs.contains(FieldAttribute.PRIMARY_KEY), null));
        if (attrs.contains(FieldAttribute.INDEXED)) {
            table.indexed.add(fieldName);
        }
        if (attrs.contains(FieldAttribute.PRIMARY_KEY)) {
            addPrimaryKey(fieldName);
        }
        return this;
    }

    /**
     * An existing field of this name is silently replaced here, in this overload and the next,
     * while Realm throws IllegalArgumentException when the name is already used.
     */
    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        edit();
        table.columns.put(fieldName, new Table.Column(objectSchema.table.modelClass, true, false, objectSchema.getClassName()));
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, Class<?> primitiveType) {
        edit();
        table.columns.put(fieldName, new Table.Column(primitiveType, true, false, null));
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        edit();
        checkField(fieldName);
        table.columns.remove(fieldName);
        table.indexed.remove(fieldName);
        if (fieldName.equals(table.primaryKey)) {
            table.primaryKey = null;
        }
        return this;
    }

    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        edit();
        checkField(currentFieldName);
        if (hasField(newFieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + getClassName() + "': " + newFieldName);
        }
        java.util.Map<String, Table.Column> copy = new java.util.LinkedHashMap<>();
        for (java.util.Map.Entry<String, Table.Column> e : table.columns.entrySet()) {
            copy.put(e.getKey().equals(currentFieldName) ? newFieldName : e.getKey(), e.getValue());
        }
        table.columns.clear();
        table.columns.putAll(copy);
        if (table.indexed.remove(currentFieldName)) {
            table.indexed.add(newFieldName);
        }
        if (currentFieldName.equals(table.primaryKey)) {
            table.primaryKey = newFieldName;
        }
        return this;
    }

    /**
     * Adding an index to a field that already has one does nothing here; Realm throws
     * IllegalStateException.
     */
    public RealmObjectSchema addIndex(String fieldName) {
        edit();
        checkField(fieldName);
        table.indexed.add(fieldName);
        return this;
    }

    /**
     * Removing an index the field lacks does nothing here; Realm throws IllegalStateException.
     */
    public RealmObjectSchema removeIndex(String fieldName) {
        edit();
        checkField(fieldName);
        table.indexed.remove(fieldName);
        return this;
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        edit();
        checkField(fieldName);
        if (table.primaryKey != null) {
            throw new IllegalStateException("A primary key is already defined");
        }
        table.primaryKey = fieldName;
        table.indexed.add(fieldName);
        return this;
    }

    public RealmObjectSchema removePrimaryKey() {
        edit();
        if (table.primaryKey == null) {
            throw new IllegalStateException(getClassName() + " doesn't have a primary key.");
        }
        table.indexed.remove(table.primaryKey);
        table.primaryKey = null;
        return this;
    }

    public boolean hasPrimaryKey() {
        return table.primaryKey != null;
    }

    public RealmObjectSchema setNullable(String fieldName, boolean nullable) {
        edit();
        checkField(fieldName);
        table.columns.get(fieldName).nullable = nullable;
        return this;
    }

    public RealmObjectSchema setEmbedded(boolean embedded) {
        edit();
        table.embedded = embedded;
        return this;
    }

    public RealmObjectSchema transform(Function function) {
        if (function != null && table.owner instanceof RealmStore) {
            for (Object o : ((RealmStore) table.owner).all(table.modelClass)) {
                function.apply(new DynamicRealmObject((RealmObject) o));
            }
        }
        return this;
    }
}
