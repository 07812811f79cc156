// Part of the io.realm in-memory store (stubs/): Realm's JSON import (createOrUpdateAllFromJson and
// createAllFromJson). JSON keys are the schema's field names; objects and arrays of objects fill
// links and lists, arrays of values fill value lists; dates are milliseconds since 1970.
package io.realm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.Date;
import java.util.Iterator;

final class JsonImport {
    private JsonImport() {
    }

    static <E extends RealmModel> void all(Realm realm, Class<E> type, JSONArray json, boolean update) {
        try {
            for (int i = 0; i < json.length(); i++) {
                object(realm, type, json.getJSONObject(i), update);
            }
        } catch (JSONException e) {
            throw new io.realm.exceptions.RealmException("Could not map Json: " + e.getMessage());
        }
    }

    static Object object(Realm realm, Class<?> type, JSONObject json, boolean update) throws JSONException {
        realm.store.checkInTransaction();
        ModelInfo info = ModelInfo.of(type);
        Object target = null;
        if (info.primaryKey != null) {
            String key = ModelInfo.schemaName(info.primaryKey);
            if (!json.has(key)) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field '" + key + "'.");
            }
            target = realm.store.findByPrimaryKey(type, value(info.primaryKey.getType(), json.get(key)));
            if (target != null && !update) {
                throw new io.realm.exceptions.RealmPrimaryKeyConstraintException("Primary key value already exists: " + json.get(key) + " .");
            }
        }
        boolean created = target == null;
        if (created) {
            target = info.newInstance();
        }
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Field f = info.bySchemaName.get(key);
            if (f == null) {
                continue;
            }
            Object raw = json.isNull(key) ? null : json.get(key);
            ModelInfo.set(target, f, fieldValue(realm, f, raw, update));
        }
        return created ? realm.store.adopt(target, update, realm) : target;
    }

    private static Object fieldValue(Realm realm, Field f, Object raw, boolean update) throws JSONException {
        Class<?> link = ModelInfo.targetType(f);
        if (RealmList.class.isAssignableFrom(f.getType())) {
            RealmList<Object> list = new RealmList<>();
            if (raw instanceof JSONArray) {
                JSONArray array = (JSONArray) raw;
                Class<?> element = link != null ? link
                        : (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
                for (int i = 0; i < array.length(); i++) {
                    list.add(link != null ? object(realm, link, array.getJSONObject(i), update) : value(element, array.get(i)));
                }
            }
            return list;
        }
        if (link != null) {
            return raw == null ? null : object(realm, link, (JSONObject) raw, update);
        }
        return value(f.getType(), raw);
    }

    static Object value(Class<?> type, Object raw) {
        if (raw == null) {
            if (type.isPrimitive()) {
                throw new IllegalArgumentException("Trying to set a non-nullable field to null.");
            }
            return null;
        }
        if (type == String.class) return raw.toString();
        if (type == long.class || type == Long.class) return ((Number) number(raw)).longValue();
        if (type == int.class || type == Integer.class) return ((Number) number(raw)).intValue();
        if (type == short.class || type == Short.class) return ((Number) number(raw)).shortValue();
        if (type == byte.class || type == Byte.class) return ((Number) number(raw)).byteValue();
        if (type == double.class || type == Double.class) return ((Number) number(raw)).doubleValue();
        if (type == float.class || type == Float.class) return ((Number) number(raw)).floatValue();
        if (type == boolean.class || type == Boolean.class) {
            return raw instanceof Boolean ? raw : ((Number) number(raw)).intValue() != 0;
        }
        // A string date goes through Double.valueOf in this stub, so a form such as "/Date(ms)/"
        // throws NumberFormatException, while Realm's JSON import also accepts that form.
        if (type == Date.class) return new Date(((Number) number(raw)).longValue());
        return raw;
    }

    private static Object number(Object raw) {
        return raw instanceof Number ? raw : Double.valueOf(raw.toString());
    }
}
