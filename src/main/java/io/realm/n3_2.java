/*
 * Managed proxy for app.model.Link2, stored in the SheetWebsite table with columns title, url,
 * nativeBrowser, open and position. newProxyInstance puts the realm, the row and the class's
 * ColumnInfo into the BaseRealm.w thread context before constructing a proxy. X5 then moves that
 * context into columnInfo and proxyState, and each accessor reads or writes the Row from
 * proxyState.g() at the a_2 indices. copy and copyOrUpdate turn an object into a new row and
 * proxy, memoised in the caller's cache, while createDetachedCopy goes the other way into a plain
 * Link2. Property and column names differ: isExternal is nativeBrowser, isNewTab is open and
 * getOrder is position.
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

public class n3_2 extends app.model.Link2
        implements RealmObjectProxy {

    /**
     * Holds the column index of each SheetWebsite property, looked up by name in the schema when
     * constructed; the 5 passed to super matches the five indices kept here.
     */
    static final class a_2 extends ColumnInfo {
        long titleIndex;
        long urlIndex;
        long nativeBrowserIndex;
        long openIndex;
        long positionIndex;

        a_2(OsSchemaInfo schemaInfo) {
            super(5);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("SheetWebsite");
            this.titleIndex = this.b("title", "title", objectSchemaInfo);
            this.urlIndex = this.b("url", "url", objectSchemaInfo);
            this.nativeBrowserIndex = this.b("nativeBrowser", "nativeBrowser", objectSchemaInfo);
            this.openIndex = this.b("open", "open", objectSchemaInfo);
            this.positionIndex = this.b("position", "position", objectSchemaInfo);
        }

        /**
         * Copies all five indices from src into dst; both arguments are cast to a_2, so passing
         * any other ColumnInfo subclass throws ClassCastException.
         */
        @Override
        protected final void c(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final a_2 src = (a_2) rawSrc;
            final a_2 dst = (a_2) rawDst;
            dst.titleIndex = src.titleIndex;
            dst.urlIndex = src.urlIndex;
            dst.nativeBrowserIndex = src.nativeBrowserIndex;
            dst.openIndex = src.openIndex;
            dst.positionIndex = src.positionIndex;
        }
    }

    /**
     * Built once when the class loads, so getExpectedObjectSchemaInfo hands every caller the same
     * instance.
     */
    private static final OsObjectSchemaInfo EXPECTED_OBJECT_SCHEMA_INFO = createExpectedObjectSchemaInfo();

    /**
     * Both fields stay null until X5 fills them from the thread context; no other shown code
     * assigns them.
     */
    private a_2 columnInfo;
    private ProxyState<app.model.Link2> proxyState;

    /**
     * The body dereferences proxyState, so X5 must already have run against a filled thread
     * context by the time it executes, which newProxyInstance arranges.
     */
    n3_2() {
        proxyState.n();
    }

    /**
     * Writes newObject's five values into a new row through OsObjectBuilder and returns a proxy
     * for it; if cache already maps newObject, that earlier copy is returned and no row is
     * written.
     */
    public static app.model.Link2 copy(Realm realm, a_2 columnInfo, app.model.Link2 newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy realmObjectProxy = cache.get(newObject);
        if (realmObjectProxy != null) {
            return (app.model.Link2) realmObjectProxy;
        }

        Table table = realm.a1(app.model.Link2.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.u0(columnInfo.titleIndex, newObject.getTitle());
        builder.u0(columnInfo.urlIndex, newObject.getUrl());
        // Columns and getters differ in name here: nativeBrowser takes isExternal, open takes
        // isNewTab, and position takes getOrder.
        builder.N(columnInfo.nativeBrowserIndex, newObject.isExternal());
        builder.N(columnInfo.openIndex, newObject.isNewTab());
        builder.b0(columnInfo.positionIndex, newObject.getOrder());

        // C0 yields the Row the new proxy wraps; recording it in cache lets later copies of the
        // same source in one pass return this proxy instead of writing another row.
        Row row = builder.C0();
        n3_2 realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);
        return realmObjectCopy;
    }

    /**
     * Returns realmObject unchanged when it is already a proxy, RealmObject.Ra(realmObject) is
     * false, its proxyState's realm is non-null and that realm has the target's path. Every other
     * case goes to the cache and then to copy.
     */
    public static app.model.Link2 copyOrUpdate(Realm realm, a_2 columnInfo, app.model.Link2 realmObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (realmObject instanceof RealmObjectProxy && !RealmObject.Ra(realmObject)) {
            RealmObjectProxy obj = (RealmObjectProxy) realmObject;
            if (obj.W8().f() != null) {
                BaseRealm baseRealm = obj.W8().f();
                // Differing n fields abort with IllegalArgumentException; this runs before the
                // path check, so such objects are rejected even when the paths match.
                if (baseRealm.n != realm.n) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (baseRealm.getPath().equals(realm.getPath())) {
                    return realmObject;
                }
            }
        }
        BaseRealm.RealmObjectContext threadContext = BaseRealm.w.get();
        RealmObjectProxy realmObjectProxy = cache.get(realmObject);
        if (realmObjectProxy != null) {
            return (app.model.Link2) realmObjectProxy;
        } else {
            return copy(realm, columnInfo, realmObject, update, cache, flags);
        }
    }

    /**
     * Copies a managed Link2 into a new plain Link2, field by field. Returns null when realmObject
     * is null or currentDepth exceeds maxDepth; with currentDepth 0 and maxDepth 0 the copy still
     * happens.
     */
    public static app.model.Link2 createDetachedCopy(app.model.Link2 realmObject, int currentDepth, int maxDepth, Map<RealmModel,RealmObjectProxy.CacheData<RealmModel>> cache) {
        RealmObjectProxy.CacheData<RealmModel> cachedObject;
        app.model.Link2 unmanagedObject;
        if (currentDepth <= maxDepth && realmObject != null) {
            cachedObject = (RealmObjectProxy.CacheData<RealmModel>) cache.get(realmObject);
            if (cachedObject == null) {
                unmanagedObject = new app.model.Link2();
                cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
            } else {
                // An object already copied at the same or a shallower depth is returned untouched.
                // If it is reached again at a shallower depth, for example first at 3 and now at
                // 1, the same plain object is refilled and its recorded depth is lowered to 1.
                if (currentDepth >= cachedObject.a) {
                    return (app.model.Link2) cachedObject.b;
                }
                unmanagedObject = (app.model.Link2) cachedObject.b;
                cachedObject.a = currentDepth;
            }
        } else {
            return null;
        }
        unmanagedObject.setTitle(realmObject.getTitle());
        unmanagedObject.setUrl(realmObject.getUrl());
        unmanagedObject.setExternal(realmObject.isExternal());
        unmanagedObject.setNewTab(realmObject.isNewTab());
        unmanagedObject.setOrder(realmObject.getOrder());
        return unmanagedObject;
    }

    /**
     * Describes the table this proxy expects: two string, two boolean and one integer property;
     * the 5 matches the five properties added.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        io.realm.internal.OsObjectSchemaInfo.Builder builder = new io.realm.internal.OsObjectSchemaInfo.Builder("", "SheetWebsite", false, 5, 0);
        builder.c("", "title", RealmFieldType.STRING, false, false, true);
        builder.c("", "url", RealmFieldType.STRING, false, false, true);
        builder.c("", "nativeBrowser", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("", "open", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("", "position", RealmFieldType.INTEGER, false, false, true);
        return builder.e();
    }

    /**
     * Order matters: threadContext.g must load the realm, row and ColumnInfo before the
     * constructor runs, because X5 reads them into the new proxy; threadContext.a() is called only
     * after construction.
     */
    static n3_2 newProxyInstance(BaseRealm realm, Row row) {
        BaseRealm.RealmObjectContext threadContext = BaseRealm.w.get();
        threadContext.g(realm, row, realm.a0().f(app.model.Link2.class), false, Collections.emptyList());
        n3_2 proxy = new n3_2();
        threadContext.a();
        return proxy;
    }

    @Override
    @SuppressWarnings("cast")
    public void setExternal(boolean value) {
        if(this.proxyState.h()) {
            if(this.proxyState.d()) {
                Row row = this.proxyState.g();
                row.g().I(this.columnInfo.nativeBrowserIndex, row.J(), value, true);
            }
        } else {
            this.proxyState.f().s();
            this.proxyState.g().h(this.columnInfo.nativeBrowserIndex, value);
        }
    }

    /**
     * Null is refused with IllegalArgumentException on both paths, but on the h() path only when
     * d() is true; with d() false, a null returns without effect.
     */
    @Override
    @SuppressWarnings("cast")
    public void setUrl(String value) {
        if(this.proxyState.h()) {
            if(this.proxyState.d()) {
                Row row = this.proxyState.g();
                if (value == null) {
                    throw new IllegalArgumentException("Trying to set non-nullable field 'url' to null.");
                } else {
                    row.g().Q(this.columnInfo.urlIndex, row.J(), value, true);
                }
            }
        } else {
            this.proxyState.f().s();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'url' to null.");
            } else {
                this.proxyState.g().e(this.columnInfo.urlIndex, value);
            }
        }
    }

    /**
     * Reads the nativeBrowser column, after the proxyState.f().s() call that each getter makes
     * before touching the row.
     */
    @Override
    public boolean isExternal() {
        this.proxyState.f().s();
        return this.proxyState.g().k(this.columnInfo.nativeBrowserIndex);
    }

    @Override
    public boolean isNewTab() {
        this.proxyState.f().s();
        return this.proxyState.g().k(this.columnInfo.openIndex);
    }

    /**
     * The body runs only while proxyState is null, so a second call keeps the state from the
     * first. It takes columnInfo from threadContext.c() and the four proxyState inputs from e(),
     * f(), b() and d().
     */
    @Override
    public void X5() {
        if (this.proxyState == null) {
            BaseRealm.RealmObjectContext threadContext = BaseRealm.w.get();
            this.columnInfo = (a_2)threadContext.c();
            this.proxyState = new ProxyState<app.model.Link2>(this);
            this.proxyState.p(threadContext.e());
            this.proxyState.q(threadContext.f());
            this.proxyState.m(threadContext.b());
            this.proxyState.o(threadContext.d());
        }
    }

    @Override
    @SuppressWarnings("cast")
    public void setTitle(String value) {
        if(this.proxyState.h()) {
            if(this.proxyState.d()) {
                Row row = this.proxyState.g();
                if (value == null) {
                    throw new IllegalArgumentException("Trying to set non-nullable field 'title' to null.");
                } else {
                    row.g().Q(this.columnInfo.titleIndex, row.J(), value, true);
                }
            }
        } else {
            this.proxyState.f().s();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'title' to null.");
            } else {
                this.proxyState.g().e(this.columnInfo.titleIndex, value);
            }
        }
    }

    @Override
    public String getTitle() {
        this.proxyState.f().s();
        return this.proxyState.g().D(this.columnInfo.titleIndex);
    }

    /**
     * The int is widened to long for storage; getOrder narrows it back.
     */
    @Override
    @SuppressWarnings("cast")
    public void setOrder(int value) {
        if (this.proxyState.h()) {
            if (this.proxyState.d()) {
                Row row = this.proxyState.g();
                row.g().O(this.columnInfo.positionIndex, row.J(), (long) value, true);
            }
        } else {
            this.proxyState.f().s();
            this.proxyState.g().p(this.columnInfo.positionIndex, (long) value);
        }
    }

    /**
     * Two proxies are equal only when both are n3_2 and they match on realm path (two null paths
     * count as equal), m0(), the version ID from q, table name and row key J(). Identity returns
     * true before any of these checks.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        n3_2 that = (n3_2) o;

        BaseRealm realmProxyThis = proxyState.f();
        BaseRealm realmProxyThat = that.proxyState.f();

        String pathThis = realmProxyThis.getPath();
        String pathThat = realmProxyThat.getPath();


        if (pathThis != null ? !pathThis.equals(pathThat) : pathThat != null) return false;

        if (realmProxyThis.m0() != realmProxyThat.m0()) return false;
        if (realmProxyThis.q.getVersionID().equals(realmProxyThat.q.getVersionID()) == false) {
            return false;
        }

        String tableNameThis = proxyState.g().g().s();
        String tableNameThat = that.proxyState.g().g().s();
        if (tableNameThis != null ? !tableNameThis.equals(tableNameThat) : tableNameThat != null) return false;

        if (proxyState.g().J() != that.proxyState.g().J()) return false;

        return true;
    }

    /**
     * Casts the stored long to int, so a value outside int range keeps only its low 32 bits:
     * 4294967297 reads back as 1.
     */
    @Override
    public int getOrder() {
        this.proxyState.f().s();
        return (int) this.proxyState.g().m(this.columnInfo.positionIndex);
    }

    /**
     * Combines path, table name and row key, which equals also compares, so equal proxies hash
     * alike; version and m0() are left out. With a null path, a null table name and row key 5, the
     * result goes 17, then 527, then 16337, then 31*16337+5 = 506452.
     */
    @Override
    public int hashCode() {
        BaseRealm realmProxyThis = proxyState.f();
        String realmName = realmProxyThis.getPath();
        String tableName = proxyState.g().g().s();
        long rowIndex = proxyState.g().J();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    @SuppressWarnings("cast")
    public void setNewTab(boolean value) {
        if(this.proxyState.h()) {
            if(this.proxyState.d()) {
                Row row = this.proxyState.g();
                row.g().I(this.columnInfo.openIndex, row.J(), value, true);
            }
        } else {
            this.proxyState.f().s();
            this.proxyState.g().h(this.columnInfo.openIndex, value);
        }
    }

    /**
     * When RealmObject.Ua(this) is false, this returns "Invalid object" without reading any
     * column. Otherwise it lists each column with its value, e.g. SheetWebsite =
     * proxy[{title:a},{url:b},{nativeBrowser:true},{open:false},{position:2}].
     */
    @Override
    public String toString() {
        if (!RealmObject.Ua(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("SheetWebsite = proxy[");
        stringBuilder.append("{title:");
        stringBuilder.append(getTitle());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{url:");
        stringBuilder.append(getUrl());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{nativeBrowser:");
        stringBuilder.append(isExternal());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{open:");
        stringBuilder.append(isNewTab());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{position:");
        stringBuilder.append(getOrder());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public String getUrl() {
        this.proxyState.f().s();
        return this.proxyState.g().D(this.columnInfo.urlIndex);
    }

    /**
     * Builds a fresh a_2 on each call by looking the columns up in schemaInfo.
     */
    public static a_2 createColumnInfo(OsSchemaInfo schemaInfo) {
        return new a_2(schemaInfo);
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return EXPECTED_OBJECT_SCHEMA_INFO;
    }

    
    /**
     * Exposes proxyState; copyOrUpdate reads another proxy's realm through this method.
     */
    @Override
    public ProxyState<?> W8() {
        return this.proxyState;
    }

}
