/*
 * Maps the Layout model onto a stored "TechSheet" object that has a string id and two link lists:
 * "sections" of SheetBlock and "clients" of Client. Each instance reads and writes through a
 * ProxyState that X5 builds from the per-thread BaseRealm.w context. newInstance and copyOrUpdate
 * fill that context with g just before calling the constructor. The static side declares the
 * expected schema, resolves column indexes into TechSheetColumnInfo, and moves objects in and out.
 * copyOrUpdate chooses between update, for an existing row with the same id, and copy, for a new
 * row; createDetachedCopy builds an unmanaged graph down to a chosen depth.
 */
package io.realm;

import io.realm.exceptions.RealmException;
import io.realm.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;
import app.model.Client;
import app.model.Layout;
import app.model.SheetBlock;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * The proxy used to access managed {@code app.model.Layout} objects.
 */
@SuppressWarnings("all")
public class TechSheetProxy extends Layout implements RealmObjectProxy {

    /**
     * Built once when the class loads, by createExpectedSchemaInfo, and returned as the same
     * instance by every getSchemaInfo call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedSchemaInfo();

    /**
     * Column indexes taken from the thread context in X5; every getter and setter reads an index
     * from here, so X5 must have run before any of them is used.
     */
    private  TechSheetColumnInfo columnInfo;
    private  ProxyState<Layout> proxyState;
    /**
     * Lazily built wrapper around the "sections" column, reused by later getSecondList calls;
     * clients2 does the same for the "clients" column.
     */
    private  RealmList<SheetBlock> sections2;
    private  RealmList<Client> clients2;

    /**
     * Holds the index of each of the three "TechSheet" columns, resolved by property name from the
     * live schema so the accessors need no name lookup per call.
     */
    static final class TechSheetColumnInfo extends ColumnInfo {
        long idIndex;
        long sectionsIndex;
        long clientsIndex;

        TechSheetColumnInfo(OsSchemaInfo schemaInfo) {
            // The capacity 3 matches the three addColumnDetails calls below.
            super(3);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("TechSheet");
            this.idIndex = addColumnDetails("id", "id", objectSchemaInfo);
            this.sectionsIndex = addColumnDetails("sections", "sections", objectSchemaInfo);
            this.clientsIndex = addColumnDetails("clients", "clients", objectSchemaInfo);
        }

        /**
         * Copies all three indexes from one TechSheetColumnInfo to another; both arguments are
         * cast, so passing any other ColumnInfo subclass throws ClassCastException.
         */
        @Override
        protected final void c(ColumnInfo rawSrc, ColumnInfo rawDst) {
            TechSheetColumnInfo src = (TechSheetColumnInfo) rawSrc;
            TechSheetColumnInfo dst = (TechSheetColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.sectionsIndex = src.sectionsIndex;
            dst.clientsIndex = src.clientsIndex;
        }
    }

    TechSheetProxy() {
        proxyState.n();
    }

    @Override
    public String getName() {
        // Like every accessor here, runs proxyState.f().s() before touching the object, then reads
        // the "id" column at columnInfo.idIndex.
        proxyState.f().s();
        return proxyState.g().D(columnInfo.idIndex);
    }

