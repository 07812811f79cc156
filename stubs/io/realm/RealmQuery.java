// Stand-in for Realm's query (io.realm in-memory store, stubs/): conditions on schema field names and
// dotted paths through links and lists (a list matches when any element does), groups and or(),
// sort, limit, aggregates, sync and async finds.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {
    private interface Condition {
        boolean test(Object o);
    }

    /** Conditions joined by and; or() starts the next alternative. */
    private static final class Group implements Condition {
        final List<List<Condition>> alternatives = new ArrayList<>();

        Group() {
            alternatives.add(new ArrayList<>());
        }

        @Override
        public boolean test(Object o) {
            for (List<Condition> all : alternatives) {
                boolean ok = true;
                for (Condition c : all) {
                    if (!c.test(o)) {
                        ok = false;
                        break;
                    }
                }
                if (ok) {
                    return true;
                }
            }
            return false;
        }
    }

    private interface ValueTest {
        boolean test(Object value);
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final ModelInfo info;
    private final Group root = new Group();
    private final Deque<Group> open = new ArrayDeque<>();
    private final List<Field[]> sortPaths = new ArrayList<>();
    private final List<Sort> sortOrders = new ArrayList<>();
    private long limit = -1;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        this.info = ModelInfo.of(clazz);
        open.push(root);
    }

    public Realm getRealm() {
        return realm;
    }

    public boolean isValid() {
        return !realm.isClosed();
    }

    // ---- paths and values ----

    /** The fields of a dotted path of schema names; every step but the last is a link or a list. */
    private Field[] path(String fieldPath) {
        if (fieldPath == null || fieldPath.isEmpty()) {
            throw new IllegalArgumentException("Non-empty 'fieldName' required.");
        }
        String[] names = fieldPath.split("\\.");
        Field[] fields = new Field[names.length];
        ModelInfo current = info;
        for (int i = 0; i < names.length; i++) {
            fields[i] = current.field(names[i]);
            if (i < names.length - 1) {
                Class<?> next = ModelInfo.targetType(fields[i]);
                if (next == null) {
                    throw new IllegalArgumentException("Invalid query: field '" + names[i] + "' in class '"
                            + current.className + "' is of invalid type '" + fields[i].getType().getSimpleName() + "'.");
                }
                current = ModelInfo.of(next);
            }
        }
        return fields;
    }

    /** The values at the end of a path; links to nothing and deleted objects yield none. */
    private static void collect(Object o, Field[] path, int i, List<Object> out) {
        Object v = ModelInfo.get(o, path[i]);
        if (v instanceof RealmObject && ((RealmObject) v).removed) {
            v = null;
        }
        if (i == path.length - 1) {
            out.add(v);
        } else if (v instanceof RealmList) {
            for (Object e : new ArrayList<>((RealmList<?>) v)) {
                if (e instanceof RealmObject && !((RealmObject) e).removed) {
                    collect(e, path, i + 1, out);
                }
            }
        } else if (v != null) {
            collect(v, path, i + 1, out);
        }
    }

    private static List<Object> values(Object o, Field[] path) {
        List<Object> out = new ArrayList<>();
        collect(o, path, 0, out);
        return out;
    }

    /** Value kinds: S string, B boolean, N number, D date, O object, L list. */
    private static char kind(Class<?> type) {
        if (type == String.class) return 'S';
        if (type == boolean.class || type == Boolean.class) return 'B';
        if (type.isPrimitive() || Number.class.isAssignableFrom(type)) return 'N';
        if (Date.class.isAssignableFrom(type)) return 'D';
        if (RealmList.class.isAssignableFrom(type)) return 'L';
        return 'O';
    }

    private void checkType(Field[] path, String fieldPath, Object value) {
        if (value == null) {
            return;
        }
        Field last = path[path.length - 1];
        if (kind(last.getType()) != kind(value.getClass())) {
            throw new IllegalArgumentException("Field '" + fieldPath + "': type mismatch. Was "
                    + last.getType().getSimpleName() + ", expected " + value.getClass().getSimpleName() + ".");
        }
    }

    private RealmQuery<E> add(String fieldPath, Object typedAs, ValueTest test, boolean whenNoValue) {
        Field[] p = path(fieldPath);
        checkType(p, fieldPath, typedAs);
        open.peek().alternatives.get(open.peek().alternatives.size() - 1).add(o -> {
            List<Object> vs = values(o, p);
            if (vs.isEmpty()) {
                return whenNoValue;
            }
            for (Object v : vs) {
                if (test.test(v)) {
                    return true;
                }
            }
            return false;
        });
        return this;
    }

    static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            if (isIntegral(a) && isIntegral(b)) {
                return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
            }
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Boolean && b instanceof Boolean) {
            return Boolean.compare((Boolean) a, (Boolean) b);
        }
        if (a instanceof Date && b instanceof Date) {
            return ((Date) a).compareTo((Date) b);
        }
        if (a instanceof String && b instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        throw new IllegalArgumentException("Cannot compare " + a.getClass().getSimpleName() + " with " + b.getClass().getSimpleName());
    }

    private static boolean isIntegral(Object n) {
        return n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte;
    }

    private static boolean same(Object a, Object b, boolean caseSensitive) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof RealmObject || b instanceof RealmObject) {
            return a == b;
        }
        if (a instanceof String && b instanceof String && !caseSensitive) {
            return ((String) a).equalsIgnoreCase((String) b);
        }
        if (a instanceof Number && b instanceof Number) {
            return compare(a, b) == 0;
        }
        return a.equals(b);
    }

    private RealmQuery<E> equal(String field, Object value, Case casing) {
        boolean sensitive = casing == null || casing.b();
        return add(field, value, v -> same(v, value, sensitive), value == null);
    }

    private RealmQuery<E> notEqual(String field, Object value, Case casing) {
        boolean sensitive = casing == null || casing.b();
        return add(field, value, v -> !same(v, value, sensitive), false);
    }

    private RealmQuery<E> compareWith(String field, Object value, int... accepted) {
        if (value == null) {
            throw new IllegalArgumentException("Non-null value required.");
        }
        return add(field, value, v -> {
            if (v == null) {
                return false;
            }
            int c = Integer.signum(compare(v, value));
            for (int a : accepted) {
                if (a == c) {
                    return true;
                }
            }
            return false;
        }, false);
    }

    // ---- conditions ----

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equal(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        return equal(fieldName, value, casing);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return equal(fieldName, value, null);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return equal(fieldName, value, null);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equal(fieldName, value, null);
    }

    public RealmQuery<E> equalTo(String fieldName, Double value) {
        return equal(fieldName, value, null);
    }

    public RealmQuery<E> equalTo(String fieldName, Float value) {
        return equal(fieldName, value, null);
    }

    public RealmQuery<E> equalTo(String fieldName, Date value) {
        return equal(fieldName, value, null);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return notEqual(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value, Case casing) {
        return notEqual(fieldName, value, casing);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Boolean value) {
        return notEqual(fieldName, value, null);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Long value) {
        return notEqual(fieldName, value, null);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return notEqual(fieldName, value, null);
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        }
        checkType(path(fieldName), fieldName, values[0]);
        List<String> all = Arrays.asList(values);
        return add(fieldName, null, all::contains, false);
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return contains(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        if (value == null) {
            throw new IllegalArgumentException("Non-null value required.");
        }
        boolean sensitive = casing.b();
        return add(fieldName, value, v -> v != null && (sensitive ? ((String) v).contains(value)
                : ((String) v).toLowerCase().contains(value.toLowerCase())), false);
    }

    public RealmQuery<E> isNull(String fieldName) {
        return add(fieldName, null, Objects::isNull, true);
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return add(fieldName, null, Objects::nonNull, false);
    }

    private static boolean empty(Object v) {
        return (v instanceof String && ((String) v).isEmpty()) || (v instanceof Collection && ((Collection<?>) v).isEmpty());
    }

    public RealmQuery<E> isEmpty(String fieldName) {
        return add(fieldName, null, RealmQuery::empty, false);
    }

    public RealmQuery<E> isNotEmpty(String fieldName) {
        return add(fieldName, null, v -> v != null && !empty(v), false);
    }

    public RealmQuery<E> greaterThan(String fieldName, int value) {
        return compareWith(fieldName, value, 1);
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        return compareWith(fieldName, value, 1);
    }

    public RealmQuery<E> greaterThan(String fieldName, double value) {
        return compareWith(fieldName, value, 1);
    }

    public RealmQuery<E> greaterThan(String fieldName, Date value) {
        return compareWith(fieldName, value, 1);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, int value) {
        return compareWith(fieldName, value, 1, 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, long value) {
        return compareWith(fieldName, value, 1, 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, Date value) {
        return compareWith(fieldName, value, 1, 0);
    }

    public RealmQuery<E> lessThan(String fieldName, int value) {
        return compareWith(fieldName, value, -1);
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        return compareWith(fieldName, value, -1);
    }

    public RealmQuery<E> lessThan(String fieldName, Date value) {
        return compareWith(fieldName, value, -1);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, int value) {
        return compareWith(fieldName, value, -1, 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, long value) {
        return compareWith(fieldName, value, -1, 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, Date value) {
        return compareWith(fieldName, value, -1, 0);
    }

    public RealmQuery<E> beginGroup() {
        Group g = new Group();
        open.peek().alternatives.get(open.peek().alternatives.size() - 1).add(g);
        open.push(g);
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (open.size() < 2) {
            throw new UnsupportedOperationException("Unbalanced endGroup() without beginGroup().");
        }
        open.pop();
        return this;
    }

    public RealmQuery<E> or() {
        open.peek().alternatives.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    // ---- order and size ----

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    /**
     * A path through a list sorts here by the value from its first live element; Realm rejects
     * sort paths that pass through a list with IllegalArgumentException.
     */
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        sortPaths.add(path(fieldName));
        sortOrders.add(sortOrder);
        return this;
    }

    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        if (fieldNames.length != sortOrders.length) {
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        }
        for (int i = 0; i < fieldNames.length; i++) {
            sort(fieldNames[i], sortOrders[i]);
        }
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        if (limit < 1) {
            throw new IllegalArgumentException("Only positive numbers above 0 are allowed. Yours was: " + limit);
        }
        this.limit = limit;
        return this;
    }

    private static Object sortValue(Object o, Field[] path) {
        List<Object> vs = values(o, path);
        return vs.isEmpty() ? null : vs.get(0);
    }

    /** The matching objects, sorted (nulls first when ascending) and limited. */
    List<E> evaluate() {
        if (open.size() != 1) {
            throw new UnsupportedOperationException("Missing one or more endGroup() statements.");
        }
        List<E> out = new ArrayList<>();
        for (E o : realm.store.all(clazz)) {
            if (root.test(o)) {
                out.add(o);
            }
        }
        if (!sortPaths.isEmpty()) {
            out.sort((a, b) -> {
                for (int i = 0; i < sortPaths.size(); i++) {
                    Object va = sortValue(a, sortPaths.get(i));
                    Object vb = sortValue(b, sortPaths.get(i));
                    int c = va == null ? (vb == null ? 0 : -1) : (vb == null ? 1 : compare(va, vb));
                    if (c != 0) {
                        return sortOrders.get(i).b() ? c : -c;
                    }
                }
                return 0;
            });
        }
        if (limit >= 0 && out.size() > limit) {
            return new ArrayList<>(out.subList(0, (int) limit));
        }
        return out;
    }

    /** Objects whose link field, or list field, holds target (what a backlink lists). */
    RealmQuery<E> linkingTo(Field field, Object target) {
        open.peek().alternatives.get(open.peek().alternatives.size() - 1).add(o -> {
            Object v = ModelInfo.get(o, field);
            if (v instanceof RealmList) {
                for (Object e : new ArrayList<>((RealmList<?>) v)) {
                    if (e == target) {
                        return true;
                    }
                }
                return false;
            }
            return v == target;
        });
        return this;
    }

    // ---- results ----

    public RealmResults<E> findAll() {
        realm.s();
        return new RealmResults<>(realm, this, true);
    }

    /** Results that load on this thread's looper; listeners get INITIAL once they have. */
    public RealmResults<E> findAllAsync() {
        realm.s();
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException("Async queries need a Looper thread.");
        }
        RealmResults<E> results = new RealmResults<>(realm, this, false);
        new Handler(looper).post(results::markLoaded);
        return results;
    }

    public E findFirst() {
        realm.s();
        List<E> all = evaluate();
        return all.isEmpty() ? null : all.get(0);
    }

    /** The first match, or when none an invalid placeholder object (isValid false). */
    public E findFirstAsync() {
        E first = findFirst();
        if (first != null) {
            ((RealmObject) first).asyncQueried = true;
            return first;
        }
        @SuppressWarnings("unchecked")
        E none = (E) info.newInstance();
        ((RealmObject) none).store = realm.store;
        ((RealmObject) none).realm = realm;
        ((RealmObject) none).placeholder = true;
        ((RealmObject) none).asyncQueried = true;
        return none;
    }

    public long count() {
        realm.s();
        return evaluate().size();
    }

    public Number max(String fieldName) {
        return RealmResults.aggregate(evaluate(), path(fieldName), 1);
    }

    public Number min(String fieldName) {
        return RealmResults.aggregate(evaluate(), path(fieldName), -1);
    }

    Field[] pathOf(String fieldName) {
        return path(fieldName);
    }
}
