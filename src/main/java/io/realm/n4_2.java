/*
 * Managed proxy for app.model.FormField, stored in the TechSheetRow table: three string columns
 * title, defaultValue and type, plus a values list of TechSheetRowClientValue objects typed as
 * IdValue in Java. newProxyInstance fills the BaseRealm.w context before construction, and X5
 * loads columnInfo and proxyState from it. copy writes the strings into a new row, registers the
 * proxy in the cache, then fills the list by copying each IdValue through l4_2.copyOrUpdate.
 * createDetachedCopy mirrors that walk into plain objects down to maxDepth. getValues wraps the
 * native list once and reuses that RealmList, and setValues rewrites the native list either in
 * place or by rebuilding it.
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

import app.model.IdValue;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class n4_2 extends app.model.FormField
        implements RealmObjectProxy {

    /**
     * Column indices of the four TechSheetRow properties, looked up by name, including the values
     * list column.
     */
    static final class a_2 extends ColumnInfo {
        long titleIndex;
        long defaultValueIndex;
        long typeIndex;
        long valuesIndex;

        a_2(OsSchemaInfo schemaInfo) {
            super(4);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("TechSheetRow");
            this.titleIndex = this.b("title", "title", objectSchemaInfo);
            this.defaultValueIndex = this.b("defaultValue", "defaultValue", objectSchemaInfo);
            this.typeIndex = this.b("type", "type", objectSchemaInfo);
            this.valuesIndex = this.b("values", "values", objectSchemaInfo);
        }

        /**
         * Copies all four indices; both arguments must be a_2 or the casts throw
         * ClassCastException.
         */
        @Override
        protected final void c(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final a_2 src = (a_2) rawSrc;
            final a_2 dst = (a_2) rawDst;
            dst.titleIndex = src.titleIndex;
            dst.defaultValueIndex = src.defaultValueIndex;
            dst.typeIndex = src.typeIndex;
            dst.valuesIndex = src.valuesIndex;
        }
    }

    /**
     * Built once at class load and shared by every getExpectedObjectSchemaInfo caller.
     */
    private static final OsObjectSchemaInfo EXPECTED_OBJECT_SCHEMA_INFO = createExpectedObjectSchemaInfo();

    private a_2 columnInfo;
    private ProxyState<app.model.FormField> proxyState;
    /**
     * Backing field for getValues: null until the first call, after which that same RealmList is
     * returned to each later call on this proxy.
     */
    private RealmList<app.model.IdValue> valuesRealmList;

    /**
     * proxyState must already be set here, which needs X5 to have run against the context
     * newProxyInstance prepares.
     */
    n4_2() {
        proxyState.n();
    }

    /**
     * Builds a row from the three strings, wraps it in a proxy and only then copies the values
     * list; if cache already maps newObject, its earlier copy is returned and nothing is written.
     */
    public static app.model.FormField copy(Realm realm, a_2 columnInfo, app.model.FormField newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy realmObjectProxy = cache.get(newObject);
        if (realmObjectProxy != null) {
            return (app.model.FormField) realmObjectProxy;
        }

        Table table = realm.a1(app.model.FormField.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.u0(columnInfo.titleIndex, newObject.getTitle());
        builder.u0(columnInfo.defaultValueIndex, newObject.getDefaultValue());
        builder.u0(columnInfo.typeIndex, newObject.getType());

        Row row = builder.C0();
        n4_2 realmObjectCopy = newProxyInstance(realm, row);
        // The proxy is cached before the list is walked, so any cache lookup made while copying
        // the items can already find it.
        cache.put(newObject, realmObjectCopy);

        // values 子对象的拷贝
        {
            // A null source list leaves the new row's list as it was created. Otherwise the target
            // list is cleared and refilled in source order: items already in cache are reused, and
            // the rest go through l4_2.copyOrUpdate with IdValue's ColumnInfo from realm.a0().f,
            // sharing this cache and flags.
            RealmList<app.model.IdValue> valuesList = newObject.getValues();
            if (valuesList != null) {
                RealmList<app.model.IdValue> valuesRealmList = realmObjectCopy.getValues();
                valuesRealmList.clear();
                for (int i = 0; i < valuesList.size(); i++) {
                    app.model.IdValue valuesItem = valuesList.get(i);
                    IdValue cacheresult = (IdValue) cache.get(valuesItem);
                    if (cacheresult != null) {
                        valuesRealmList.add(cacheresult);
                    } else {
                        valuesRealmList.add(l4_2.copyOrUpdate(realm, (l4_2.a_2) realm.a0().f(IdValue.class), valuesItem, update, cache, flags));
                    }
                }
            }
        }

        return realmObjectCopy;
    }

    /**
     * Returns realmObject itself when it is a proxy, Ra is false, its realm is set and shares the
     * target's path; a different n on that realm throws IllegalArgumentException first. Otherwise
     * it returns the cached copy or calls copy.
     */
    public static app.model.FormField copyOrUpdate(Realm realm, a_2 columnInfo, app.model.FormField realmObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (realmObject instanceof RealmObjectProxy && !RealmObject.Ra(realmObject)) {
            RealmObjectProxy obj = (RealmObjectProxy) realmObject;
            if (obj.W8().f() != null) {
                BaseRealm baseRealm = obj.W8().f();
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
            return (app.model.FormField) realmObjectProxy;
        } else {
            return copy(realm, columnInfo, realmObject, update, cache, flags);
        }
    }

    /**
     * Copies a managed FormField into a plain one. Returns null for a null object or when
     * currentDepth exceeds maxDepth.
     */
    public static app.model.FormField createDetachedCopy(app.model.FormField realmObject, int currentDepth, int maxDepth, Map<RealmModel,RealmObjectProxy.CacheData<RealmModel>> cache) {
        RealmObjectProxy.CacheData<RealmModel> cachedObject;
        app.model.FormField unmanagedObject;
        if (currentDepth <= maxDepth && realmObject != null) {
            cachedObject = (RealmObjectProxy.CacheData<RealmModel>) cache.get(realmObject);
            if (cachedObject == null) {
                unmanagedObject = new app.model.FormField();
                cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
            } else {
                // A copy made at the same or a shallower depth is reused as is; a copy made deeper
                // is refilled at this shallower depth and its recorded depth lowered, so its list
                // can now be copied further.
                if (currentDepth >= cachedObject.a) {
                    return (app.model.FormField) cachedObject.b;
                }
                unmanagedObject = (app.model.FormField) cachedObject.b;
                cachedObject.a = currentDepth;
            }
        } else {
            return null;
        }
        unmanagedObject.setTitle(realmObject.getTitle());
        unmanagedObject.setDefaultValue(realmObject.getDefaultValue());
        unmanagedObject.setType(realmObject.getType());

        // At maxDepth the list is set to null rather than copied, so the detached tree stops here.
        // For example, with maxDepth 2, a FormField first reached at depth 2 gets values null; if
        // it is later reached at depth 1, the check above refills it and its items are copied at
        // depth 2.
        if (currentDepth == maxDepth) {
            unmanagedObject.setValues(null);
        } else {
            RealmList<app.model.IdValue> fieldList = realmObject.getValues();
            RealmList<app.model.IdValue> managedFieldList = new RealmList<app.model.IdValue>();
            // The new list is attached to the copy before it is filled, and each item comes from
            // l4_2.createDetachedCopy one level deeper with the shared cache.
            unmanagedObject.setValues(managedFieldList);
            int nextDepth = currentDepth + 1;
            int size = fieldList.size();

            for (int i = 0; i < size; i++) {
                IdValue item = l4_2.createDetachedCopy((IdValue) fieldList.get(i), nextDepth, maxDepth, cache);
                managedFieldList.add(item);
            }
        }

        return unmanagedObject;
    }

    /**
     * Declares three string properties and, through builder.b, a LIST property linking to
     * TechSheetRowClientValue; the 4 matches these four properties.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        io.realm.internal.OsObjectSchemaInfo.Builder builder = new io.realm.internal.OsObjectSchemaInfo.Builder("", "TechSheetRow", false, 4, 0);
        builder.c("", "title", RealmFieldType.STRING, false, false, true);
        builder.c("", "defaultValue", RealmFieldType.STRING, false, false, true);
        builder.c("", "type", RealmFieldType.STRING, false, false, true);
        builder.b("", "values", RealmFieldType.LIST, "TechSheetRowClientValue");
        return builder.e();
    }

    /**
     * threadContext.g must run before the constructor so X5 can read the realm, row and
     * ColumnInfo; threadContext.a() follows construction.
     */
    static n4_2 newProxyInstance(BaseRealm realm, Row row) {
        BaseRealm.RealmObjectContext threadContext = BaseRealm.w.get();
        threadContext.g(realm, row, realm.a0().f(app.model.FormField.class), false, Collections.emptyList());
        n4_2 proxy = new n4_2();
        threadContext.a();
        return proxy;
    }
    
    /**
     * The first call wraps the row's native list at valuesIndex in a RealmList of IdValue bound to
     * this proxy's realm and keeps it; s() still runs on each call, cached or not.
     */
    @Override
    public RealmList<IdValue> getValues() {
        proxyState.f().s();
        if (valuesRealmList != null) {
            return valuesRealmList;
        } else {
            OsList osList = proxyState.g().o(columnInfo.valuesIndex);
            valuesRealmList = new RealmList<app.model.IdValue>(IdValue.class, osList, proxyState.f());
            return valuesRealmList;
        }
    }

    /**
     * Same two write paths as setTitle; null throws IllegalArgumentException, except on the h()
     * path with d() false, where the call does nothing.
     */
    @Override
    @SuppressWarnings("cast")
    public void setDefaultValue(String value) {
        if(this.proxyState.h()) {
            if(this.proxyState.d()) {
                Row row = this.proxyState.g();
                if (value == null) {
                    throw new IllegalArgumentException("Trying to set non-nullable field 'defaultValue' to null.");
                } else {
                    row.g().Q(this.columnInfo.defaultValueIndex, row.J(), value, true);
                }
            }
        } else {
            this.proxyState.f().s();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'defaultValue' to null.");
            } else {
                this.proxyState.g().e(this.columnInfo.defaultValueIndex, value);
            }
        }
    }

    /**
     * Acts only while proxyState is null, loading columnInfo and proxyState from the BaseRealm.w
     * context.
     */
    @Override
    public void X5() {
        if (this.proxyState == null) {
            BaseRealm.RealmObjectContext threadContext = BaseRealm.w.get();
            this.columnInfo = (a_2)threadContext.c();
            this.proxyState = new ProxyState<app.model.FormField>(this);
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
     * Equal only for two n4_2 proxies that match on realm path (null-safe), m0(), the version ID
     * from q, table name and row key J().
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        n4_2 that = (n4_2) o;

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

    @Override
    public String getType() {
        this.proxyState.f().s();
        return this.proxyState.g().D(this.columnInfo.typeIndex);
    }

    /**
     * Uses the same path, table name and row key that equals compares, so equal proxies share a
     * hash; with null path and table name and row key 5, the result is 506452.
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

    /**
     * On the h() path, it returns with nothing written when d() is false or proxyState.e()
     * contains "values". Otherwise a list for which value.x() is false is rebuilt: items where
     * RealmObject.Sa is false are replaced by realm.H0(item), while null items and those passing
     * Sa are kept.
     */
    @Override
    public void setValues(RealmList<app.model.IdValue> value) {
        if (this.proxyState.h()) {
            if(!this.proxyState.d() || this.proxyState.e().contains("values")) {
                return;
            }
            if (value != null && !value.x()) {
                Realm realm = (Realm) this.proxyState.f();
                RealmList<IdValue> managedList = new RealmList<IdValue>();
                for (IdValue item : value) {
                    if (item == null || RealmObject.Sa(item)) {
                        managedList.add(item);
                    } else {
                        managedList.add(realm.H0(item));
                    }
                }
                value = managedList;
            }
        }

        // Each element that reaches the loops below goes to proxyState.c and is then cast to
        // RealmObjectProxy for its row key J(), so a null element or one that is not a proxy ends
        // in an exception.
        this.proxyState.f().s();
        OsList list = this.proxyState.g().o(this.columnInfo.valuesIndex);
        int size;
        // A value with the same size as list.T() overwrites each slot i with R(i, key). Any other
        // size, or a null value, calls list.H() and then appends each key with j. For example, 3
        // current and 3 new items update in place, 3 current and 2 new take H() and two appends,
        // and an empty value against an empty list writes nothing.
        if (value != null && value.size() == list.T()) {
            size = value.size();

            for (int i = 0; i < size; ++i) {
                RealmModel realmObj = (RealmModel) value.get(i);
                this.proxyState.c(realmObj);
                list.R(i, ((RealmObjectProxy) realmObj).W8().g().J());
            }
        } else {
            list.H();
            // A null value stops after H(), appending nothing.
            if (value == null) {
                return;
            }

            size = value.size();

            for (int i = 0; i < size; ++i) {
                RealmModel realmObj = (RealmModel) value.get(i);
                this.proxyState.c(realmObj);
                list.j(((RealmObjectProxy) realmObj).W8().g().J());
            }
        }
    }

    /**
     * Same two write paths as setTitle, writing the type column.
     */
    @Override
    @SuppressWarnings("cast")
    public void setType(String value) {
        if(this.proxyState.h()) {
            if(this.proxyState.d()) {
                Row row = this.proxyState.g();
                if (value == null) {
                    throw new IllegalArgumentException("Trying to set non-nullable field 'type' to null.");
                } else {
                    row.g().Q(this.columnInfo.typeIndex, row.J(), value, true);
                }
            }
        } else {
            this.proxyState.f().s();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'type' to null.");
            } else {
                this.proxyState.g().e(this.columnInfo.typeIndex, value);
            }
        }
    }

    @Override
    public String getDefaultValue() {
        this.proxyState.f().s();
        return this.proxyState.g().D(this.columnInfo.defaultValueIndex);
    }

    /**
     * values is shown only as its element count, e.g. RealmList<TechSheetRowClientValue>[3], so no
     * item is read; when Ua is false, the result is "Invalid object".
     */
    @Override
    public String toString()
    {
        if (!RealmObject.Ua(this))
        {
            return "Invalid object"
                    ;
        }
        StringBuilder stringBuilder = new StringBuilder("TechSheetRow = proxy[");
        stringBuilder.append("{title:");
        stringBuilder.append(getTitle());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{defaultValue:");
        stringBuilder.append(getDefaultValue());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(getType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{values:");
        stringBuilder.append("RealmList<TechSheetRowClientValue>[").append(getValues().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Builds a new a_2 on each call from schemaInfo.
     */
    public static a_2 createColumnInfo(OsSchemaInfo schemaInfo) {
        return new a_2(schemaInfo);
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return EXPECTED_OBJECT_SCHEMA_INFO;
    }

    
    /**
     * Exposes proxyState, through which copyOrUpdate checks another proxy's realm.
     */
    @Override
    public ProxyState<?> W8() {
        return this.proxyState;
    }

}
