// Part of the io.realm in-memory store (stubs/): one stored object seen through its schema names, as
// the migration's transform reads and writes it.
package io.realm;

import java.lang.reflect.Field;

public class DynamicRealmObject {
    private final RealmObject object;

    DynamicRealmObject(RealmObject object) {
        this.object = object;
    }

    @SuppressWarnings("unchecked")
    public <E> E get(String fieldName) {
        return (E) ModelInfo.get(object, ModelInfo.of(object.getClass()).field(fieldName));
    }

    public void set(String fieldName, Object value) {
        Field f = ModelInfo.of(object.getClass()).field(fieldName);
        if (value instanceof Number) {
            Class<?> t = f.getType();
            Number n = (Number) value;
            if (t == int.class || t == Integer.class) value = n.intValue();
            else if (t == long.class || t == Long.class) value = n.longValue();
            else if (t == float.class || t == Float.class) value = n.floatValue();
            else if (t == double.class || t == Double.class) value = n.doubleValue();
        }
        ModelInfo.set(object, f, value);
    }
}
