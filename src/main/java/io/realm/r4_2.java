/*
 * Proxy for the Translation model that stores four string columns and sends every getter, setter,
 * equals, hashCode and toString call through the row held by its ProxyState. The class builds the
 * table schema once and resolves column keys by name into a_2. Its static helpers copy an
 * unmanaged object into a Realm (gb checks, then fb builds the row), copy a managed object out to
 * a plain Translation down to a depth limit (ib), and write new values over an existing row (nb
 * through mb). Every accessor reads the fields e and f, and only X5 assigns them. X5 takes them
 * from the per-thread object context that lb fills before constructing the proxy.
 */
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import app.model.Translation;

public class r4_2 extends Translation
    implements RealmObjectProxy {

    // Column keys of the Translation table
    static final class a_2 extends ColumnInfo {
        /**
         * The keys for sourceLanguage, targetLanguage, text and errorText, in that order; they are
         * set in the constructor and later changed only by c.
         */
        long e;
        long f;
        long g;
        long h;

        /**
         * Resolves each key by field name inside the Translation entry of the schema; the 4 passed
         * to super equals the number of keys assigned below.
         */
        a_2(OsSchemaInfo schemaInfo) {
            super(4);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Translation");
            this.e = b("sourceLanguage", "sourceLanguage", objectSchemaInfo);
            this.f = b("targetLanguage", "targetLanguage", objectSchemaInfo);
            this.g = b("text", "text", objectSchemaInfo);
            this.h = b("errorText", "errorText", objectSchemaInfo);
        }

        /**
         * Copies all four keys from one column-info object into another; both must be a_2, or the
         * casts throw ClassCastException.
         */
        @Override
        protected final void c(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final a_2 src = (a_2) rawSrc;
            final a_2 dst = (a_2) rawDst;
            dst.e = src.e;
            dst.f = src.f;
            dst.g = src.g;
            dst.h = src.h;
        }
    }

    /**
     * Built once when the class loads and shared by every proxy; kb hands out this same instance.
     */
    private static final OsObjectSchemaInfo g = jb();

    // Builds the schema of the Translation table
    private static OsObjectSchemaInfo jb() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Translation", true, 4, 0);
        RealmFieldType type = RealmFieldType.STRING;
        builder.c("", "sourceLanguage", type, false, false, true);
        builder.c("", "targetLanguage", type, false, false, true);
        // text and errorText differ from the two language columns only in the last flag, which
        // matches their setters accepting null while the language setters reject it.
        builder.c("", "text", type, false, false, false);
        builder.c("", "errorText", type, false, false, false);
        return builder.e();
    }

    /**
     * Both stay null until X5 runs, so any accessor called earlier fails on a null dereference.
     */
    private a_2 e;
    private ProxyState<Translation> f;

    r4_2() {
        f.n();
    }

    /**
     * Returns the proxy already mapped to this source object, so that one object copied twice in a
     * pass yields one row. Otherwise it reads the four values through the source's getters, builds
     * a Translation row, wraps it with lb and records the mapping before returning.
     */
    public static Translation fb(Realm realm, a_2 columnInfo, Translation object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) return (Translation) cachedRealmObject;
        Table table = realm.a1(Translation.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.u0(columnInfo.e, object.O1());
        builder.u0(columnInfo.f, object.a5());
        builder.u0(columnInfo.g, object.n5());
        builder.u0(columnInfo.h, object.x3());
        r4_2 newObject = lb(realm, builder.C0());
        cache.put(object, newObject);
        return newObject;
    }

    public static Translation gb(Realm realm, a_2 columnInfo, Translation object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A proxy already attached to a Realm is not copied. If its Realm's n differs from the
        // target's, it throws; if both paths match, the same object is returned; if the paths
        // differ, it falls through to a normal copy.
        if (object instanceof RealmObjectProxy && !RealmObject.Ra(object)) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            if (realmObjectProxy.W8().f() != null) {
                final BaseRealm otherRealm = realmObjectProxy.W8().f();
                if (otherRealm.n != realm.n) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" + " threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext cache2 = BaseRealm.w.get();
        RealmObjectProxy realmObject = cache.get(object);
        if (realmObject != null) {
            return (Translation) realmObject;
        } else {
            return fb(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Returns null for a null object or once currentDepth exceeds maxDepth. The cache keeps the
     * depth at which each managed object was copied, so an object reached again at the same or a
     * deeper level reuses the earlier copy unchanged.
     */
    public static Translation ib(Translation realmObject, int currentDepth, int maxDepth, Map<RealmModel,RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Translation unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Translation();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Example: an object first copied at depth 3 and met again at depth 1 keeps its copy,
            // has its recorded depth lowered to 1, and has its four fields written again.
            if (currentDepth >= cachedObject.a) {
                return (Translation) cachedObject.b;
            } else {
                unmanagedObject = (Translation) cachedObject.b;
                cachedObject.a = currentDepth;
            }
        }
        unmanagedObject.y3(realmObject.O1());
        unmanagedObject.za(realmObject.a5());
        unmanagedObject.R8(realmObject.n5());
        unmanagedObject.X2(realmObject.x3());
        return unmanagedObject;
    }

    /**
     * The context is filled with the Realm, the row and the Translation column info before the
     * constructor runs, because X5 reads its keys and state from this same per-thread context.
     */
    static r4_2 lb(BaseRealm realm, Row row) {
        BaseRealm.RealmObjectContext objectContext = BaseRealm.w.get();
        objectContext.g(realm, row, realm.a0().f(Translation.class), false, Collections.emptyList());
        r4_2 proxy = new r4_2();
        objectContext.a();
        return proxy;
    }

    /**
     * Writes newObject's four values onto the row that already backs realmObject, and returns
     * realmObject itself rather than a new proxy.
     */
    static Translation mb(Realm realm, a_2 columnInfo, Translation realmObject, Translation newObject, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.a1(Translation.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.u0(columnInfo.e, newObject.O1());
        builder.u0(columnInfo.f, newObject.a5());
        builder.u0(columnInfo.g, newObject.n5());
        builder.u0(columnInfo.h, newObject.x3());
        builder.D0((RealmObjectProxy) realmObject);
        return realmObject;
    }

    /**
     * Each getter calls s() on the owning Realm and then reads its column from the backing row,
     * using the key resolved in a_2.
     */
    @Override
    public String O1() {
        f.f().s();
        return f.g().D(e.e);
    }

    @Override
    public void y3(String value) {
        // When f.h() is true, the value goes to the row's table under the row key J(). Otherwise
        // it goes through the row itself. Null throws IllegalArgumentException in both branches,
        // but in the h() branch a false f.d() returns first, so null is then ignored silently.
        if (f.h()) {
            if (!f.d()) {
                return;
            }
            Row row = f.g();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'sourceLanguage' to null.");
            }
            row.g().Q(e.e, row.J(), value, true);
        } else {
            f.f().s();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'sourceLanguage' to null.");
            }
            f.g().e(e.e, value);
        }
    }

    @Override
    public String a5() {
        f.f().s();
        return f.g().D(e.f);
    }

    @Override
    public void za(String value) {
        if (f.h()) {
            if (!f.d()) {
                return;
            }
            Row row = f.g();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'targetLanguage' to null.");
            }
            row.g().Q(e.f, row.J(), value, true);
        } else {
            f.f().s();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'targetLanguage' to null.");
            }
            f.g().e(e.f, value);
        }
    }

    @Override
    public String n5() {
        f.f().s();
        return f.g().D(e.g);
    }

    @Override
    public void R8(String value) {
        if (f.h()) {
            if (!f.d()) {
                return;
            }
            Row row = f.g();
            if (value == null) {
                // Unlike the two language setters, null is accepted here and written as a null
                // cell through P or x instead of raising an exception.
                row.g().P(e.g, row.J(), true);
            } else {
                row.g().Q(e.g, row.J(), value, true);
            }
        } else {
            f.f().s();
            if (value == null) {
                f.g().x(e.g);
            } else {
                f.g().e(e.g, value);
            }
        }
    }

    @Override
    public String x3() {
        f.f().s();
        return f.g().D(e.h);
    }

    @Override
    public void X2(String value) {
        if (f.h()) {
            if (!f.d()) {
                return;
            }
            Row row = f.g();
            if (value == null) {
                row.g().P(e.h, row.J(), true);
            } else {
                row.g().Q(e.h, row.J(), value, true);
            }
        } else {
            f.f().s();
            if (value == null) {
                f.g().x(e.h);
            } else {
                f.g().e(e.h, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public void X5() {
        // A second call returns early, so the keys and state from the first call stay in place.
        if (f != null) {
            return;
        }
        // The context's column info is cast to a_2, so the context must have been filled for the
        // Translation class, as lb does.
        BaseRealm.RealmObjectContext cache = BaseRealm.w.get();
        e = (a_2) cache.c();
        f = new ProxyState<Translation>(this);
        f.p(cache.e());
        f.q(cache.f());
        f.m(cache.b());
        f.o(cache.d());
    }

    @Override
    @SuppressWarnings("cast")
    public boolean equals(Object o) {
        // Only another r4_2 can be equal, so a plain unmanaged Translation with the same values
        // never is. Both proxies must share the Realm path, the m0() result and the version ID,
        // then the table name and row key.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        r4_2 aTranslation = (r4_2)o;

        BaseRealm realm = f.f();
        BaseRealm otherRealm = aTranslation.f.f();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.m0() != otherRealm.m0()) return false;
        if (!realm.q.getVersionID().equals(otherRealm.q.getVersionID())) return false;

        String tableName = f.g().g().s();
        String otherTableName = aTranslation.f.g().g().s();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;
        if (f.g().J() != aTranslation.f.g().J()) return false;

        return true;
    }

    @Override
    @SuppressWarnings("cast")
    public int hashCode() {
        // Hashes the path, table name and row key but not the version, so equal proxies always
        // hash alike. The key is folded to an int: 0x100000002 becomes 1 ^ 2 = 3.
        String realmName = f.f().getPath();
        String tableName = f.g().g().s();
        long rowIndex = f.g().J();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // An invalid proxy prints a fixed text without reading the row; the two nullable fields
        // print the word null when empty.
        if (!RealmObject.Ua(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Translation = proxy[");
        stringBuilder.append("{sourceLanguage:");
        stringBuilder.append(O1());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{targetLanguage:");
        stringBuilder.append(a5());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{text:");
        stringBuilder.append(n5() != null ? n5() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{errorText:");
        stringBuilder.append(x3() != null ? x3() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    public static a_2 hb(OsSchemaInfo schemaInfo) {
        return new a_2(schemaInfo);
    }

    public static OsObjectSchemaInfo kb() {
        return g;
    }

    /**
     * Fetches the column info from the Realm's schema; note that the argument order is swapped, so
     * nb's newObject becomes mb's fourth argument.
     */
    public static void nb(Realm realm, Translation newObject, Translation realmObject, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        mb(realm, (a_2) realm.a0().f(Translation.class), realmObject, newObject, cache, flags);
    }

    @Override
    public ProxyState<?> W8() {
        return f;
    }
}