    @Override
    public void setName(String value) {
        // The id is treated as the primary key, as the exception message states. When
        // proxyState.h() is true the call returns silently; otherwise it always ends in a
        // RealmException, so this setter can never change a stored id.
        if (proxyState.h()) {
            // Don't need to worry about primary keys
            return;
        }
        proxyState.f().s();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    public RealmList<SheetBlock> getSecondList() {
        // The first call wraps the column's list in a RealmList and stores it in sections2; every
        // later call returns that same instance.
        proxyState.f().s();
        // use the cached value if available
        if (sections2 != null) {
            return sections2;
        } else {
            OsList osList = proxyState.g().o(columnInfo.sectionsIndex);
            sections2 = new RealmList<>(SheetBlock.class, osList, proxyState.f());
            return sections2;
        }
    }

    @Override
    public void setSecondList(RealmList<SheetBlock> value) {
        // When proxyState.h() is true, the call is skipped if d() is false or "sections" is in
        // e(). Otherwise a list for which x() is false is rebuilt item by item: null items and
        // items that RealmObject.Sa accepts are kept, and the rest are replaced by realm.H0(item).
        if (proxyState.h()) {
            if (!proxyState.d() || proxyState.e().contains("sections")) {
                return;
            }
            if (value != null && !value.x()) {
                Realm realm = (Realm) proxyState.f();
                RealmList<SheetBlock> original = value;
                value = new RealmList<>();
                for (SheetBlock item : original) {
                    if (item == null || RealmObject.Sa(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.H0(item));
                    }
                }
            }
        }

        proxyState.f().s();
        OsList links = proxyState.g().o(columnInfo.sectionsIndex);
        // Example: writing 3 blocks over a stored list of 3 takes this branch and replaces indexes
        // 0 to 2 with R. Writing 2 blocks over 3 takes the else branch, which calls H() and then
        // appends the 2 with j.
        if (value != null && value.size() == links.T()) {
            // For lists of equal length, set each element in place
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                SheetBlock linkedObject = value.get(i);
                // Each element goes through proxyState.c before its W8() state is read; the cast
                // means every element is expected to be a RealmObjectProxy at this point.
                proxyState.c(linkedObject);
                links.R(i, ((RealmObjectProxy) linkedObject).W8().g().J());
            }
        } else {
            links.H();
            // A null value returns right after H(), so nothing is appended.
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                SheetBlock linkedObject = value.get(i);
                proxyState.c(linkedObject);
                links.j(((RealmObjectProxy) linkedObject).W8().g().J());
            }
        }
    }

    @Override
    public RealmList<Client> getFirstList() {
        // Same lazy caching as getSecondList, using clients2 and the "clients" column.
        proxyState.f().s();
        // use the cached value if available
        if (clients2 != null) {
            return clients2;
        } else {
            OsList osList = proxyState.g().o(columnInfo.clientsIndex);
            clients2 = new RealmList<>(Client.class, osList, proxyState.f());
            return clients2;
        }
    }

