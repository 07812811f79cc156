/*
 * Maps an Evaluation onto one row of the "SurveyResponse" table: a_2 holds the column keys for
 * surveyId, questionId, date and value, and every getter and setter reads or writes the row in
 * proxyState by those keys. X5 takes proxyState and columnInfo from the thread-local context
 * BaseRealm.w, which sb prepares just before constructing a proxy. nb and mb copy an unmanaged
 * object into a realm through OsObjectBuilder, with a cache so each source yields one managed
 * copy, while pb builds detached copies down to a depth limit. equals and hashCode identify a
 * proxy by realm path, table name and row key.
 */
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;
import app.model.Evaluation;

import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Set;

public class b4_2 extends Evaluation
        implements RealmObjectProxy {

    // Column keys of the "SurveyResponse" table.
    static final class a_2 extends ColumnInfo {
        /**
         * Holds the key for surveyId; f, g and h hold questionId, date and value, in the order the
         * constructor resolves them.
         */
        long e;
        long f;
        long g;
        long h;

        a_2(OsSchemaInfo schemaInfo) {
            super(4);
            // Every key below comes from this one schema entry, so renaming the table means
            // changing this string and the one in createExpectedObjectSchemaInfo together; the 4
            // passed to super matches the four keys.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("SurveyResponse");
            this.e = this.b("surveyId", "surveyId", objectSchemaInfo);
            this.f = this.b("questionId", "questionId", objectSchemaInfo);
            this.g = this.b("date", "date", objectSchemaInfo);
            this.h = this.b("value", "value", objectSchemaInfo);
        }

        @Override
        protected final void c(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Copies all four keys from src to dst; a new column needs a field, a lookup in the
            // constructor and a line here, or dst keeps its old key.
            final b4_2.a_2 src = (b4_2.a_2) rawSrc;
            final b4_2.a_2 dst = (b4_2.a_2) rawDst;
            dst.e = src.e;
            dst.f = src.f;
            dst.g = src.g;
            dst.h = src.h;
        }
    }

    /**
     * Both fields stay null until X5 runs, and every accessor dereferences them without a check.
     */
    private b4_2.a_2 columnInfo;
    private ProxyState<Evaluation> proxyState;

    b4_2() {
        proxyState.n();
    }

    @Override
    public void X5() {
        // Makes X5 take effect once: later calls keep the state captured the first time.
        if (proxyState != null) {
            return;
        }
        // The context is only read here, so it must be prepared for this object beforehand, as sb
        // does between its g(...) and a() calls.
        final BaseRealm.RealmObjectContext context = BaseRealm.w.get();
        columnInfo = (b4_2.a_2) context.c();
        proxyState = new ProxyState<>(this);
        proxyState.p(context.e());
        proxyState.q(context.f());
        proxyState.m(context.b());
        proxyState.o(context.d());
    }

    @Override
    public String H() {
        // Each getter calls s() on the owning realm before reading its column key from the row;
        // here the key is h, the "value" column.
        proxyState.f().s();
        return proxyState.g().D(columnInfo.h);
    }

    @Override
    public void E(String value) {
        // When h() holds, the write is skipped unless d() also holds and then goes through the
        // row's table with the row key; otherwise s() is called on the realm and the row is set
        // directly.
        if (proxyState.h()) {
            if (!proxyState.d()) {
                // Returning here also skips the null check below, so on this path a null value is
                // dropped instead of rejected.
                return;
            }
            Row row = proxyState.g();
            if (value == null) {
                throw new IllegalArgumentException(
                        "Trying to set non-nullable field 'value' to null.");
            }
            row.g()
                    .Q(columnInfo.h, row.J(), value, true);
            return;
        }
        proxyState.f().s();
        // The column is non-nullable, so null throws; the long setters u8 and j7 need no such
        // check.
        if (value == null) {
            throw new IllegalArgumentException(
                    "Trying to set non-nullable field 'value' to null.");
        }
        proxyState.g().e(columnInfo.h, value);
    }

    @Override
    public Date P() {
        proxyState.f().s();
        return proxyState.g().q(columnInfo.g);
    }

    @Override
    public void I(Date value) {
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            if (value == null) {
                throw new IllegalArgumentException(
                        "Trying to set non-nullable field 'date' to null.");
            }
            row.g()
                    .J(columnInfo.g, row.J(), value, true);
            return;
        }
        proxyState.f().s();
        if (value == null) {
            throw new IllegalArgumentException(
                    "Trying to set non-nullable field 'date' to null.");
        }
        proxyState.g().F(columnInfo.g, value);
    }

    @Override
    public long K6() {
        proxyState.f().s();
        return proxyState.g().m(columnInfo.e);
    }

    @Override
    public void u8(long value) {
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            row.g()
                    .O(columnInfo.e, row.J(), value, true);
            return;
        }
        proxyState.f().s();
        proxyState.g().p(columnInfo.e, value);
    }

    @Override
    public long N7() {
        proxyState.f().s();
        return proxyState.g().m(columnInfo.f);
    }

    @Override
    public void j7(long value) {
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            row.g()
                    .O(columnInfo.f, row.J(), value, true);
            return;
        }
        proxyState.f().s();
        proxyState.g().p(columnInfo.f, value);
    }

    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Declares the columns in the same order and with the same name strings a_2 uses to
        // resolve them.
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "SurveyResponse",
                false,
                4,
                0);
        RealmFieldType type = RealmFieldType.INTEGER;
        builder.c("", "surveyId", type, false, false, true);
        builder.c("", "questionId", type, false,
                false, true);
        builder.c("", "date", RealmFieldType.DATE, false, false, true);
        builder.c("", "value", RealmFieldType.STRING, false, false, true);
        return builder.e();
    }

    public static OsObjectSchemaInfo rb() {
        return expectedObjectSchemaInfo;
    }

    public static b4_2.a_2 ob(OsSchemaInfo schemaInfo) {
        return new b4_2.a_2(schemaInfo);
    }

    public static Evaluation nb(Realm realm,
                                b4_2.a_2 columnInfo,
                                Evaluation object,
                                boolean update,
                                Map<RealmModel, RealmObjectProxy> cache,
                                Set<ImportFlag> flags) {
        // A proxy for which Ra is false and that already has a realm is checked first: a different
        // n is rejected, and a matching path returns the object unchanged, so copying a proxy into
        // its own realm creates nothing.
        if (object instanceof RealmObjectProxy && !RealmObject.Ra(object)) {
            final RealmObjectProxy proxy = ((RealmObjectProxy)object);
            if (proxy.W8().f() != null) {
                final BaseRealm otherRealm = proxy.W8().f();
                if (otherRealm.n != realm.n) {
                    throw new IllegalArgumentException(
                            "Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.w.get();
        // Sources already copied with this cache come back from it, so two references to one
        // source share a single managed copy.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Evaluation) cachedRealmObject;
        } else {
            return mb(realm, columnInfo, object, update, cache, flags);
        }
    }

    public static Evaluation mb(Realm realm,
                                b4_2.a_2 columnInfo,
                                Evaluation newObject,
                                boolean update,
                                Map<RealmModel, RealmObjectProxy> cache,
                                Set<ImportFlag> flags) {
        // The lookup is repeated so mb can be called directly without making a second row for a
        // cached source.
        final RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Evaluation) cachedRealmObject;
        }

        Table table = realm.a1(Evaluation.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // Each value is read with the source's getter and stored under the column key resolved in
        // a_2.
        builder.c0(columnInfo.e, newObject.K6());
        builder.c0(columnInfo.f, newObject.N7());
        builder.S(columnInfo.g, newObject.P());
        builder.u0(columnInfo.h, newObject.H());

        // C0 yields the new Row, which sb wraps; caching the result lets later lookups in the same
        // copy reuse it.
        b4_2 managedCopy = sb(realm, builder.C0());
        cache.put(newObject, managedCopy);
        return managedCopy;
    }

    // Wraps a freshly created row in a proxy bound to the given realm.
    static b4_2 sb(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.w.get();
        // The context gets the realm, the row and the value from a0().f(Evaluation.class) before
        // the constructor runs, and a() is called only once the proxy exists.
        objectContext.g(realm, row, realm.a0().f(Evaluation.class), false, Collections.emptyList());
        b4_2 proxy = new b4_2();
        objectContext.a();
        return proxy;
    }

    public static Evaluation pb(Evaluation realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A null source or a depth past maxDepth yields null; e.g. currentDepth 2 with maxDepth 1
        // returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject =  cache.get(realmObject);
        Evaluation unmanagedObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                return (Evaluation) cachedObject.b;
            }
            unmanagedObject = (Evaluation) cachedObject.b;
            cachedObject.a = currentDepth;
        } else {
            unmanagedObject = new Evaluation();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        // All four fields are plain values copied through the Evaluation setters, so depth matters
        // only for the null cutoff and the cache.
        unmanagedObject.u8(realmObject.K6());
        unmanagedObject.j7(realmObject.N7());
        unmanagedObject.I(realmObject.P());
        unmanagedObject.E(realmObject.H());

        return unmanagedObject;
    }

    @Override
    public String toString() {
        // A valid proxy prints like SurveyResponse =
        // proxy[{surveyId:7},{questionId:2},{date:...},{value:abc}], with the date in
        // Date.toString form.
        if (!RealmObject.Ua(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("SurveyResponse = proxy[");
        stringBuilder.append("{surveyId:");
        stringBuilder.append(K6());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{questionId:");
        stringBuilder.append(N7());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{date:");
        stringBuilder.append(P());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{value:");
        stringBuilder.append(H());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> W8() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        // Hashes only realm path, table name and row key, all of which equals also compares, so
        // equal proxies get equal hashes.
        String realmName = proxyState.f().getPath();
        String tableName = proxyState.g().g().s();
        long rowIndex = proxyState.g().J();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the long key into an int by xoring its halves: key 4294967297 has 1 in each half,
        // so it contributes 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        b4_2 aSurveyResponse = (b4_2)o;

        BaseRealm realm = proxyState.f();
        BaseRealm otherRealm = aSurveyResponse.proxyState.f();
        String path1 = realm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 != null ? !path1.equals(path2) : path2 != null) return false;
        // Beyond the path, the realms must agree on m0() and on q's version ID, so proxies with
        // differing version IDs are unequal even for the same table and row key.
        if (realm.m0() != otherRealm.m0()) return false;
        if (!realm.q.getVersionID().equals(otherRealm.q.getVersionID())) { return false; }

        String tableName = proxyState.g().g().s();
        String otherTableName = aSurveyResponse.proxyState.g().g().s();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.g().J() != aSurveyResponse.proxyState.g().J()) return false;

        return true;
    }

}
