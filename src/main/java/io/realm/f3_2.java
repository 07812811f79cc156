/*
 * Backs Reading objects with rows of the SheetProductVariationOption table. Each row holds an id,
 * a float price and a link to a ProductVariationOption row, and the class also exposes the
 * Selection rows whose options link points here. X5 sets columnInfo and proxyState once from the
 * context in BaseRealm.w, and the accessors read and write the bound row through them.
 * copyOrUpdate never looks up an existing row and always inserts through copy, handing the linked
 * option to f2_2.copyOrUpdate with the caller's update flag and the shared cache.
 * createDetachedCopy recurses into f2_2.createDetachedCopy under the same depth limit.
 */
package io.realm;

import app.model.Reading;
import app.model.Selection;
import app.model.VariationOption;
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

public class f3_2 extends Reading
    implements RealmObjectProxy {

    /**
     * Holds keys for the three stored properties, resolved by name from the schema. The type entry
     * passed to a() has no key field here, so super(3) and c() cover only id, price and
     * variationOption.
     */
    static final class SheetProductVariationOptionColumnInfo extends ColumnInfo {
        long idColKey;
        long priceColKey;
        long variationOptionColKey;

        SheetProductVariationOptionColumnInfo(OsSchemaInfo schemaInfo) {
            super(3);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("SheetProductVariationOption");
            this.idColKey = b("id", "id", objectSchemaInfo);
            this.priceColKey = b("price", "price", objectSchemaInfo);
            this.variationOptionColKey = b("variationOption", "variationOption", objectSchemaInfo);
            a(schemaInfo, "type", "SheetProductVariationType", "options");
        }

        /**
         * Copies the three keys from src to dst; a key field added to the class must be copied
         * here too.
         */
        @Override
        protected final void c(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final SheetProductVariationOptionColumnInfo src = (SheetProductVariationOptionColumnInfo) rawSrc;
            final SheetProductVariationOptionColumnInfo dst = (SheetProductVariationOptionColumnInfo) rawDst;
            dst.idColKey = src.idColKey;
            dst.priceColKey = src.priceColKey;
            dst.variationOptionColKey = src.variationOptionColKey;
        }
    }

    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private SheetProductVariationOptionColumnInfo columnInfo;
    private ProxyState<Reading> proxyState;
    /**
     * Created on the first getHistory call and returned again on every later call for this proxy.
     */
    private RealmResults<Selection> typeBacklinks;

    f3_2() {
        proxyState.n();
    }

    /**
     * Only the first call binds the proxy, because a set proxyState makes it return at once.
     */
    @Override
    public void X5() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.w.get();
        this.columnInfo = (SheetProductVariationOptionColumnInfo) context.c();
        this.proxyState = new ProxyState<Reading>(this);
        proxyState.p(context.e());
        proxyState.q(context.f());
        proxyState.m(context.b());
        proxyState.o(context.d());
    }

    @Override
    @SuppressWarnings("cast")
    public long getId() {
        proxyState.f().s();
        return (long) proxyState.g().m(columnInfo.idColKey);
    }

    /**
     * Unlike f2_2's id setter, this one writes on a managed object, using the same two paths as
     * the other setters. With h() true and d() false the value is dropped.
     */
    @Override
    public void setKey(long value) {
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            row.g().O(columnInfo.idColKey, row.J(), value, true);
        } else {
            proxyState.f().s();
            proxyState.g().p(columnInfo.idColKey, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public float getScore() {
        proxyState.f().s();
        return (float) proxyState.g().C(columnInfo.priceColKey);
    }

    /**
     * Follows the same two paths as setKey, through M on the table or f on the row; with h() true
     * and d() false nothing is written.
     */
    @Override
    public void setScore(float value) {
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            row.g().M(columnInfo.priceColKey, row.J(), value, true);
        } else {
            proxyState.f().s();
            proxyState.g().f(columnInfo.priceColKey, value);
        }
    }

    /**
     * Calls s() on the realm and z() on the row on every call, even when the results already
     * exist. Only then does it build, once, the RealmResults of Selection rows whose options field
     * links to this row, and it returns that same instance afterwards.
     */
    @Override
    public RealmResults<Selection> getHistory() {
        final BaseRealm realm = proxyState.f();
        realm.s();
        proxyState.g().z();
        if (typeBacklinks == null) {
            typeBacklinks = RealmResults.w(realm, proxyState.g(), Selection.class, "options");
        }
        return typeBacklinks;
    }

    @Override
    public VariationOption getPhoto() {
        proxyState.f().s();
        // An empty link column yields null; otherwise B() gives the linked row key, which N()
        // turns into a VariationOption.
        if (proxyState.g().w(columnInfo.variationOptionColKey)) {
            return null;
        }
        return proxyState.f().N(VariationOption.class, proxyState.g().B(columnInfo.variationOptionColKey), false, Collections.<String>emptyList());
    }

    /**
     * Same flow as f2_2.setCategory. It skips the write when d() is false or variationOption is
     * listed in e(), and passes an option failing Sa() through I0 in the h() branch. It then
     * clears the link on null, or otherwise calls c() and writes the target's row key.
     */
    @Override
    public void setPhoto(VariationOption value) {
        Realm realm = (Realm) proxyState.f();
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }
            // Skip the link if it is excluded from this copy.
            if (proxyState.e().contains("variationOption")) {
                return;
            }
            if (value != null) {
                Boolean isManaged = RealmObject.Sa(value);
                if (!isManaged) {
                    value = ((Realm) proxyState.f()).I0(value);
                }
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.t(columnInfo.variationOptionColKey);
            } else {
                proxyState.c(value);
                row.g().N(columnInfo.variationOptionColKey, row.J(), ((RealmObjectProxy) value).W8().g().J(), true);
            }
        } else {
            proxyState.f().s();
            if (value == null) {
                proxyState.g().t(columnInfo.variationOptionColKey);
            } else {
                proxyState.c(value);
                proxyState.g().n(columnInfo.variationOptionColKey, ((RealmObjectProxy) value).W8().g().J());
            }
        }
    }

    /**
     * Adds three stored properties and, through a(), one type entry tied to
     * SheetProductVariationType's options, matching the 3 and 1 given to the Builder. id is
     * declared with false where f2_2 declares true for its id.
     */
    @SuppressWarnings("cast")
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "SheetProductVariationOption", false, 3, 1);
        builder.c("", "id", RealmFieldType.INTEGER, false, false, true);
        builder.c("", "price", RealmFieldType.FLOAT, false, false, true);
        builder.b("", "variationOption", RealmFieldType.OBJECT, "ProductVariationOption");
        builder.a("type", "SheetProductVariationType", "options");
        return builder.e();
    }

    public static SheetProductVariationOptionColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new SheetProductVariationOptionColumnInfo(schemaInfo);
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    @Override
    public ProxyState<?> W8() {
        return proxyState;
    }

    /**
     * The proxy is constructed while the context holds realm, row and the column info for Reading,
     * and a() is called right after.
     */
    static f3_2 newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.w.get();
        objectContext.g(realm, row, realm.a0().f(Reading.class), false, Collections.<String>emptyList());
        f3_2 proxy = new f3_2();
        objectContext.a();
        return proxy;
    }

    /**
     * Follows the same order as f2_2.copy: return a cached proxy if present, insert id and price,
     * create the row and cache its proxy, then set the link. update is passed only to
     * f2_2.copyOrUpdate for the option, so an existing option with the same id may be updated
     * while this row is always new.
     */
    public static Reading copy(Realm realm, SheetProductVariationOptionColumnInfo columnInfo, Reading newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> importFilters) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Reading) cachedRealmObject;
        }

        Table table = realm.a1(Reading.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, importFilters);

        // Add all non-"object reference" fields
        builder.c0(columnInfo.idColKey, newObject.getId());
        builder.a0(columnInfo.priceColKey, newObject.getScore());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.C0();
        f3_2 realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);

        // Finally add all fields that reference other Realm Objects, either directly or through a list
        VariationOption variationOptionObj = newObject.getPhoto();
        if (variationOptionObj == null) {
            realmObjectCopy.setPhoto(null);
        } else {
            VariationOption cachevariationOption = (VariationOption) cache.get(variationOptionObj);
            if (cachevariationOption != null) {
                realmObjectCopy.setPhoto(cachevariationOption);
            } else {
                final io.realm.ProductVariationOptionColumnInfo productVariationOptionColumnInfo = (io.realm.ProductVariationOptionColumnInfo) realm.a0().f(VariationOption.class);
                realmObjectCopy.setPhoto(f2_2.copyOrUpdate(realm, productVariationOptionColumnInfo, variationOptionObj, update, cache, importFilters));
            }
        }
        return realmObjectCopy;
    }

    /**
     * Has the same early exits as f2_2.copyOrUpdate but no id lookup after them. Every uncached
     * object that is not already in this realm reaches copy and becomes a new row, so copying the
     * same reading with two separate caches makes two rows.
     */
    public static Reading copyOrUpdate(Realm realm, SheetProductVariationOptionColumnInfo columnInfo, Reading object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> importFilters) {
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
        if (cachedRealmObject != null) {
            return (Reading) cachedRealmObject;
        }

        return copy(realm, columnInfo, object, update, cache, importFilters);
    }

    /**
     * Uses the same depth and cache rules as f2_2.createDetachedCopy. The option is copied at
     * currentDepth+1, and f2_2 then continues into its group at currentDepth+2. With maxDepth 0,
     * only id and price are filled and photo is set to null, since f2_2 gets depth 1, which is
     * past the limit.
     */
    public static Reading createDetachedCopy(Reading realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = (RealmObjectProxy.CacheData) cache.get(realmObject);
        Reading unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Reading();
            cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.a) {
                return (Reading) cachedObject.b;
            }
            unmanagedObject = (Reading) cachedObject.b;
            cachedObject.a = currentDepth;
        }

        // Deep copy of id
        unmanagedObject.setKey(realmObject.getId());
        // Deep copy of price
        unmanagedObject.setScore(realmObject.getScore());
        // Deep copy of variationOption
        unmanagedObject.setPhoto(f2_2.createDetachedCopy(realmObject.getPhoto(), currentDepth + 1, maxDepth, cache));
        return unmanagedObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // Returns a fixed text when Ua() is false; otherwise it gives, for example,
        // SheetProductVariationOption =
        // proxy[{id:3},{price:9.5},{variationOption:ProductVariationOption}], with the link shown
        // only by type name or null.
        if (!RealmObject.Ua(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("SheetProductVariationOption = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(getId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{price:");
        stringBuilder.append(getScore());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{variationOption:");
        stringBuilder.append(getPhoto() != null ? "ProductVariationOption" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Uses the same 17/31 mix as f2_2.hashCode over realm path, table name and the row key folded
     * to an int, all of which equals also compares.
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
     * Matches only the same class with the same realm path, m0() result, version ID from q, table
     * name and row key; rows read at different versions are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        f3_2 aSheetProductVariationOption = (f3_2)o;

        final BaseRealm realm = proxyState.f();
        final BaseRealm otherRealm = aSheetProductVariationOption.proxyState.f();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.m0() != otherRealm.m0()) return false;
        if (!realm.q.getVersionID().equals(otherRealm.q.getVersionID())) {
            return false;
        }

        String tableName = proxyState.g().g().s();
        String otherTableName = aSheetProductVariationOption.proxyState.g().g().s();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.g().J() != aSheetProductVariationOption.proxyState.g().J()) return false;

        return true;
    }
}
