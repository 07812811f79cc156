/*
 * Proxy for Selection objects stored under the "SheetProductVariationType" schema, with an integer
 * id, a list of linked Reading objects under "options" and one linked VariationGroup under
 * "variationType". Getters and setters go through the ProxyState built in X5 and reach columns by
 * the indices held in an a_2. hb checks where an object comes from and hands others to gb, which
 * writes a new row and wraps it with mb. jb copies a managed object back out into a detached
 * Selection. Links are copied through the matching static methods of f3_2 and h2_2, with one cache
 * map shared across each copy.
 */
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;
import app.model.Reading;
import app.model.Selection;
import app.model.VariationGroup;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class h3_2 extends Selection
        implements RealmObjectProxy {

    /**
     * Built once by kb() when the class loads; lb returns this same instance.
     */
    private final static OsObjectSchemaInfo schemaInfo = kb();
    /**
     * Column indices for this type, set only in X5 from the context's c().
     */
    private a_2 columnInfo;
    /**
     * Null until X5 runs; every accessor below goes through it.
     */
    private ProxyState<Selection> proxyState;
    /**
     * Cache for getOptions: the first call wraps the column's OsList in a RealmList, and later
     * calls return that same object.
     */
    private RealmList<Reading> options;

    h3_2() {
        // Needs proxyState already set by X5; if the field is still null this throws
        // NullPointerException.
        proxyState.n();
    }

    @Override
    public ProxyState<?> W8() {
        return proxyState;
    }

    @Override
    public void X5() {
        // X5 initialises only once; a later call leaves columnInfo and proxyState as they are.
        if (proxyState != null) {
            return;
        }
        // Reads the context that mb fills with objectContext.g just before it constructs the
        // proxy; four of its values go into the new ProxyState.
        final BaseRealm.RealmObjectContext context = BaseRealm.w.get();
        this.columnInfo = (a_2) context.c();
        this.proxyState = new ProxyState<Selection>(this);
        proxyState.p(context.e());
        proxyState.q(context.f());
        proxyState.m(context.b());
        proxyState.o(context.d());
    }

    @Override
    @SuppressWarnings("cast")
    public long getId() {
        proxyState.f().s();
        // Reads the column whose index a_2 found under the name "id".
        return (long) proxyState.g().m(columnInfo.idIndex);
    }

    @Override
    public void setKey(long value) {
        // When proxyState.h() holds, the write takes a separate path: if d() is false the value is
        // dropped without error, otherwise the table's O writes it at this row's J().
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }

            Row row = proxyState.g();
            row.g().O(columnInfo.idIndex, row.J(), value, true);
            return;
        }

        // In the normal path f().s() runs first, then the row's p writes the id.
        proxyState.f().s();
        proxyState.g().p(columnInfo.idIndex, value);
    }

    @Override
    public RealmList<Reading> getOptions() {
        proxyState.f().s();
        // use the cached value if available
        if (options != null) {
            // Nothing in this class resets options, so every later call returns the first
            // RealmList built.
            return options;
        } else {
            OsList osList = proxyState.g().o(columnInfo.optionsIndex);
            options = new RealmList<Reading>(Reading.class, osList, proxyState.f());
            return options;
        }
    }

    @Override
    public void setOptions(RealmList<Reading> value) {
        // With h() true, nothing happens if d() is false or if e() contains "options", the schema
        // name of this column. A null value, or one for which x() holds, is written at once. Any
        // other list is rebuilt below: null items and items for which RealmObject.Sa holds are
        // kept, and the rest are replaced by realm.H0(item).
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }
            if (proxyState.e().contains("options")) {
                return;
            }
            if (value == null || value.x()) {
                proxyState.f().s();
                OsList osList = proxyState.g().o(columnInfo.optionsIndex);
                // Sizes pick the branch: a 3-item value against a list whose T() is 3 is written
                // in place, while 2 items against 3, or a null value, go to the H-then-j branch.
                if((value != null) && (value.size() == osList.T())) {
                    // Equal lengths: replace each element in place.
                    int objects = value.size();
                    for (int i = 0; i < objects; i++) {
                        Reading linkedObject = value.get(i);
                        proxyState.c(linkedObject);
                        osList.R(i, ((RealmObjectProxy) linkedObject).W8().g().J());
                    }
                } else {
                    osList.H();
                    // A null value stops here right after H, so no items are added.
                    if (value == null) {
                        return;
                    }
                    int objects = value.size();
                    for (int i = 0; i < objects; i++) {
                        Reading linkedObject = value.get(i);
                        proxyState.c(linkedObject);
                        osList.j(((RealmObjectProxy) linkedObject).W8().g().J());
                    }
                }
                return;
            }
            Realm realm = (Realm) proxyState.f();
            RealmList<Reading> original = value;
            // The rebuilt list is a new RealmList, so the caller's list is left unchanged; it then
            // goes through the common write steps below.
            value = new RealmList<Reading>();
            for (Reading item : original) {
                if (item == null || RealmObject.Sa(item)) {
                    value.add(item);
                } else {
                    value.add(realm.H0(item));
                }
            }
        }
        // Normal path, and the end of the h() path for rebuilt lists. The same size test chooses
        // between in-place writes and H followed by one j per item.
        proxyState.f().s();
        OsList osList = proxyState.g().o(columnInfo.optionsIndex);
        if((value != null) && (value.size() == osList.T())) {
            // Equal lengths: replace each element in place.
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Reading linkedObject = value.get(i);
                // Each item is passed to proxyState.c before its row's J() is used, in list order.
                proxyState.c(linkedObject);
                osList.R(i, ((RealmObjectProxy) linkedObject).W8().g().J());
            }
        } else {
            osList.H();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Reading linkedObject = value.get(i);
                proxyState.c(linkedObject);
                osList.j(((RealmObjectProxy) linkedObject).W8().g().J());
            }
        }
    }

    @Override
    public VariationGroup getConfig() {
        proxyState.f().s();
        // When w() is true on the "variationType" column, null is returned without calling N.
        if (proxyState.g().w(columnInfo.variationTypeIndex)) {
            return null;
        }
        // Otherwise the VariationGroup is fetched with N from the column's B() value, passing
        // false and an empty string list.
        return proxyState.f().N(VariationGroup.class, proxyState.g().B(columnInfo.variationTypeIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void setConfig(VariationGroup value) {
        // The cast to Realm runs before the h() check, so it happens on both paths.
        Realm realm = (Realm) proxyState.f();
        // With h() true, the write is skipped when d() is false or e() contains "variationType". A
        // non-null value for which Sa is false is first replaced by realm.I0(value). Null is then
        // written with t, and any other value with the table's N, using this row's J() and the
        // value's J().
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }
            if (proxyState.e().contains("variationType")) {
                return;
            }
            if (value != null && !RealmObject.Sa(value)) {
                value = realm.I0(value);
            }
            Row row = proxyState.g();
            if (value == null) {
                row.t(columnInfo.variationTypeIndex);
            } else {
                proxyState.c(value);
                row.g().N(columnInfo.variationTypeIndex, row.J(), ((RealmObjectProxy) value).W8().g().J(), true);
            }
            return;
        }

        // Normal path: null is written with t; otherwise c is called on the value, and n stores
        // the value's J().
        proxyState.f().s();
        if (value == null) {
            proxyState.g().t(columnInfo.variationTypeIndex);
            return;
        }
        proxyState.c(value);
        proxyState.g().n(columnInfo.variationTypeIndex, ((RealmObjectProxy) value).W8().g().J());
    }

    private static OsObjectSchemaInfo kb() {
        // The name "SheetProductVariationType" must match the lookup in a_2, and the count 3
        // matches the three fields added below. Link targets are given by their schema names.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "SheetProductVariationType", false, 3, 0);
        builder.c("", "id", RealmFieldType.INTEGER, false, false, true);
        builder.b("", "options", RealmFieldType.LIST, "SheetProductVariationOption");
        builder.b("", "variationType", RealmFieldType.OBJECT, "ProductVariationType");
        return builder.e();
    }

    public static OsObjectSchemaInfo lb() {
        return schemaInfo;
    }

    /**
     * Builds fresh column indices from a schema; X5 takes its a_2 from the context instead.
     */
    public static a_2 ib(OsSchemaInfo schemaInfo) {
        return new a_2(schemaInfo);
    }

    public static Selection gb(Realm realm, a_2 columnInfo, Selection newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A hit means newObject was already copied in this operation, for example when reached
        // again through a link, so that copy is returned and no new row is written.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Selection) cachedRealmObject;
        }

        Table table = realm.a1(Selection.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // Only id goes into the builder; options and variationType are set after the row exists,
        // through the proxy's own getters and setters.
        builder.c0(columnInfo.idIndex, newObject.getId());

        // Cache the managed copy before linking related objects
        h3_2 managedCopy = mb(realm, builder.C0());
        // Caching before the links means that a Reading or VariationGroup linking back to
        // newObject finds managedCopy in the cache instead of recursing without end.
        cache.put(newObject, managedCopy);

        RealmList<Reading> optionsList = newObject.getOptions();
        if (optionsList != null) {
            RealmList<Reading> optionsManagedList = managedCopy.getOptions();
            // The new row's list is emptied, then filled in source order; a null source list
            // leaves it untouched.
            optionsManagedList.clear();
            for (int i = 0; i < optionsList.size(); i++) {
                Reading optionsItem = optionsList.get(i);
                // Items already copied come from the cache; the others are copied by f3_2.lb with
                // the Reading column info from realm.a0().f, sharing the same cache and flags.
                Reading cacheOptions = (Reading) cache.get(optionsItem);
                if (cacheOptions != null) {
                    optionsManagedList.add(cacheOptions);
                } else {
                    optionsManagedList.add(f3_2.lb(realm, (f3_2.a_2) realm.a0().f(Reading.class), optionsItem, update, cache, flags));
                }
            }
        }

        VariationGroup configObj = newObject.getConfig();
        if (configObj == null) {
            // A null source link is written as null through setConfig.
            managedCopy.setConfig(null);
        } else {
            VariationGroup cacheConfig = (VariationGroup) cache.get(configObj);
            if (cacheConfig != null) {
                managedCopy.setConfig(cacheConfig);
            } else {
                // The same rule as for list items applies: reuse a cached copy, or copy through
                // h2_2.gb.
                managedCopy.setConfig(h2_2.gb(realm, (h2_2.a_2) realm.a0().f(VariationGroup.class), configObj, update, cache, flags));
            }
        }
        return managedCopy;
    }

    public static Selection hb(Realm realm, a_2 columnInfo, Selection object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A proxy for which RealmObject.Ra is false and whose f() is set throws if its realm's n
        // differs from this one. It is returned unchanged if its realm has the same path.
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
        // Everything else, including proxies of a realm at another path, is looked up in the cache
        // and then copied by gb.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Selection) cachedRealmObject;
        }
        return gb(realm, columnInfo, object, update, cache, flags);
    }

    static h3_2 mb(BaseRealm realm, Row row) {
        // The context is read by X5 while the proxy is constructed
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.w.get();
        // The context receives this realm, the row, the Selection column info, false and an empty
        // list before construction; objectContext.a() runs once the proxy exists.
        objectContext.g(realm, row, realm.a0().f(Selection.class), false, Collections.<String>emptyList());
        h3_2 obj = new h3_2();
        objectContext.a();
        return obj;
    }

    /**
     * Builds a detached Selection from a managed one, following links down to maxDepth. It returns
     * null when currentDepth exceeds maxDepth or the input is null. The cache maps each managed
     * object to its copy and the depth it was copied at, so an object reached twice yields one
     * copy.
     */
    public static Selection jb(Selection realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {

        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Selection unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Selection();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a){
                //noinspection unchecked
                return (Selection)cachedObject.b;
            }
            // Example: an object cached at depth 2 and met again at depth 1 is reused but
            // refilled, with its depth set to 1, so its links get one more level. The same object
            // met at depth 3 is returned as it is.
            unmanagedObject = (Selection)cachedObject.b;
            cachedObject.a = currentDepth;
        }

        // Deep copy of id -> id
        unmanagedObject.setKey((long) realmObject.getId());

        // Deep copy of options
        if (currentDepth == maxDepth) {
            // At maxDepth the list is not copied. With maxDepth 2, currentDepth 2 gives null
            // options, while currentDepth 1 gives a new list whose items f3_2.nb copies at depth
            // 2.
            unmanagedObject.setOptions(null);
        } else {
            RealmList<Reading> managedoptionsList = realmObject.getOptions();
            RealmList<Reading> unmanagedoptionsList = new RealmList<Reading>();
            // The new list is attached before it is filled; items are added as f3_2.nb returns
            // them, nulls included.
            unmanagedObject.setOptions(unmanagedoptionsList);
            int nextDepth = currentDepth + 1;
            int size = managedoptionsList.size();
            for (int i = 0; i < size; i++) {
                Reading item = f3_2.nb(managedoptionsList.get(i), nextDepth, maxDepth, cache);
                unmanagedoptionsList.add(item);
            }
        }

        // Deep copy of variationType
        unmanagedObject.setConfig(h2_2.ib(realmObject.getConfig(), currentDepth + 1, maxDepth, cache));

        return unmanagedObject;
    }

    @Override
    public String toString() {
        // Objects for which RealmObject.Ua is false print only "Invalid object".
        if (!RealmObject.Ua(this)) {
            return "Invalid object";
        }
        // Example with id 7, two options and a link set: SheetProductVariationType =
        // proxy[{id:7},{options:RealmList<SheetProductVariationOption>[2]},{variationType:ProductVariationType}].
        // The linked object is shown only by its type name, or as null.
        StringBuilder stringBuilder = new StringBuilder("SheetProductVariationType = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(getId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{options:");
        stringBuilder.append("RealmList<SheetProductVariationOption>[").append(getOptions().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{variationType:");
        stringBuilder.append(getConfig() != null ? "ProductVariationType" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Uses the Realm path, the table name and the row's J(), all of which equals also
        // compares, so equal proxies get equal hashes.
        String realmName = proxyState.f().getPath();
        String tableName = proxyState.g().g().s();
        long rowIndex = proxyState.g().J();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The long is folded to an int by XOR of its halves: 5 gives 5, and 2^32 + 1 gives 2^32,
        // which casts to 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only instances of this exact proxy class can be equal.
        if (o == null || getClass() != o.getClass()) return false;

        h3_2 aSelection = (h3_2)o;

        BaseRealm otherRealm = aSelection.proxyState.f();
        BaseRealm realm = proxyState.f();
        String path1 = realm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 == null ? path2 != null : !path1.equals(path2)) return false;
        // Beyond the same path, both realms must give the same m0() and the same q.getVersionID();
        // then the table names and row J() values must match.
        if (realm.m0() != otherRealm.m0()) {
            return false;
        }
        if (!realm.q.getVersionID().equals(otherRealm.q.getVersionID())) {
            return false;
        }

        String tableName = proxyState.g().g().s();
        String otherTableName = aSelection.proxyState.g().g().s();
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

        if (proxyState.g().J() != aSelection.proxyState.g().J()) {
            return false;
        }

        return true;
    }

    @SuppressWarnings("ArrayToString")
    static final class a_2 extends ColumnInfo {
        /**
         * Column indices filled by name in the constructor and copied by c.
         */
        long idIndex;
        long optionsIndex;
        long variationTypeIndex;

        a_2(OsSchemaInfo schemaInfo) {
            // 3 is the column count, matching the three lookups below.
            super(3);
            // This name must match the one registered in kb.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("SheetProductVariationType");
            this.idIndex = this.b("id", "id", objectSchemaInfo);
            this.optionsIndex = this.b("options", "options", objectSchemaInfo);
            this.variationTypeIndex = this.b("variationType", "variationType", objectSchemaInfo);
        }

        @Override
        protected final void c(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Copies all three indices; a source or target of another ColumnInfo type makes these
            // casts throw ClassCastException.
            final a_2 src = (a_2) rawSrc;
            final a_2 dst = (a_2) rawDst;
            dst.idIndex = src.idIndex;
            dst.optionsIndex = src.optionsIndex;
            dst.variationTypeIndex = src.variationTypeIndex;
        }
    }
}
