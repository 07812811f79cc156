/*
 * Backs VariationOption objects with rows of the ProductVariationOption table. Each getter and
 * setter reads or writes one column of the row held in proxyState, using column keys that
 * ProductVariationOptionColumnInfo resolves from the schema. X5 fills columnInfo and proxyState
 * once from the context in BaseRealm.w, and every accessor depends on that having happened. The
 * static copyOrUpdate chooses between update (update requested and a row with the same id exists)
 * and copy. Both recurse into h2_2 for the productVariationType link and share one cache map, so
 * each source object is written once. createDetachedCopy goes the other way, building plain
 * VariationOption objects down to a depth limit.
 */
package io.realm;

import app.model.VariationGroup;
import app.model.VariationOption;
import io.realm.exceptions.RealmException;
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

public class f2_2 extends VariationOption
    implements RealmObjectProxy {

    /**
     * Holds column keys for the four ProductVariationOption properties, each looked up by name in
     * the given schema when constructed. super(4) matches the four keys held here and the four
     * properties declared in createExpectedObjectSchemaInfo.
     */
    static final class ProductVariationOptionColumnInfo extends ColumnInfo {
        long idColKey;
        long typeIdColKey;
        long titleColKey;
        long productVariationTypeColKey;

        ProductVariationOptionColumnInfo(OsSchemaInfo schemaInfo) {
            super(4);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("ProductVariationOption");
            this.idColKey = b("id", "id", objectSchemaInfo);
            this.typeIdColKey = b("typeId", "typeId", objectSchemaInfo);
            this.titleColKey = b("title", "title", objectSchemaInfo);
            this.productVariationTypeColKey = b("productVariationType", "productVariationType", objectSchemaInfo);
        }

        /**
         * Copies every key from src to dst. Both must be ProductVariationOptionColumnInfo or the
         * casts throw ClassCastException. A key field added to this class must also be copied
         * here, or dst keeps its old value.
         */
        @Override
        protected final void c(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ProductVariationOptionColumnInfo src = (ProductVariationOptionColumnInfo) rawSrc;
            final ProductVariationOptionColumnInfo dst = (ProductVariationOptionColumnInfo) rawDst;
            dst.idColKey = src.idColKey;
            dst.typeIdColKey = src.typeIdColKey;
            dst.titleColKey = src.titleColKey;
            dst.productVariationTypeColKey = src.productVariationTypeColKey;
        }
    }

    /**
     * Built once when the class loads and returned by getExpectedObjectSchemaInfo, so every caller
     * shares this one instance.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both stay null until X5 runs, and every accessor, equals and hashCode dereference them.
     */
    private ProductVariationOptionColumnInfo columnInfo;
    private ProxyState<VariationOption> proxyState;

    f2_2() {
        proxyState.n();
    }

    /**
     * Returns at once if proxyState is already set, so only the first call takes the context's
     * column info, realm and row; a later call cannot rebind the proxy to another row.
     */
    @Override
    public void X5() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.w.get();
        this.columnInfo = (ProductVariationOptionColumnInfo) context.c();
        this.proxyState = new ProxyState<VariationOption>(this);
        proxyState.p(context.e());
        proxyState.q(context.f());
        proxyState.m(context.b());
        proxyState.o(context.d());
    }

    @Override
    @SuppressWarnings("cast")
    public long getId() {
        // Like every getter here, calls s() on the owning realm before reading, then reads the id
        // column of the bound row as a long.
        proxyState.f().s();
        return (long) proxyState.g().m(columnInfo.idColKey);
    }

    @Override
    @SuppressWarnings("cast")
    public long getParentId() {
        proxyState.f().s();
        return (long) proxyState.g().m(columnInfo.typeIdColKey);
    }

    /**
     * Has two paths. When h() is true, the write goes through the row's table using the row key
     * from J(), and it is skipped entirely if d() is false. Otherwise s() is called on the realm
     * and the value is set directly on the row.
     */
    @Override
    public void setParentId(long value) {
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            row.g().O(columnInfo.typeIdColKey, row.J(), value, true);
        } else {
            proxyState.f().s();
            proxyState.g().p(columnInfo.typeIdColKey, value);
        }
    }

    @Override
    public String getLabel() {
        proxyState.f().s();
        return (java.lang.String) proxyState.g().D(columnInfo.titleColKey);
    }

    @Override
    public void setLabel(String value) {
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            // The null check sits inside each branch after the d() skip. So with h() true and d()
            // false, a null title is ignored rather than rejected.
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'title' to null.");
            }
            row.g().Q(columnInfo.titleColKey, row.J(), value, true);
        } else {
            proxyState.f().s();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'title' to null.");
            }
            proxyState.g().e(columnInfo.titleColKey, value);
        }
    }

    @Override
    public VariationGroup getCategory() {
        proxyState.f().s();
        // An empty link column yields null. Otherwise the linked row key from B() is turned into a
        // VariationGroup through the realm's N().
        if (proxyState.g().w(columnInfo.productVariationTypeColKey)) {
            return null;
        }
        return proxyState.f().N(VariationGroup.class, proxyState.g().B(columnInfo.productVariationTypeColKey), false, Collections.<String>emptyList());
    }

    @Override
    public void setCategory(VariationGroup value) {
        Realm realm = (Realm) proxyState.f();
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }
            // Skip the link if it is excluded from this copy.
            if (proxyState.e().contains("productVariationType")) {
                return;
            }
            // A VariationGroup that fails Sa() is replaced by the result of I0 on this realm,
            // because the link write below needs the target's row key through W8().
            if (value != null) {
                Boolean isManaged = RealmObject.Sa(value);
                if (!isManaged) {
                    value = ((Realm) proxyState.f()).I0(value);
                }
            }
            final Row row = proxyState.g();
            // null clears the link column; otherwise c() is called with the target before its row
            // key is written into this row.
            if (value == null) {
                row.t(columnInfo.productVariationTypeColKey);
            } else {
                proxyState.c(value);
                row.g().N(columnInfo.productVariationTypeColKey, row.J(), ((RealmObjectProxy) value).W8().g().J(), true);
            }
        } else {
            // No I0 conversion happens on this path, so value must already be a RealmObjectProxy
            // whose row key can be read through W8().
            proxyState.f().s();
            if (value == null) {
                proxyState.g().t(columnInfo.productVariationTypeColKey);
            } else {
                proxyState.c(value);
                proxyState.g().n(columnInfo.productVariationTypeColKey, ((RealmObjectProxy) value).W8().g().J());
            }
        }
    }

    /**
     * Never changes id. With h() true the call does nothing; otherwise it calls s() and then
     * always throws RealmException. So a stored row keeps the id that copyOrUpdate searches on.
     */
    @Override
    public void setKey(long value) {
        // id; primary key field can not be changed.
        if (!proxyState.h()) {
            proxyState.f().s();
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    /**
     * Adds four properties, matching the 4 given to the Builder and super(4) in the column info.
     * The last one is a link whose target table is ProductVariationType.
     */
    @SuppressWarnings("cast")
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "ProductVariationOption", false, 4, 0);
        builder.c("", "id", RealmFieldType.INTEGER, true, false, true);
        builder.c("", "typeId", RealmFieldType.INTEGER, false, false, true);
        builder.c("", "title", RealmFieldType.STRING, false, false, true);
        builder.b("", "productVariationType", RealmFieldType.OBJECT, "ProductVariationType");
        return builder.e();
    }

    /**
     * Returns a new instance on every call, with keys read from the schemaInfo passed in rather
     * than from expectedObjectSchemaInfo.
     */
    public static ProductVariationOptionColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ProductVariationOptionColumnInfo(schemaInfo);
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    @Override
    public ProxyState<?> W8() {
        return proxyState;
    }

    /**
     * Fills the context with realm, row and the column info registered for VariationOption, then
     * constructs the proxy while the context holds them, and calls a() right after.
     */
    static f2_2 newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.w.get();
        objectContext.g(realm, row, realm.a0().f(VariationOption.class), false, Collections.<String>emptyList());
        f2_2 proxy = new f2_2();
        objectContext.a();
        return proxy;
    }

    /**
     * Inserts a new row built from newObject and returns its proxy. If newObject is already in
     * cache, the cached proxy is returned and nothing is written. Scalar columns are set through
     * the builder, C0() creates the row, and the link is then set through setCategory.
     */
    public static VariationOption copy(Realm realm, ProductVariationOptionColumnInfo columnInfo, VariationOption newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> importFilters) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (VariationOption) cachedRealmObject;
        }

        Table table = realm.a1(VariationOption.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, importFilters);

        // Add all non-"object reference" fields
        builder.c0(columnInfo.idColKey, newObject.getId());
        builder.c0(columnInfo.typeIdColKey, newObject.getParentId());
        builder.u0(columnInfo.titleColKey, newObject.getLabel());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.C0();
        f2_2 realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);

        // Finally add all fields that reference other Realm Objects, either directly or through a list
        VariationGroup productVariationTypeObj = newObject.getCategory();
        // Example: if two options reference the same VariationGroup, the group is copied while
        // handling the first option, and the second finds it in cache and links to that same
        // proxy.
        if (productVariationTypeObj == null) {
            realmObjectCopy.setCategory(null);
        } else {
            VariationGroup cacheproductVariationType = (VariationGroup) cache.get(productVariationTypeObj);
            if (cacheproductVariationType != null) {
                realmObjectCopy.setCategory(cacheproductVariationType);
            } else {
                final h2_2.ProductVariationTypeColumnInfo productVariationTypeColumnInfo = (h2_2.ProductVariationTypeColumnInfo) realm.a0().f(VariationGroup.class);
                realmObjectCopy.setCategory(h2_2.copyOrUpdate(realm, productVariationTypeColumnInfo, productVariationTypeObj, update, cache, importFilters));
            }
        }
        return realmObjectCopy;
    }

    /**
     * Returns object unchanged when it is a proxy whose Ra() is false, whose realm is set, and
     * whose realm path equals this realm's path. Such a proxy from a realm whose n differs is
     * rejected with IllegalArgumentException before the path test.
     */
    public static VariationOption copyOrUpdate(Realm realm, ProductVariationOptionColumnInfo columnInfo, VariationOption object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> importFilters) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (!RealmObject.Ra(object) && objectProxy.W8().f() != null) {
                final BaseRealm otherRealm = objectProxy.W8().f();
                if (otherRealm.n != realm.n) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext realmThreadContext = BaseRealm.w.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        // An object already handled in this pass returns its earlier result, which also stops
        // cycles through links.
        if (cachedRealmObject != null) {
            return (VariationOption) cachedRealmObject;
        }

        VariationOption realmObject = null;
        boolean canUpdate = update;
        // When update is true, the id is searched in the id column, and -1 means no row has it, so
        // canUpdate turns false and the object is copied as new. Example: id 42 absent leads to
        // copy; id 42 found at row key 9 gives a proxy on row 9, which update then rewrites.
        if (canUpdate) {
            Table table = realm.a1(VariationOption.class);
            long pkColumnIndex = columnInfo.idColKey;
            long value = object.getId();
            long rowIndex = table.g(pkColumnIndex, value);
            if (rowIndex == -1) {
                canUpdate = false;
            } else {
                // a() is in finally so it runs even if building the proxy throws. The proxy is
                // cached before update runs, so links back to this object reuse it instead of
                // looking it up again.
                try {
                    realmThreadContext.g(realm, table.v(rowIndex), columnInfo, false, Collections.<String>emptyList());
                    realmObject = new f2_2();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    realmThreadContext.a();
                }
            }
        }

        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, importFilters) : copy(realm, columnInfo, object, update, cache, importFilters);
    }

    /**
     * Rewrites every column of the existing row from newObject, clearing the link through o0 when
     * getCategory() is null, then applies the builder with E0(). The returned object is the
     * realmObject passed in. The linked VariationGroup is handed to h2_2.copyOrUpdate with update
     * forced to true, whatever the caller asked for.
     */
    static VariationOption update(Realm realm, ProductVariationOptionColumnInfo columnInfo, VariationOption realmObject, VariationOption newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> importFilters) {
        Table table = realm.a1(VariationOption.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, importFilters);
        builder.c0(columnInfo.idColKey, newObject.getId());
        builder.c0(columnInfo.typeIdColKey, newObject.getParentId());
        builder.u0(columnInfo.titleColKey, newObject.getLabel());

        VariationGroup productVariationTypeObj = newObject.getCategory();
        if (productVariationTypeObj == null) {
            builder.o0(columnInfo.productVariationTypeColKey);
        } else {
            VariationGroup cacheproductVariationType = (VariationGroup) cache.get(productVariationTypeObj);
            if (cacheproductVariationType != null) {
                builder.p0(columnInfo.productVariationTypeColKey, cacheproductVariationType);
            } else {
                final h2_2.ProductVariationTypeColumnInfo productVariationTypeColumnInfo = (h2_2.ProductVariationTypeColumnInfo) realm.a0().f(VariationGroup.class);
                builder.p0(columnInfo.productVariationTypeColKey, h2_2.copyOrUpdate(realm, productVariationTypeColumnInfo, productVariationTypeObj, true, cache, importFilters));
            }
        }

        builder.E0();
        return realmObject;
    }

    /**
     * Returns null past maxDepth or for null input. The cache maps each managed object to its
     * unmanaged copy plus the depth at which it was filled. Reaching it again at the same or a
     * deeper depth returns that copy untouched. A shallower visit refills it and lowers the
     * recorded depth. Example with maxDepth 1: first reached at depth 1, its category at depth 2
     * is cut to null; reached later at depth 0, it is refilled and the category, now at depth 1,
     * is copied.
     */
    public static VariationOption createDetachedCopy(VariationOption realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = (RealmObjectProxy.CacheData) cache.get(realmObject);
        VariationOption unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new VariationOption();
            cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.a) {
                return (VariationOption) cachedObject.b;
            }
            unmanagedObject = (VariationOption) cachedObject.b;
            cachedObject.a = currentDepth;
        }

        // Deep copy of id
        unmanagedObject.setKey(realmObject.getId());
        // Deep copy of typeId
        unmanagedObject.setParentId(realmObject.getParentId());
        // Deep copy of title
        unmanagedObject.setLabel(realmObject.getLabel());
        // Deep copy of productVariationType
        unmanagedObject.setCategory(h2_2.createDetachedCopy(realmObject.getCategory(), currentDepth + 1, maxDepth, cache));

        return unmanagedObject;
    }

    @Override
    public String toString() {
        // Returns a fixed text when Ua() is false. The link is shown only by its type name or
        // null, never expanded, for example ProductVariationOption =
        // proxy[{id:7},{typeId:3},{title:Red},{productVariationType:ProductVariationType}].
        if (!RealmObject.Ua(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ProductVariationOption = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(getId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{typeId:");
        stringBuilder.append(getParentId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{title:");
        stringBuilder.append(getLabel());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{productVariationType:");
        stringBuilder.append(getCategory() != null ? "ProductVariationType" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines realm path, table name and row key using 17 and 31. These are a subset of what
     * equals compares, so equal proxies get equal hashes. The long key is folded by XOR of its
     * high and low halves: key 2^32+3 gives (2^32+3)^1 = 2^32+2, which casts to 2.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.f().getPath();
        String tableName = proxyState.g().g().s();
        long rowIndex = proxyState.g().J();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Equal only for the same proxy class with the same realm path, the same m0() result, the same
     * version ID from q, the same table name and the same row key. So the same row read at two
     * different versions counts as different.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        f2_2 aProductVariationOption = (f2_2)o;

        final BaseRealm realm = proxyState.f();
        final BaseRealm otherRealm = aProductVariationOption.proxyState.f();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.m0() != otherRealm.m0()) return false;
        if (!realm.q.getVersionID().equals(otherRealm.q.getVersionID())) {
            return false;
        }

        String tableName = proxyState.g().g().s();
        String otherTableName = aProductVariationOption.proxyState.g().g().s();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.g().J() != aProductVariationOption.proxyState.g().J()) return false;

        return true;
    }
}
