/*
 * Maps CustomerProfile onto a stored table named "User" whose groups property links to "Group"
 * rows holding Tag objects. a_2 resolves each property's column index from the schema, and the
 * proxy's getters and setters reach its Row through those indices. copyOrUpdate is the entry point
 * for storing an object: it returns an object already in this realm or a cached copy, looks the id
 * up when update is set, and then hands off to updateExisting for a found row or to insert
 * otherwise. The cache map passed down is shared across these calls and gets each new proxy before
 * groups are copied. createDetachedCopy works the other way, building unmanaged copies down to
 * maxDepth.
 */
package io.realm;

import app.model.CustomerProfile;
import app.model.Tag;
import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmObjectProxy.CacheData;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class t4_2 extends CustomerProfile
    implements RealmObjectProxy {

    /**
     * Holds the column index of each CustomerProfile property in the "User" table; a proxy keeps
     * one instance in columnInfo and uses it for its field reads and writes.
     */
    static final class a_2 extends ColumnInfo {
        long idIndex;
        long appIdIndex;
        long emailIndex;
        long firstNameIndex;
        long lastNameIndex;
        long streetIndex;
        long street2Index;
        long postalCodeIndex;
        long localityIndex;
        long countryIndex;
        long phoneNumberIndex;
        long groupsIndex;

        /**
         * Passes 12 to the superclass, equal to the number of indices assigned below, and resolves
         * each property name against the object schema returned by schemaInfo.b("User").
         */
        a_2(OsSchemaInfo schemaInfo) {
            super(12);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("User");
            this.idIndex = b("id", "id", objectSchemaInfo);
            this.appIdIndex = b("appId", "appId", objectSchemaInfo);
            this.emailIndex = b("email", "email", objectSchemaInfo);
            this.firstNameIndex = b("firstName", "firstName", objectSchemaInfo);
            this.lastNameIndex = b("lastName", "lastName", objectSchemaInfo);
            this.streetIndex = b("street", "street", objectSchemaInfo);
            this.street2Index = b("street2", "street2", objectSchemaInfo);
            this.postalCodeIndex = b("postalCode", "postalCode", objectSchemaInfo);
            this.localityIndex = b("locality", "locality", objectSchemaInfo);
            this.countryIndex = b("country", "country", objectSchemaInfo);
            this.phoneNumberIndex = b("phoneNumber", "phoneNumber", objectSchemaInfo);
            this.groupsIndex = b("groups", "groups", objectSchemaInfo);
        }

        /**
         * Copies all twelve indices from src into dst; both arguments must be a_2 instances or the
         * casts throw ClassCastException.
         */
        @Override
        protected final void c(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final a_2 src = (a_2) rawSrc;
            final a_2 dst = (a_2) rawDst;
            dst.idIndex = src.idIndex;
            dst.appIdIndex = src.appIdIndex;
            dst.emailIndex = src.emailIndex;
            dst.firstNameIndex = src.firstNameIndex;
            dst.lastNameIndex = src.lastNameIndex;
            dst.streetIndex = src.streetIndex;
            dst.street2Index = src.street2Index;
            dst.postalCodeIndex = src.postalCodeIndex;
            dst.localityIndex = src.localityIndex;
            dst.countryIndex = src.countryIndex;
            dst.phoneNumberIndex = src.phoneNumberIndex;
            dst.groupsIndex = src.groupsIndex;
        }
    }

    /**
     * Built once when the class loads and shared by every caller of getSchemaInfo.
     */
    private static final OsObjectSchemaInfo schemaInfo = createExpectedSchema();

    /**
     * Assigned in X5 from the object context, as an a_2 cast.
     */
    private a_2 columnInfo;
    private ProxyState<CustomerProfile> proxyState;
    /**
     * Filled lazily by getGroups2; no other method assigns it, so the same RealmList is handed out
     * on every later call.
     */
    private RealmList<Tag> groupsCache;

    t4_2() {
        proxyState.n();
    }

    /**
     * Describes the expected "User" class: eleven integer and string properties followed by the
     * groups list. id differs from the others only in its first boolean flag, and it is the column
     * copyOrUpdate searches as pkColumnIndex.
     */
    private static OsObjectSchemaInfo createExpectedSchema() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "User", false, 12, 0);
        RealmFieldType fieldType = RealmFieldType.INTEGER;
        builder.c("", "id", fieldType, true, false, true);
        fieldType = RealmFieldType.INTEGER;
        builder.c("", "appId", fieldType, false, false, true);
        fieldType = RealmFieldType.STRING;
        builder.c("", "email", fieldType, false, false, true);
        fieldType = RealmFieldType.STRING;
        builder.c("", "firstName", fieldType, false, false, true);
        fieldType = RealmFieldType.STRING;
        builder.c("", "lastName", fieldType, false, false, true);
        fieldType = RealmFieldType.STRING;
        builder.c("", "street", fieldType, false, false, true);
        fieldType = RealmFieldType.STRING;
        builder.c("", "street2", fieldType, false, false, true);
        fieldType = RealmFieldType.STRING;
        builder.c("", "postalCode", fieldType, false, false, true);
        fieldType = RealmFieldType.STRING;
        builder.c("", "locality", fieldType, false, false, true);
        fieldType = RealmFieldType.STRING;
        builder.c("", "country", fieldType, false, false, true);
        fieldType = RealmFieldType.STRING;
        builder.c("", "phoneNumber", fieldType, false, false, true);
        // The list property names its target class "Group"; getGroups2 and setGroups hold Tag
        // objects for it.
        builder.b("", "groups", RealmFieldType.LIST, "Group");
        return builder.e();
    }

    public static OsObjectSchemaInfo getSchemaInfo() {
        return schemaInfo;
    }

    public static a_2 createColumnInfo(
        OsSchemaInfo schemaInfo) {
        return new a_2(schemaInfo);
    }

    /**
     * Wraps an existing Row in a new proxy: the object context is filled with realm, row and the
     * CustomerProfile column info from the realm's schema, the proxy is constructed, and
     * objectContext.a() is called afterwards. insert uses this for the Row it has just built.
     */
    static t4_2 newProxy(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.w.get();
        RealmSchema realmSchema = realm.a0();
        objectContext.g(
            realm,
            row,
            realmSchema.f(CustomerProfile.class),
            false,
            Collections.<String> emptyList()
        );
        t4_2 obj = new t4_2();
        objectContext.a();
        return obj;
    }

    /**
     * Rewrites every property of the found row from newObject through one builder and returns the
     * proxy realmObject, which copyOrUpdate created over that row and put in the cache beforehand.
     */
    static CustomerProfile updateExisting(Realm realm, a_2 columnInfo,
              CustomerProfile realmObject, CustomerProfile newObject, Map<RealmModel,
        RealmObjectProxy> cache, Set<ImportFlag> importFlags) {
        Table table = realm.a1(CustomerProfile.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, importFlags);
        // id is written too, but it equals the value copyOrUpdate found the row by, so the key
        // stays the same.
        builder.c0(columnInfo.idIndex, newObject.getId6());
        builder.c0(columnInfo.appIdIndex, newObject.getAppId());
        builder.u0(columnInfo.emailIndex, newObject.getEmail2());
        builder.u0(columnInfo.firstNameIndex, newObject.getFirstName2());
        builder.u0(columnInfo.lastNameIndex, newObject.getLastName2());
        builder.u0(columnInfo.streetIndex, newObject.getStreet3());
        builder.u0(columnInfo.street2Index, newObject.getStreet22());
        builder.u0(columnInfo.postalCodeIndex, newObject.getPostalCode2());
        builder.u0(columnInfo.localityIndex, newObject.getLocality2());
        builder.u0(columnInfo.countryIndex, newObject.getCountry2());
        builder.u0(columnInfo.phoneNumberIndex, newObject.getPhoneNumber2());

        // Group items are resolved through the cache first; an item not yet copied goes through
        // t1_2.copyOrUpdate with update true, which matches the only path that reaches this
        // method.
        RealmList<Tag> groupsList = newObject.getGroups2();
        if (groupsList != null) {
            RealmList<Tag> groupsManagedCopy = new RealmList<Tag>();
            for (int i = 0; i < groupsList.size(); i++) {
                Tag groupsItem = groupsList.get(i);
                Tag cachegroups = (Tag) cache.get(groupsItem);
                if (cachegroups != null) {
                    groupsManagedCopy.add(cachegroups);
                } else {
                    groupsManagedCopy.add(t1_2.copyOrUpdate(realm, (t1_2.a_2) realm.a0().f(Tag.class), groupsItem, true, cache, importFlags));
                }
            }
            builder.q0(columnInfo.groupsIndex, groupsManagedCopy);
        } else {
            // A null groups list is written as an empty list, so updating with null clears the
            // stored links.
            builder.q0(columnInfo.groupsIndex, new RealmList<Tag>());
        }
        // E0 runs only after every column, groups included, has been set on the builder;
        // realmObject already wraps the found row, so it is returned rather than a new proxy.
        builder.E0();
        return realmObject;
    }

    /**
     * Creates a new row for object: scalar columns go through the builder, C0 yields the Row, and
     * groups are appended afterwards through the new proxy's own list. A proxy already cached for
     * the same object is returned without inserting again, so a duplicate within one cache map
     * yields one row.
     */
    public static CustomerProfile insert(Realm realm, a_2 columnInfo, CustomerProfile object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> importFlags) {
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (CustomerProfile) cachedRealmObject;
        }

        Table table = realm.a1(CustomerProfile.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, importFlags);
        // id is set here with the other scalars as the row is created, not through setId, which
        // refuses changes to it.
        builder.c0(columnInfo.idIndex, object.getId6());
        builder.c0(columnInfo.appIdIndex, object.getAppId());
        builder.u0(columnInfo.emailIndex, object.getEmail2());
        builder.u0(columnInfo.firstNameIndex, object.getFirstName2());
        builder.u0(columnInfo.lastNameIndex, object.getLastName2());
        builder.u0(columnInfo.streetIndex, object.getStreet3());
        builder.u0(columnInfo.street2Index, object.getStreet22());
        builder.u0(columnInfo.postalCodeIndex, object.getPostalCode2());
        builder.u0(columnInfo.localityIndex, object.getLocality2());
        builder.u0(columnInfo.countryIndex, object.getCountry2());
        builder.u0(columnInfo.phoneNumberIndex, object.getPhoneNumber2());

        Row row = builder.C0();
        t4_2 realmObjectCopy = t4_2.newProxy(realm, row);
        // Registered before the groups loop, so if the same source object is looked up again while
        // its groups are copied, the cache returns this proxy instead of inserting a second row.
        cache.put(object, realmObjectCopy);
        RealmList<Tag> groupsList = object.getGroups2();
        // A null groups list leaves the new row's list as created; otherwise it is cleared and
        // refilled in source order, using the cached managed Tag where one exists.
        if (groupsList != null) {
            RealmList<Tag> groupsRealmList = realmObjectCopy.getGroups2();
            groupsRealmList.clear();
            for (int i = 0; i < groupsList.size(); i++) {
                Tag groupsItem = groupsList.get(i);
                Tag cachegroups = (Tag) cache.get(groupsItem);
                if (cachegroups != null) {
                    groupsRealmList.add(cachegroups);
                } else {
                    // update is forwarded as the caller gave it, so Tag items are copied with the
                    // same flag as the profile.
                    groupsRealmList.add(t1_2.copyOrUpdate(realm, (t1_2.a_2) realm.a0().f(Tag.class), groupsItem, update, cache, importFlags));
                }
            }
        }
        return realmObjectCopy;
    }

    /**
     * Returns the managed counterpart of object in this realm. A proxy for which RealmObject.Ra is
     * false and whose realm has the same n and path is returned unchanged, and a different n
     * throws. A cached entry wins next; with update set, a row whose id matches is reused via
     * updateExisting, otherwise insert creates one. Example: update true and id 42 absent gives
     * rowIndex -1, so canUpdate turns false and insert runs with update still true.
     */
    public static CustomerProfile copyOrUpdate(Realm realm, a_2 columnInfo, CustomerProfile object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> importFlags) {
        if (object instanceof RealmObjectProxy && !RealmObject.Ra(object)) {
            final RealmObjectProxy proxy = (RealmObjectProxy) object;
            final ProxyState<?> proxyState = proxy.W8();
            BaseRealm currentRealm = proxyState.f();
            if (currentRealm != null) {
                BaseRealm objectRealm = proxyState.f();
                if (objectRealm.n != realm.n) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }

                // A proxy whose realm has equal n but a different path falls through and is copied
                // into this realm like any other object.
                if (objectRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }

        final BaseRealm.RealmObjectContext objectContext = BaseRealm.w.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (CustomerProfile) cachedRealmObject;
        }

        t4_2 realmObjectCopy = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.a1(CustomerProfile.class);
            long pkColumnIndex = columnInfo.idIndex;
            long rowIndex = table.g(pkColumnIndex, object.getId6());
            // -1 means no row has this primary key
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                // The context is filled only while the proxy over table.v(rowIndex) is built;
                // finally calls a() even if construction or cache.put throws.
                try {
                    objectContext.g(realm, table.v(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObjectCopy = new t4_2();
                    // Cached before updateExisting copies groups, so any lookup of object during
                    // that copy returns this proxy.
                    cache.put(object, realmObjectCopy);
                } finally {
                    objectContext.a();
                }
            }
        }

        return canUpdate ? updateExisting(realm, columnInfo, realmObjectCopy, object, cache, importFlags) : insert(realm, columnInfo, object, update, cache, importFlags);
    }

    /**
     * Builds an unmanaged CustomerProfile from a managed one, recursing into groups until
     * maxDepth, and returns null past maxDepth or for null input. Each cache entry keeps in a the
     * depth it was filled at: an entry at the same or a shallower depth is returned as is, while
     * one filled deeper is refilled at currentDepth. Example: with maxDepth 2, a profile first met
     * at depth 2 gets null groups; met again at depth 1 it is refilled and its groups are copied
     * at depth 2.
     */
    public static CustomerProfile createDetachedCopy(CustomerProfile realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }

        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        CustomerProfile unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new CustomerProfile();
            cache.put(realmObject, new CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.a) {
                return (CustomerProfile) cachedObject.b;
            }
            unmanagedObject = (CustomerProfile) cachedObject.b;
            cachedObject.a = currentDepth;
        }

        unmanagedObject.setId(realmObject.getId6());
        unmanagedObject.setAppId(realmObject.getAppId());
        unmanagedObject.setEmail2(realmObject.getEmail2());
        unmanagedObject.setFirstName2(realmObject.getFirstName2());
        unmanagedObject.setLastName2(realmObject.getLastName2());
        unmanagedObject.setStreet3(realmObject.getStreet3());
        unmanagedObject.setStreet22(realmObject.getStreet22());
        unmanagedObject.setPostalCode2(realmObject.getPostalCode2());
        unmanagedObject.setLocality2(realmObject.getLocality2());
        unmanagedObject.setCountry2(realmObject.getCountry2());
        unmanagedObject.setPhoneNumber2(realmObject.getPhoneNumber2());
        // At maxDepth groups is set to null, not an empty list; below it a fresh list gets each
        // Tag from t1_2.createDetachedCopy called one level deeper.
        if (currentDepth == maxDepth) {
            unmanagedObject.setGroups(null);
        } else {
            RealmList<Tag> managedgroupsList = realmObject.getGroups2();
            RealmList<Tag> unmanagedgroupsList = new RealmList<Tag>();
            unmanagedObject.setGroups(unmanagedgroupsList);
            int nextDepth = currentDepth + 1;
            int size = managedgroupsList.size();
            for (int i = 0; i < size; i++) {
                Tag item = t1_2.createDetachedCopy((Tag) managedgroupsList.get(i), nextDepth, maxDepth, cache);
                unmanagedgroupsList.add(item);
            }
        }
        return unmanagedObject;
    }

    /**
     * Returns at once when proxyState is already set, so repeated calls keep the first state.
     * Otherwise it reads columnInfo from the object context that newProxy and copyOrUpdate fill
     * with g(...) before constructing a t4_2, so the context must hold an a_2 at that point.
     */
    @Override
    public void X5() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.w.get();
        this.columnInfo = (a_2) context.c();
        this.proxyState = new ProxyState<CustomerProfile>(this);
        proxyState.p(context.e());
        proxyState.q(context.f());
        proxyState.m(context.b());
        proxyState.o(context.d());
    }

    /**
     * Each getter first calls s() on the realm from proxyState.f(), then reads its column from the
     * Row at the index held in columnInfo: m for the long columns, D for the string ones.
     */
    @Override
    public long getId6() {
        proxyState.f().s();
        return proxyState.g().m(columnInfo.idIndex);
    }

    /**
     * Writes nothing on either path: when h() is true the call returns silently, otherwise s() is
     * called and a RealmException is thrown, because id is the key that copyOrUpdate matches rows
     * by.
     */
    @Override
    public void setId(long value) {
        if (!proxyState.h()) {
            proxyState.f().s();
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    @Override
    public long getAppId() {
        proxyState.f().s();
        return proxyState.g().m(columnInfo.appIdIndex);
    }

    /**
     * When h() is true the write is skipped unless d() is true, and then goes through the row's
     * table with the row value from J(); otherwise s() is called and the Row is written directly.
     * The string setters below follow the same two paths.
     */
    @Override
    public void setAppId(long value) {
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            row.g().O(columnInfo.appIdIndex, row.J(), value, true);
            return;
        }

        proxyState.f().s();
        proxyState.g().p(columnInfo.appIdIndex, value);
    }

    @Override
    public String getEmail2() {
        proxyState.f().s();
        return proxyState.g().D(columnInfo.emailIndex);
    }

    @Override
    public void setEmail2(String value) {
        if (proxyState.h()) {
            // default value of the field.
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            // The null check comes after the d() test, so a null passed while d() is false returns
            // quietly instead of throwing.
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'email' to null.");
            }
            
            row.g()
                .Q(this.columnInfo.emailIndex, row.J(), value, true);
            return;
        }

        proxyState.f().s();
        // On the direct path s() runs before the null check, so the s() call happens even for a
        // rejected null.
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'email' to null.");
        }
            
        proxyState.g().e(columnInfo.emailIndex, value);
    }

    @Override
    public String getFirstName2() {
        proxyState.f().s();
        return proxyState.g().D(columnInfo.firstNameIndex);
    }

    @Override
    public void setFirstName2(String value) {
        if (proxyState.h()) {
            // default value of the field.
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            // As in setEmail2, null is refused on both paths because every string setter here
            // treats its column as non-nullable.
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'firstName' to null.");
            }
            
            row.g()
                .Q(this.columnInfo.firstNameIndex, row.J(), value, true);
            return;
        }

        proxyState.f().s();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'firstName' to null.");
        }
            
        proxyState.g().e(columnInfo.firstNameIndex, value);
    }

    @Override
    public String getLastName2() {
        proxyState.f().s();
        return proxyState.g().D(columnInfo.lastNameIndex);
    }

    @Override
    public void setLastName2(String value) {
        if (proxyState.h()) {
            // default value of the field.
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'lastName' to null.");
            }
            
            row.g()
                .Q(this.columnInfo.lastNameIndex, row.J(), value, true);
            return;
        }

        proxyState.f().s();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'lastName' to null.");
        }
            
        proxyState.g().e(columnInfo.lastNameIndex, value);
    }

    @Override
    public String getStreet3() {
        proxyState.f().s();
        return proxyState.g().D(columnInfo.streetIndex);
    }

    @Override
    public void setStreet3(String value) {
        if (proxyState.h()) {
            // default value of the field.
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'street' to null.");
            }
            
            row.g()
                .Q(this.columnInfo.streetIndex, row.J(), value, true);
            return;
        }

        proxyState.f().s();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'street' to null.");
        }
            
        proxyState.g().e(columnInfo.streetIndex, value);
    }

    @Override
    public String getStreet22() {
        proxyState.f().s();
        return proxyState.g().D(columnInfo.street2Index);
    }

    @Override
    public void setStreet22(String value) {
        if (proxyState.h()) {
            // default value of the field.
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'street2' to null.");
            }
            
            row.g()
                .Q(this.columnInfo.street2Index, row.J(), value, true);
            return;
        }

        proxyState.f().s();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'street2' to null.");
        }
            
        proxyState.g().e(columnInfo.street2Index, value);
    }

    @Override
    public String getPostalCode2() {
        proxyState.f().s();
        return proxyState.g().D(columnInfo.postalCodeIndex);
    }

    @Override
    public void setPostalCode2(String value) {
        if (proxyState.h()) {
            // default value of the field.
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                // Each string setter passes true as the last argument to Q, the same as setAppId
                // passes to O.
                throw new IllegalArgumentException("Trying to set non-nullable field 'postalCode' to null.");
            }
            
            row.g()
                .Q(this.columnInfo.postalCodeIndex, row.J(), value, true);
            return;
        }

        proxyState.f().s();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'postalCode' to null.");
        }
            
        proxyState.g().e(columnInfo.postalCodeIndex, value);
    }

    @Override
    public String getLocality2() {
        proxyState.f().s();
        return proxyState.g().D(columnInfo.localityIndex);
    }

    @Override
    public void setLocality2(String value) {
        if (proxyState.h()) {
            // default value of the field.
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'locality' to null.");
            }
            
            row.g()
                .Q(this.columnInfo.localityIndex, row.J(), value, true);
            return;
        }

        proxyState.f().s();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'locality' to null.");
        }
            
        proxyState.g().e(columnInfo.localityIndex, value);
    }

    @Override
    public String getCountry2() {
        proxyState.f().s();
        return proxyState.g().D(columnInfo.countryIndex);
    }

    @Override
    public void setCountry2(String value) {
        if (proxyState.h()) {
            // default value of the field.
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'country' to null.");
            }
            
            row.g()
                .Q(this.columnInfo.countryIndex, row.J(), value, true);
            return;
        }

        proxyState.f().s();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'country' to null.");
        }
            
        proxyState.g().e(columnInfo.countryIndex, value);
    }

    @Override
    public String getPhoneNumber2() {
        proxyState.f().s();
        return proxyState.g().D(columnInfo.phoneNumberIndex);
    }

    @Override
    public void setPhoneNumber2(String value) {
        if (proxyState.h()) {
            // default value of the field.
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'phoneNumber' to null.");
            }
            
            row.g()
                .Q(this.columnInfo.phoneNumberIndex, row.J(), value, true);
            return;
        }

        proxyState.f().s();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'phoneNumber' to null.");
        }
            
        proxyState.g().e(columnInfo.phoneNumberIndex, value);
    }

    /**
     * Calls s() even when the cached list is returned; the first call wraps the Row's OsList for
     * groups in a RealmList bound to Tag and this realm.
     */
    @Override
    public RealmList<Tag> getGroups2() {
        proxyState.f().s();
        // use the cached value if available
        if (groupsCache != null) return groupsCache;

        OsList osList = proxyState.g().o(columnInfo.groupsIndex);
        groupsCache = new RealmList<Tag>(Tag.class, osList, proxyState.f());
        return groupsCache;
    }

    /**
     * When h() is true, the call returns quietly if d() is false or the names in e() include
     * "groups"; a list for which x() is false is rebuilt, keeping null items and items for which
     * RealmObject.Sa holds and passing the others through realm.H0. The stored list is then
     * rewritten on both paths.
     */
    @Override
    public void setGroups(RealmList<Tag> value) {
        if (proxyState.h()) {
            // default value of the field.
            if (!proxyState.d()) {
                return;
            }

            if (proxyState.e().contains("groups")) {
                return;
            }

            if (value != null && !value.x()) {
                // The cast throws ClassCastException if proxyState.f() is a BaseRealm that is not
                // a Realm.
                Realm realm = (Realm) proxyState.f();
                final RealmList<Tag> original = value;
                value = new RealmList<Tag>();
                for (Tag item : original) {
                    if (item == null || RealmObject.Sa(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.H0(item));
                    }
                }
            }
        }

        proxyState.f().s();
        OsList  osList = proxyState.g().o(columnInfo.groupsIndex);
        // Example: three stored links and a three-item value are overwritten in place with R; a
        // two-item value clears with H and appends two with j; null also clears and returns with
        // the list empty.
        if (value != null && value.size() == osList.T()) {
            // Same size: replace the linked rows in place
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Tag linkedObject = value.get(i);
                // proxyState.c runs for each item before its row value J() is read through its own
                // ProxyState, so every item must be a RealmObjectProxy or the cast throws.
                proxyState.c(linkedObject);
                osList.R(i, ((RealmObjectProxy) linkedObject).W8().g().J());
            }
        } else {
            osList.H();
            if (value == null) return;
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Tag linkedObject = value.get(i);
                proxyState.c(linkedObject);
                osList.j(((RealmObjectProxy) linkedObject).W8().g().J());
            }
        }
    }

    @Override
    public ProxyState<?> W8() {
        return proxyState;
    }

    /**
     * Two proxies are equal only when they share the realm path, the m0() result, the version ID
     * from q, the table name and the row value J(); the field values themselves are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        t4_2 aUser = (t4_2)o;

        BaseRealm realm = proxyState.f();
        BaseRealm otherRealm = aUser.proxyState.f();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.m0() != otherRealm.m0()) {
            return false;
        }
        if (!realm.q.getVersionID().equals(otherRealm.q.getVersionID())) {
            return false;
        }

        String tableName = proxyState.g().g().s();
        String otherTableName = aUser.proxyState.g().g().s();

        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;
        if ( proxyState.g().J() != aUser.proxyState.g().J()) return false;

        return true;
    }

    /**
     * Combines path, table name and row value with the usual 17 and 31 scheme, leaving out m0()
     * and the version, so equal proxies still hash alike. The long is folded to an int: rowIndex
     * 2^32+1 gives (2^32+1) ^ 1 = 2^32, which casts to 0.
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
     * Returns "Invalid object" when RealmObject.Ua is false; otherwise prints each property in
     * schema order as {name:value} joined by commas, with groups shown only by its size, such as
     * "User = proxy[{id:7},...,{groups:RealmList<Group>[2]}]".
     */
    @Override
    public String toString() {
        if (!RealmObject.Ua(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("User = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(getId6());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{appId:");
        stringBuilder.append(getAppId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{email:");
        stringBuilder.append(getEmail2());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{firstName:");
        stringBuilder.append(getFirstName2());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastName:");
        stringBuilder.append(getLastName2());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{street:");
        stringBuilder.append(getStreet3());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{street2:");
        stringBuilder.append(getStreet22());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{postalCode:");
        stringBuilder.append(getPostalCode2());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{locality:");
        stringBuilder.append(getLocality2());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{country:");
        stringBuilder.append(getCountry2());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{phoneNumber:");
        stringBuilder.append(getPhoneNumber2());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{groups:");
        stringBuilder.append("RealmList<Group>[").append(getGroups2().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

}