    @Override
    public void setFirstList(RealmList<Client> value) {
        // Mirrors setSecondList for the "clients" column, including the d()/e() check, here keyed
        // on the name "clients".
        if (proxyState.h()) {
            if (!proxyState.d() || proxyState.e().contains("clients")) {
                return;
            }
            if (value != null && !value.x()) {
                Realm realm = (Realm) proxyState.f();
                RealmList<Client> original = value;
                value = new RealmList<>();
                for (Client item : original) {
                    if (item == null || RealmObject.Sa(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.H0(item));
                    }
                }
            }
        }

        proxyState.f().s();
        OsList links = proxyState.g().o(columnInfo.clientsIndex);
        // Same size test as setSecondList: equal lengths overwrite each index in place, while any
        // other length, or null, goes through H() and then appends.
        if (value != null && value.size() == links.T()) {
            // For lists of equal length, set each element in place
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Client linkedObject = value.get(i);
                proxyState.c(linkedObject);
                links.R(i, ((RealmObjectProxy) linkedObject).W8().g().J());
            }
        } else {
            links.H();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Client linkedObject = value.get(i);
                proxyState.c(linkedObject);
                links.j(((RealmObjectProxy) linkedObject).W8().g().J());
            }
        }
    }

    private static OsObjectSchemaInfo createExpectedSchemaInfo() {
        // Declares the "TechSheet" object with a count of 3, matching the three properties added
        // below; the link targets are named "TechSheetSection" and "TechSheetClient", which
        // toString also prints.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "TechSheet", false, 3, 0);
        builder.c("", "id", RealmFieldType.STRING, true, false, true);
        RealmFieldType listType = RealmFieldType.LIST;
        builder.b("", "sections", listType, "TechSheetSection");
        builder.b("", "clients", listType, "TechSheetClient");
        return builder.e();
    }

    /**
     * Called with the live schema; the TechSheetColumnInfo constructor looks up "TechSheet" in it
     * and records the indexes of "id", "sections" and "clients".
     */
    public static TechSheetColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new TechSheetColumnInfo(schemaInfo);
    }

    public static OsObjectSchemaInfo getSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static Layout createDetachedCopy(Layout realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Depth counts up from the caller's starting value. With currentDepth 0 and maxDepth 1,
        // this object gets its lists, its items are copied at depth 1 with null lists, and
        // anything asked for at depth 2 returns null here.
        if (currentDepth > maxDepth || realmObject == null) {
            // Reached maximum depth or nothing to copy.
            return null;
        }
        // The cache maps each source object to its unmanaged copy and to the shallowest depth at
        // which that copy was filled, so shared or cyclic references reuse one copy.
        CacheData<RealmModel> cachedObject = (CacheData) cache.get(realmObject);
        Layout unmanagedCopy;
        if (cachedObject == null) {
            unmanagedCopy = new Layout();
            cache.put(realmObject, new CacheData<RealmModel>(currentDepth, unmanagedCopy));
        } else {
            // Found the cached copy of the unmanaged object.
            if (currentDepth >= cachedObject.a) {
                // The cached object has larger or equal depth. No need to update it any further. Just return the object.
                return (Layout) cachedObject.b;
            } else {
                // The cached copy was made at a deeper level; reuse it at the current depth.
                unmanagedCopy = (Layout) cachedObject.b;
                // Example: a copy first filled at depth 2 and met again at depth 1 takes depth 1
                // and falls through, so its fields are rewritten with one more level of lists. Met
                // at depth 3 instead, it would have been returned unchanged.
                cachedObject.a = currentDepth; // Update the cached object to the current depth.
            }
        }
        Layout unmanagedRealmObject = unmanagedCopy;

        // Deep copy of id
        unmanagedRealmObject.setName(realmObject.getName());

        // Deep copy of sections
        if (currentDepth == maxDepth) {
            // At maxDepth the lists are set to null rather than to empty lists, which marks where
            // the copy stops.
            unmanagedRealmObject.setSecondList(null);
        } else {
            RealmList<SheetBlock> managedsectionsList = realmObject.getSecondList();
            RealmList<SheetBlock> unmanagedsectionsList = new RealmList<SheetBlock>();
            unmanagedRealmObject.setSecondList(unmanagedsectionsList);
            int nextDepth = currentDepth + 1;
            int size = managedsectionsList.size();
            for (int i = 0; i < size; i++) {
                // Each item is copied one level deeper through
                // TechSheetSectionProxy.createDetachedCopy, which gets nextDepth and the same
                // cache map.
                SheetBlock item = TechSheetSectionProxy.createDetachedCopy(managedsectionsList.get(i), nextDepth, maxDepth, cache);
                unmanagedsectionsList.add(item);
            }
        }

        // Deep copy of clients
        if (currentDepth == maxDepth) {
            unmanagedRealmObject.setFirstList(null);
        } else {
            RealmList<Client> managedclientsList = realmObject.getFirstList();
            RealmList<Client> unmanagedclientsList = new RealmList<Client>();
            unmanagedRealmObject.setFirstList(unmanagedclientsList);
            int nextDepth = currentDepth + 1;
            int size = managedclientsList.size();
            for (int i = 0; i < size; i++) {
                // Same pattern for the clients list, through TechSheetClientProxy with the same
                // cache.
                Client item = TechSheetClientProxy.createDetachedCopy(managedclientsList.get(i), nextDepth, maxDepth, cache);
                unmanagedclientsList.add(item);
            }
        }

        return unmanagedCopy;
    }

    static Layout update(Realm realm, TechSheetColumnInfo columnInfo, Layout realmObject, Layout newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Writes the fields of newObject over the existing row that copyOrUpdate has already found
        // by id and put in the cache as realmObject.
        Table table = realm.a1(Layout.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.u0(columnInfo.idIndex, newObject.getName());

        // Add the list references
        RealmList<SheetBlock> sectionsList = newObject.getSecondList();
        // A null list is passed to q0 as an empty RealmList, so the builder always receives a
        // value for this column.
        if (sectionsList != null) {
            RealmList<SheetBlock> sectionsManagedCopy = new RealmList<SheetBlock>();
            for (int i = 0; i < sectionsList.size(); i++) {
                SheetBlock sectionsItem = sectionsList.get(i);
                SheetBlock cachesections = (SheetBlock) cache.get(sectionsItem);
                if (cachesections != null) {
                    sectionsManagedCopy.add(cachesections);
                } else {
                    // Items not yet in the cache go through TechSheetSectionProxy.copyOrUpdate
                    // with update fixed to true, because this method is only reached when the
                    // caller asked for updates.
                    sectionsManagedCopy.add(TechSheetSectionProxy.copyOrUpdate(realm, (TechSheetSectionProxy.TechSheetSectionColumnInfo) realm.a0().f(SheetBlock.class), sectionsItem, true, cache, flags));
                }
            }
            builder.q0(columnInfo.sectionsIndex, sectionsManagedCopy);
        } else {
            builder.q0(columnInfo.sectionsIndex, new RealmList<SheetBlock>());
        }

        RealmList<Client> clientsList = newObject.getFirstList();
        if (clientsList != null) {
            RealmList<Client> clientsManagedCopy = new RealmList<Client>();
            for (int i = 0; i < clientsList.size(); i++) {
                Client clientsItem = clientsList.get(i);
                Client cacheclients = (Client) cache.get(clientsItem);
                if (cacheclients != null) {
                    clientsManagedCopy.add(cacheclients);
                } else {
                    clientsManagedCopy.add(TechSheetClientProxy.copyOrUpdate(realm, (TechSheetClientProxy.TechSheetClientColumnInfo) realm.a0().f(Client.class), clientsItem, true, cache, flags));
                }
            }
            builder.q0(columnInfo.clientsIndex, clientsManagedCopy);
        } else {
            builder.q0(columnInfo.clientsIndex, new RealmList<Client>());
        }

        // E0 is called once, after the id and both lists have been added to the builder; the
        // method returns the proxy it was given, not a new object.
        builder.E0();
        return realmObject;
    }

    @Override
    public ProxyState<?> W8() {
        return proxyState;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // Returns "Invalid object" without touching any column when RealmObject.Ua(this) is false.
        // Otherwise the output looks like TechSheet =
        // proxy[{id:a},{sections:RealmList<TechSheetSection>[2]},{clients:RealmList<TechSheetClient>[0]}].
        if (!RealmObject.Ua(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("TechSheet = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(getName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sections:");
        stringBuilder.append("RealmList<TechSheetSection>[").append(getSecondList().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{clients:");
        stringBuilder.append("RealmList<TechSheetClient>[").append(getFirstList().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public void X5() {
        if (proxyState != null) {
            return;
        }
        // Returns early once proxyState exists, so a second call keeps the current state.
        // Otherwise it takes the column info and four state values from the per-thread context
        // that newInstance and copyOrUpdate fill with g.
        final BaseRealm.RealmObjectContext realmObjectContext = BaseRealm.w.get();
        columnInfo = (TechSheetColumnInfo) realmObjectContext.c();
        proxyState = new ProxyState<Layout>(this);
        proxyState.p(realmObjectContext.e());
        proxyState.q(realmObjectContext.f());
        proxyState.m(realmObjectContext.b());
        proxyState.o(realmObjectContext.d());
    }

    @Override
    public int hashCode() {
        // Combines path, table name and row index with the usual 17/31 scheme. The row index folds
        // its high 32 bits into the low ones, so row 5 contributes 5 and larger indexes still
        // change the hash. Equal proxies share all three values, so they hash alike.
        String realmName = proxyState.f().getPath();
        String tableName = proxyState.g().g().s();
        long rowIndex = proxyState.g().J();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TechSheetProxy aTechSheet = (TechSheetProxy)o;

        BaseRealm realm = this.proxyState.f();
        BaseRealm otherRealm = aTechSheet.proxyState.f();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        // Two proxies are equal only when path, m0(), version id, table name and row index all
        // match; an object of any other class is never equal, even with the same row.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.m0() != otherRealm.m0()) return false;
        if (!realm.q.getVersionID().equals(otherRealm.q.getVersionID())) return false;

        String tableName = this.proxyState.g().g().s();
        String otherTableName = aTechSheet.proxyState.g().g().s();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (this.proxyState.g().J() != aTechSheet.proxyState.g().J()) return false;

        return true;
    }

    public static Layout copy(Realm realm, TechSheetColumnInfo columnInfo, Layout newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Returning the cached proxy means a source object met twice in one call tree yields a
        // single new row.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Layout) cachedRealmObject;
        }

        Table table = realm.a1(Layout.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.u0(columnInfo.idIndex, newObject.getName());

        // Create the underlying object and cache it before setting any list references
        TechSheetProxy realmObjectCopy = newInstance(realm, builder.C0());
        // Because the copy is cached before its lists are filled, any later lookup of newObject in
        // the shared cache, including one made while copying list items, gets this copy instead of
        // creating another row.
        cache.put(newObject, realmObjectCopy);

        // Then fill the list fields
        RealmList<SheetBlock> sectionsList = newObject.getSecondList();
        // A null source list leaves the new row's list as C0 created it. Otherwise the managed
        // list is cleared and refilled in source order, taking cached copies where they exist.
        if (sectionsList != null) {
            RealmList<SheetBlock> sectionsManagedCopy = realmObjectCopy.getSecondList();
            sectionsManagedCopy.clear();
            for (int i = 0; i < sectionsList.size(); i++) {
                SheetBlock sectionsItem = sectionsList.get(i);
                SheetBlock cachesections = (SheetBlock) cache.get(sectionsItem);
                if (cachesections != null) {
                    sectionsManagedCopy.add(cachesections);
                } else {
                    // The caller's update flag is forwarded to the nested copyOrUpdate, unlike
                    // update, which always passes true.
                    sectionsManagedCopy.add(TechSheetSectionProxy.copyOrUpdate(realm, (TechSheetSectionProxy.TechSheetSectionColumnInfo) realm.a0().f(SheetBlock.class), sectionsItem, update, cache, flags));
                }
            }
        }

        RealmList<Client> clientsList = newObject.getFirstList();
        if (clientsList != null) {
            RealmList<Client> clientsManagedCopy = realmObjectCopy.getFirstList();
            clientsManagedCopy.clear();
            for (int i = 0; i < clientsList.size(); i++) {
                Client clientsItem = clientsList.get(i);
                Client cacheclients = (Client) cache.get(clientsItem);
                if (cacheclients != null) {
                    clientsManagedCopy.add(cacheclients);
                } else {
                    clientsManagedCopy.add(TechSheetClientProxy.copyOrUpdate(realm, (TechSheetClientProxy.TechSheetClientColumnInfo) realm.a0().f(Client.class), clientsItem, update, cache, flags));
                }
            }
        }

        return realmObjectCopy;
    }

    public static Layout copyOrUpdate(Realm realm, TechSheetColumnInfo columnInfo, Layout object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // An object that is already a proxy with a realm is checked first. If its realm's n field
        // differs from this realm's, an IllegalArgumentException is thrown; if the paths match,
        // the object is returned unchanged and nothing is copied.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy castedRealmObject = (RealmObjectProxy) object;
            if (!RealmObject.Ra(object) && castedRealmObject.W8().f() != null) {
                BaseRealm otherRealm = castedRealmObject.W8().f();
                if (otherRealm.n != realm.n) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext realmObjectContext = BaseRealm.w.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Layout) cachedRealmObject;
        } else {
            Layout realmObject = null;
            boolean canUpdate = update;
            // With update set, the id is looked up in the table with h. A result of -1 falls back
            // to copy; a hit wraps that row in a new proxy, which update then overwrites.
            if (canUpdate) {
                Table table = realm.a1(Layout.class);
                long pkColumnIndex = columnInfo.idIndex;
                String value = object.getName();
                long rowIndex = table.h(pkColumnIndex, value);
                // -1 means no row with this primary key
                if (rowIndex == -1L) {
                    canUpdate = false;
                } else {
                    try {
                        // The finally block makes sure a() follows g even when the proxy
                        // constructor throws.
                        realmObjectContext.g(realm, table.v(rowIndex), columnInfo, false, Collections.<String> emptyList());
                        realmObject = new TechSheetProxy();
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        realmObjectContext.a();
                    }
                }
            }

            // Example: update true with the id found leads to update. Update false, or the id not
            // found, leads to copy, which still receives the original update flag.
            return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    static TechSheetProxy newInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext realmObjectContext = BaseRealm.w.get();
        // X5 takes its column info and state from BaseRealm.w.get(), so the proxy is constructed
        // between g(...), called with this row and Layout's column info, and a().
        realmObjectContext.g(realm, row, realm.a0().f(Layout.class), false, Collections.<String>emptyList());
        TechSheetProxy obj = new TechSheetProxy();
        realmObjectContext.a();
        return obj;
    }
}
