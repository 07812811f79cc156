/*
 * Proxy for Client objects under the "TechSheetClient" schema, holding two required strings, "id"
 * and "name". Accessors read and write through the ProxyState set up in X5, using the column
 * indices from an a_2. gb checks where an object comes from and hands new ones to fb, which writes
 * both strings into a new row and wraps it with lb. ib copies a managed object back into a
 * detached Client. There are no links, so no copy recurses into another proxy.
 */
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;
import app.model.Client;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class h4_2 extends Client
        implements RealmObjectProxy {

    /**
     * Made once by jb when the class loads; kb returns it.
     */
    private final static OsObjectSchemaInfo schemaInfo = jb();
    private a_2 columnInfo;
    private ProxyState<Client> proxyState;

    h4_2() {
        // Needs proxyState already set by X5; with the field still null this throws
        // NullPointerException.
        proxyState.n();
    }

    @Override
    public ProxyState<?> W8() {
        return proxyState;
    }

    @Override
    public void X5() {
        // Later calls keep the first columnInfo and proxyState.
        if (proxyState != null) {
            return;
        }
        // Reads the context that lb fills just before construction; four of its values go into the
        // new ProxyState.
        final BaseRealm.RealmObjectContext context = BaseRealm.w.get();
        this.columnInfo = (a_2) context.c();
        this.proxyState = new ProxyState<Client>(this);
        proxyState.p(context.e());
        proxyState.q(context.f());
        proxyState.m(context.b());
        proxyState.o(context.d());
    }

    @Override
    public String getId() {
        proxyState.f().s();
        return proxyState.g().D(columnInfo.idIndex);
    }

    @Override
    public void setId(String value) {
        // With h() true the write is dropped when d() is false, even for null, so the null check
        // throws only once d() holds. Otherwise the table's Q writes the value at this row's J().
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }

            Row row = proxyState.g();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
            }
            row.g().Q(columnInfo.idIndex, row.J(), value, true);
            return;
        }

        // Normal path: f().s() runs before the null check, then e stores the string.
        proxyState.f().s();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
        }
        proxyState.g().e(columnInfo.idIndex, value);
    }

    @Override
    public String getName() {
        proxyState.f().s();
        return proxyState.g().D(columnInfo.nameIndex);
    }

    @Override
    public void setName(String value) {
        // Uses the same order of checks as setId, applied to the "name" column.
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'name' to null.");
            }
            row.g().Q(columnInfo.nameIndex, row.J(), value, true);
            return;
        }

        proxyState.f().s();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'name' to null.");
        }
        proxyState.g().e(columnInfo.nameIndex, value);
    }

    private static OsObjectSchemaInfo jb() {
        // 2 is the field count, matching the two string fields below; "TechSheetClient" is also
        // the name a_2 looks up.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "TechSheetClient", false, 2, 0);
        builder.c("", "id", RealmFieldType.STRING, false, false, true);
        builder.c("", "name", RealmFieldType.STRING, false, false, true);
        return builder.e();
    }

    public static OsObjectSchemaInfo kb() {
        return schemaInfo;
    }

    public static a_2 hb(OsSchemaInfo schemaInfo) {
        return new a_2(schemaInfo);
    }

    public static Client fb(Realm realm, a_2 columnInfo, Client newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A cached copy means this Client was already written in the current operation, so no
        // second row is made.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Client) cachedRealmObject;
        }

        Table table = realm.a1(Client.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // Both values go into the builder before C0, so the row is created with them already set.
        builder.u0(columnInfo.idIndex, newObject.getId());
        builder.u0(columnInfo.nameIndex, newObject.getName());

        h4_2 managedCopy = lb(realm, builder.C0());
        // Recorded so that later references to the same source object in this operation reuse this
        // copy.
        cache.put(newObject, managedCopy);
        return managedCopy;
    }

    public static Client gb(Realm realm, a_2 columnInfo, Client object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A proxy for which Ra is false and whose f() is set throws when its realm's n differs. It
        // is returned unchanged when its realm has the same path.
        if (object instanceof RealmObjectProxy && !RealmObject.Ra(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.W8().f() != null) {
                final BaseRealm otherRealm = proxy.W8().f();
                if (otherRealm.n != realm.n) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.w.get();
        // Other objects are looked up in the cache and otherwise copied by fb.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Client) cachedRealmObject;
        }
        return fb(realm, columnInfo, object, update, cache, flags);
    }

    static h4_2 lb(BaseRealm realm, Row row) {
        // The context is read by X5 while the proxy is constructed
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.w.get();
        // The context is filled with this realm, the row and the Client column info before
        // construction; a() runs once the proxy exists.
        objectContext.g(realm, row, realm.a0().f(Client.class), false, Collections.<String>emptyList());
        h4_2 obj = new h4_2();
        objectContext.a();
        return obj;
    }

    /**
     * Copies a managed Client into a new detached one. It returns null when currentDepth exceeds
     * maxDepth or the input is null, for example at depth 1 with maxDepth 0.
     */
    public static Client ib(Client realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {

        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Client unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Client();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a){
                //noinspection unchecked
                return (Client)cachedObject.b;
            }
            // An object met before at a deeper level gets its copy refilled and its depth lowered;
            // one met at the same or a deeper level is returned at once.
            unmanagedObject = (Client)cachedObject.b;
            cachedObject.a = currentDepth;
        }

        // Deep copy of id -> id
        unmanagedObject.setId(realmObject.getId());

        // Deep copy of name -> name
        unmanagedObject.setName(realmObject.getName());

        return unmanagedObject;
    }

    @Override
    public String toString() {
        // Invalid objects print only "Invalid object".
        if (!RealmObject.Ua(this)) {
            return "Invalid object";
        }
        // Example: id "c1" and name "North" give TechSheetClient = proxy[{id:c1},{name:North}].
        StringBuilder stringBuilder = new StringBuilder("TechSheetClient = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(getId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(getName());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Uses the path, the table name and the row's J(), all also compared by equals, so equal
        // proxies hash alike.
        String realmName = proxyState.f().getPath();
        String tableName = proxyState.g().g().s();
        long rowIndex = proxyState.g().J();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The high 32 bits are XORed into the low ones, so a J() of 3 stays 3.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        h4_2 aClient = (h4_2)o;

        BaseRealm otherRealm = aClient.proxyState.f();
        BaseRealm realm = proxyState.f();
        String path1 = realm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 == null ? path2 != null : !path1.equals(path2)) return false;
        // After the path, both realms must give the same m0() and the same q.getVersionID(); then
        // the table names and J() values must match.
        if (realm.m0() != otherRealm.m0()) {
            return false;
        }
        if (!realm.q.getVersionID().equals(otherRealm.q.getVersionID())) {
            return false;
        }

        String tableName = proxyState.g().g().s();
        String otherTableName = aClient.proxyState.g().g().s();
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

        if (proxyState.g().J() != aClient.proxyState.g().J()) {
            return false;
        }

        return true;
    }

    @SuppressWarnings("ArrayToString")
    static final class a_2 extends ColumnInfo {
        long idIndex;
        long nameIndex;

        a_2(OsSchemaInfo schemaInfo) {
            // 2 columns, matching the two lookups below.
            super(2);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("TechSheetClient");
            this.idIndex = this.b("id", "id", objectSchemaInfo);
            this.nameIndex = this.b("name", "name", objectSchemaInfo);
        }

        @Override
        protected final void c(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Copies both indices; a source or target of another ColumnInfo type makes the casts
            // throw ClassCastException.
            final a_2 src = (a_2) rawSrc;
            final a_2 dst = (a_2) rawDst;
            dst.idIndex = src.idIndex;
            dst.nameIndex = src.nameIndex;
        }
    }
}
