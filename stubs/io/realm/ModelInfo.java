// Part of the io.realm in-memory store (stubs/): the persisted fields of a model class, found by
// reflection and named as the schema names them (@RealmField, else the field's own name).
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.RealmField;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ModelInfo {
    private static final Map<Class<?>, ModelInfo> CACHE = new ConcurrentHashMap<>();

    final Class<?> type;
    final String className;
    /** Persisted fields in declaration order. */
    final List<Field> fields;
    /** Link and list fields: the ones that can point at other objects. */
    final List<Field> references;
    final Map<String, Field> bySchemaName = new LinkedHashMap<>();
    /** RealmResults fields: backlinks (Realm's @LinkingObjects), which the store fills on adoption. */
    final List<Field> backlinks = new ArrayList<>();
    final Field primaryKey;

    private ModelInfo(Class<?> type) {
        this.type = type;
        RealmClass realmClass = type.getAnnotation(RealmClass.class);
        String name = realmClass == null ? "" : (realmClass.name().isEmpty() ? realmClass.value() : realmClass.name());
        this.className = name.isEmpty() ? type.getSimpleName() : name;
        List<Class<?>> chain = new ArrayList<>();
        // The superclass chain is walked so fields of a model superclass are persisted too, unlike
        // Realm, whose annotation processor rejects a model class that extends anything other than
        // RealmObject.
        for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        List<Field> all = new ArrayList<>();
        List<Field> refs = new ArrayList<>();
        Field pk = null;
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                // Any non-static RealmResults field counts as a backlink here, with no check for
                // @LinkingObjects, unlike Realm, which rejects such a field unless it is
                // annotated.
                if (!Modifier.isStatic(mod) && RealmResults.class.isAssignableFrom(f.getType())) {
                    f.setAccessible(true);
                    backlinks.add(f);
                }
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || f.isAnnotationPresent(Ignore.class) || RealmResults.class.isAssignableFrom(f.getType())) {
                    continue;
                }
                f.setAccessible(true);
                all.add(f);
                bySchemaName.put(schemaName(f), f);
                if (RealmList.class.isAssignableFrom(f.getType()) || RealmModel.class.isAssignableFrom(f.getType())) {
                    refs.add(f);
                }
                // With several @PrimaryKey fields the last one in the chain wins here, unlike
                // Realm, whose annotation processor rejects a class with more than one.
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    pk = f;
                }
            }
        }
        this.fields = Collections.unmodifiableList(all);
        this.references = Collections.unmodifiableList(refs);
        this.primaryKey = pk;
    }

    static ModelInfo of(Class<?> type) {
        return CACHE.computeIfAbsent(type, ModelInfo::new);
    }

    static String schemaName(Field f) {
        RealmField rf = f.getAnnotation(RealmField.class);
        if (rf != null) {
            String n = rf.name().isEmpty() ? rf.value() : rf.name();
            if (!n.isEmpty()) {
                return n;
            }
        }
        return f.getName();
    }

    Field field(String schemaName) {
        Field f = bySchemaName.get(schemaName);
        if (f == null) {
            throw new IllegalArgumentException(String.format("Invalid query: field '%s' not found in class '%s'.", schemaName, className));
        }
        return f;
    }

    /** The class reached through a link or list field, or null for a value field. */
    static Class<?> targetType(Field f) {
        if (RealmModel.class.isAssignableFrom(f.getType())) {
            return f.getType();
        }
        if (RealmList.class.isAssignableFrom(f.getType())) {
            Type g = f.getGenericType();
            if (g instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) g).getActualTypeArguments()[0];
                if (arg instanceof Class && RealmModel.class.isAssignableFrom((Class<?>) arg)) {
                    return (Class<?>) arg;
                }
            }
        }
        return null;
    }

    /** The element class of a backlink (RealmResults) field, or null. */
    static Class<?> elementType(Field f) {
        Type g = f.getGenericType();
        if (g instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) g).getActualTypeArguments()[0];
            if (arg instanceof Class && RealmModel.class.isAssignableFrom((Class<?>) arg)) {
                return (Class<?>) arg;
            }
        }
        return null;
    }

    static Object get(Object o, Field f) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Object o, Field f, Object value) {
        try {
            f.set(o, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Enters this class in a store's schema: a table with a column per persisted field. */
    void describe(io.realm.internal.OsSharedRealm sharedRealm, RealmStore store) {
        io.realm.internal.Table table = sharedRealm.getOrCreateTable(io.realm.internal.Table.u(className));
        table.modelClass = type;
        table.owner = store;
        for (Field f : fields) {
            Class<?> target = targetType(f);
            boolean list = RealmList.class.isAssignableFrom(f.getType());
            table.columns.put(schemaName(f), new io.realm.internal.Table.Column(target != null ? target : f.getType(), list,
                    !f.getType().isPrimitive() && target == null && !list, target != null ? of(target).className : null));
        }
        if (primaryKey != null) {
            table.primaryKey = schemaName(primaryKey);
            table.indexed.add(table.primaryKey);
        }
    }

    Object newInstance() {
        try {
            // Any no-argument constructor is used here, private ones included through
            // setAccessible, unlike Realm, which requires a public one.
            java.lang.reflect.Constructor<?> c = type.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new io.realm.exceptions.RealmException("Could not create an instance of " + className + ": " + e);
        }
    }
}
