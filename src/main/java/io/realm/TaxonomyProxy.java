/*
 * Backs a managed Category2 with a database row of the "Taxonomy" class: getters and setters read
 * and write that row through the column indexes held in TaxonomyColumnInfo. X5 fills columnInfo
 * and proxyState once from the context that BaseRealm.w.get() returns, and every accessor depends
 * on those two fields afterwards. The static methods move object graphs in and out of a Realm:
 * copyOrUpdate picks between update and copy, createDetachedCopy builds unmanaged copies, and tag
 * elements go to TaxonomyTagRealmProxy. Each of these static methods takes an identity cache, so
 * an object reached twice in one call maps to a single result.
 */
package io.realm;

import app.model.Category2;
import app.model.Tag2;
import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * 分类
 */
@SuppressWarnings("all")
public class TaxonomyProxy extends Category2
    implements RealmObjectProxy {

  /**
   * Holds one column index per Taxonomy field, looked up by field name; all row reads, row writes
   * and builder calls in the proxy address columns through these four longs.
   */
  static final class TaxonomyColumnInfo extends ColumnInfo {
    long idIndex;
    long titleIndex;
    long sortIndex;
    long tagsIndex;

    TaxonomyColumnInfo(OsSchemaInfo schemaInfo) {
      super(4);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Taxonomy");
      this.idIndex = this.b("id", "id", objectSchemaInfo);
      this.titleIndex = this.b("title", "title", objectSchemaInfo);
      this.sortIndex = this.b("sort", "sort", objectSchemaInfo);
      this.tagsIndex = this.b("tags", "tags", objectSchemaInfo);
    }

    /**
     * Both arguments are cast to TaxonomyColumnInfo, so passing any other ColumnInfo subclass
     * throws ClassCastException; all four indexes are copied.
     */
    @Override
    protected final void c(ColumnInfo rawSrc, ColumnInfo rawDst) {
      final TaxonomyColumnInfo src = (TaxonomyColumnInfo) rawSrc;
      final TaxonomyColumnInfo dst = (TaxonomyColumnInfo) rawDst;
      dst.idIndex = src.idIndex;
      dst.titleIndex = src.titleIndex;
      dst.sortIndex = src.sortIndex;
      dst.tagsIndex = src.tagsIndex;
    }
  }

  /**
   * columnInfo and proxyState stay null until X5 runs; every accessor dereferences proxyState, so
   * calling one earlier throws NullPointerException.
   */
  private TaxonomyColumnInfo columnInfo;
  private ProxyState<Category2> proxyState;
  /**
   * Built on the first getTags2 call; later calls return the same RealmList instance.
   */
  private RealmList<Tag2> tagsList;

  TaxonomyProxy() {
    proxyState.n();
  }

  /**
   * The null check makes this run only once, so the first context seen wins. copyOrUpdate and
   * newInstanceFromRow fill that context with g(...) before they construct a TaxonomyProxy.
   */
  @Override
  public void X5() {
    if (proxyState != null) {
      return;
    }
    final BaseRealm.RealmObjectContext context = BaseRealm.w.get();
    columnInfo = (TaxonomyColumnInfo) context.c();
    proxyState = new ProxyState<Category2>(this);
    proxyState.p(context.e());
    proxyState.q(context.f());
    proxyState.m(context.b());
    proxyState.o(context.d());
  }

  /**
   * As in every getter here, f().s() runs on the owning realm before the row is read.
   */
  @Override
  public long getId2() {
    proxyState.f().s();
    return proxyState.g().m(columnInfo.idIndex);
  }

  /**
   * When h() is false, the value is never written: the call always ends in a RealmException after
   * f().s().
   */
  @Override
  public void setId(long value) {
    if (proxyState.h()) {
      // Primary Key can't be changed after it has been set.
      return;
    }
    proxyState.f().s();
    throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
  }

  @Override
  public String getTitle2() {
    proxyState.f().s();
    return proxyState.g().D(columnInfo.titleIndex);
  }

  /**
   * There are two paths chosen by h(). Both reject null with IllegalArgumentException, but the
   * first path checks only after f().s() has run.
   */
  @Override
  public void setTitle2(String value) {
    if (!proxyState.h()) {
      proxyState.f().s();
      if (value == null) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'title' to null.");
      }
      proxyState.g().e(columnInfo.titleIndex, value);
      return;
    }

    // On the h() path, a false d() turns the call into a silent no-op.
    if (!proxyState.d()) {
      return;
    }
    Row row = proxyState.g();
    if (value == null) {
      throw new IllegalArgumentException("Trying to set non-nullable field 'title' to null.");
    }
    // Unlike the first path, this one skips f().s() and writes through row.g(), keyed by the row's
    // J() value.
    row.g().Q(columnInfo.titleIndex, row.J(), value, true);
  }

  @Override
  public int getSort() {
    proxyState.f().s();
    // The column holds a long; the cast keeps only the low 32 bits, so values outside int range
    // wrap.
    return (int) proxyState.g().m(columnInfo.sortIndex);
  }

  @Override
  public void setSort(int value) {
    if (!proxyState.h()) {
      proxyState.f().s();
      proxyState.g().p(columnInfo.sortIndex, value);
      return;
    }

    if (!proxyState.d()) {
      return;
    }
    Row row = proxyState.g();
    row.g().O(columnInfo.sortIndex, row.J(), value, true);
  }

  @Override
  public RealmList<Tag2> getTags2() {
    proxyState.f().s();
    // use the cached value if available
    if (tagsList != null) {
      return tagsList;
    } else {
      // The list wraps the row's OsList and this proxy's realm, so it reflects the stored links
      // rather than holding a copy.
      OsList osList = proxyState.g().o(columnInfo.tagsIndex);
      tagsList = new RealmList<Tag2>(Tag2.class, osList, proxyState.f());
      return tagsList;
    }
  }

  @Override
  public void setTags(RealmList<Tag2> value) {
    // On the h() path, the call returns without writing when d() is false or when e() names
    // "tags".
    if (proxyState.h()) {
      if (!proxyState.d() || proxyState.e().contains("tags")) {
        return;
      }
      if (value != null && !value.x()) {
        Realm realm = (Realm) proxyState.f();
        RealmList<Tag2> original = value;
        value = new RealmList<Tag2>();

        // Builds a new list and leaves the caller's list untouched. Null items and items for which
        // RealmObject.Sa holds are added as they are; every other item is replaced by what
        // realm.I0 returns.
        for (Tag2 item : original) {
          if (item == null || RealmObject.Sa(item)) {
            value.add(item);
          } else {
            value.add(((Realm) realm).I0(item));
          }
        }
      }
    }

    proxyState.f().s();
    OsList links = proxyState.g().o(columnInfo.tagsIndex);

    // When the sizes match, each slot is overwritten in place by index. For example, a stored list
    // of 3 and a new list of 3 gives three R(i, key) calls and no H().
    if (value != null && value.size() == links.T()) {
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        Tag2 linkedObject = value.get(i);
        proxyState.c(linkedObject);
        links.R(i, ((RealmObjectProxy) linkedObject).W8().g().J());
      }
    } else {
      // H() runs before the null check, so a null value still goes through it before the method
      // returns.
      links.H();
      if (value == null) {
        return;
      }
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        Tag2 linkedObject = value.get(i);
        proxyState.c(linkedObject);
        links.j(((RealmObjectProxy) linkedObject).W8().g().J());
      }
    }
  }

  @Override
  @SuppressWarnings("cast")
  public ProxyState<?> W8() {
    return (ProxyState<Category2>) proxyState;
  }

  /**
   * Writes id, title and sort through a fresh OsObjectBuilder, then wraps the resulting Row in a
   * new proxy.
   */
  public static Category2 copy(Realm realm, TaxonomyColumnInfo columnInfo, Category2 newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
    RealmObjectProxy cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (Category2) cachedRealmObject;
    } else {
      Category2 realmObject = null;
      Table table = realm.a1(Category2.class);
      OsObjectBuilder builder = new OsObjectBuilder(table, flags);
      builder.c0(columnInfo.idIndex, newObject.getId2());
      builder.u0(columnInfo.titleIndex, newObject.getTitle2());
      builder.b0(columnInfo.sortIndex, newObject.getSort());
      Row uncheckedRow = builder.C0();
      realmObject = newInstanceFromRow(realm, uncheckedRow);
      // The cache entry is stored before the tags are copied, so a tag graph that leads back to
      // newObject resolves to this new object instead of copying it again.
      cache.put(newObject, (RealmObjectProxy) realmObject);
      RealmList<Tag2> tagsList = newObject.getTags2();
      if (tagsList != null) {
        RealmList<Tag2> tagsRealmList = realmObject.getTags2();
        tagsRealmList.clear();
        for (int i = 0; i < tagsList.size(); i++) {
          Tag2 tagsItem = tagsList.get(i);
          Tag2 cachetags = (Tag2) cache.get(tagsItem);
          if (cachetags != null) {
            tagsRealmList.add(cachetags);
          } else {
            // Tags not yet in the cache go through TaxonomyTagRealmProxy.copyOrUpdate with the
            // same update flag and cache, using Tag2's column info taken from realm.a0().
            tagsRealmList.add(TaxonomyTagRealmProxy.copyOrUpdate(realm, (TaxonomyTagRealmProxy.TaxonomyTagColumnInfo) realm.a0().f(Tag2.class), tagsItem, update, cache, flags));
          }
        }
      }
      return realmObject;
    }
  }

  public static Category2 copyOrUpdate(Realm realm, TaxonomyColumnInfo columnInfo, Category2 object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
    // A proxy for which Ra is false is checked against its own realm: a differing n throws, and
    // the same path returns the object unchanged without copying.
    if (object instanceof RealmObjectProxy && !RealmObject.Ra(object)) {
      RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
      if (realmObjectProxy.W8().f() != null) {
        BaseRealm otherRealm = realmObjectProxy.W8().f();
        if (otherRealm.n != realm.n) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (otherRealm.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    BaseRealm.RealmObjectContext threadContext = BaseRealm.w.get();
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (Category2) cachedRealmObject;
    } else {
      Category2 realmObject = null;
      boolean canUpdate = update;
      if (canUpdate) {
        Table table = realm.a1(Category2.class);
        long pkColumnIndex = columnInfo.idIndex;
        // Looks up the row by primary key. A result of -1 means no row with that id exists, so the
        // call falls back to copy even though update was requested.
        long rowIndex = table.g(pkColumnIndex, object.getId2());
        if (rowIndex == -1L) {
          canUpdate = false;
        } else {
          // threadContext.a() sits in finally, so it runs even when g(...) or the constructor
          // throws.
          try {
            threadContext.g(realm, table.v(rowIndex), columnInfo, false, Collections.<String> emptyList());
            realmObject = new TaxonomyProxy();
            cache.put(object, (RealmObjectProxy) realmObject);
          } finally {
            threadContext.a();
          }
        }
      }
      return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }
  }

  /**
   * Returns null past maxDepth. The cache maps each managed object to its unmanaged copy and to
   * the smallest depth at which it was filled.
   */
  public static Category2 createDetachedCopy(Category2 realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
    Category2 unmanagedObject;
    if (cachedObject == null) {
      unmanagedObject = new Category2();
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      // A cached copy is reused as it is when reached at the same or a greater depth. When reached
      // shallower, it is refilled. For example, with maxDepth 2, a first visit at depth 2 leaves
      // tags null; a later visit at depth 1 refills the copy and copies its tags at depth 2.
      if (currentDepth >= cachedObject.minDepth) {
        return (Category2)cachedObject.object;
      }
      unmanagedObject = (Category2) cachedObject.object;
      cachedObject.minDepth = currentDepth;
    }
    unmanagedObject.setId(realmObject.getId2());
    unmanagedObject.setTitle2(realmObject.getTitle2());
    unmanagedObject.setSort(realmObject.getSort());
    // At the depth limit, tags are set to null rather than to an empty list.
    if (currentDepth == maxDepth) {
      unmanagedObject.setTags(null);
    } else {
      RealmList<Tag2> managedtagsList = realmObject.getTags2();
      RealmList<Tag2> unmanagedtagsList = new RealmList<Tag2>();
      unmanagedObject.setTags(unmanagedtagsList);
      int nextDepth = currentDepth + 1;
      int size = managedtagsList.size();
      for (int i = 0; i < size; i++) {
        Tag2 item = TaxonomyTagRealmProxy.createDetachedCopy(managedtagsList.get(i), nextDepth, maxDepth, cache);
        unmanagedtagsList.add(item);
      }
    }
    return unmanagedObject;
  }

  /**
   * Overwrites every column of the existing row, tags included, and returns the realmObject passed
   * in; the caller's update flag is not taken.
   */
  static Category2 update(Realm realm, TaxonomyColumnInfo columnInfo, Category2 realmObject, Category2 newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    Table table = realm.a1(Category2.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
    builder.c0(columnInfo.idIndex, newObject.getId2());
    builder.u0(columnInfo.titleIndex, newObject.getTitle2());
    builder.b0(columnInfo.sortIndex, newObject.getSort());
    RealmList<Tag2> tagsList = newObject.getTags2();
    if (tagsList != null) {
      RealmList<Tag2> tagsManagedCopy = new RealmList<Tag2>();
      for (int i = 0; i < tagsList.size(); i++) {
        Tag2 tagsItem = tagsList.get(i);
        Tag2 cachetags = (Tag2) cache.get(tagsItem);
        if (cachetags != null) {
          tagsManagedCopy.add(cachetags);
        } else {
          // Nested tags are always copied with update set to true here, regardless of how
          // copyOrUpdate was called.
          tagsManagedCopy.add(TaxonomyTagRealmProxy.copyOrUpdate(realm, (TaxonomyTagRealmProxy.TaxonomyTagColumnInfo) realm.a0().f(Tag2.class), tagsItem, true, cache, flags));
        }
      }
      builder.q0(columnInfo.tagsIndex, tagsManagedCopy);
    } else {
      // A null tag list on newObject is stored as an empty list, so update never keeps the old
      // tags.
      builder.q0(columnInfo.tagsIndex, new RealmList<Tag2>());
    }
    builder.E0();
    return realmObject;
  }

  /**
   * The field names here match the four lookups in TaxonomyColumnInfo. tags links to the class
   * "TaxonomyTag", the same name that toString prints.
   */
  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Taxonomy", false, 4, 0);
    builder.c("", "id", RealmFieldType.INTEGER, true, false, true);
    builder.c("", "title", RealmFieldType.STRING, false, false, true);
    builder.c("", "sort", RealmFieldType.INTEGER, false, false, true);
    builder.b("", "tags", RealmFieldType.LIST, "TaxonomyTag");
    return builder.e();
  }

  public static TaxonomyColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new TaxonomyColumnInfo(schemaInfo);
  }

  public static OsObjectSchemaInfo getSchemaInfo() {
    return schemaInfo;
  }

  /**
   * Built once during class initialization; getSchemaInfo returns this same instance every time.
   */
  private static final OsObjectSchemaInfo schemaInfo = createExpectedObjectSchemaInfo();

  static TaxonomyProxy newInstanceFromRow(BaseRealm realm, Row row) {
    BaseRealm.RealmObjectContext context = BaseRealm.w.get();
    // The context is filled with the row and with Category2's column info from realm.a0() before
    // the proxy is constructed, and a() runs only after construction returns.
    context.g(realm, row, realm.a0().f(Category2.class), false, Collections.<String>emptyList());
    TaxonomyProxy result = new TaxonomyProxy();
    context.a();
    return result;
  }

  @Override
  public String toString() {
    // For an object where Ua is false, this returns "Invalid object" before any getter can touch
    // the row.
    if (!RealmObject.Ua(this)) {
      return "Invalid object";
    }
    StringBuilder stringBuilder = new StringBuilder("Taxonomy = proxy[");
    stringBuilder.append("{id:");
    stringBuilder.append(getId2());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{title:");
    stringBuilder.append(getTitle2());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{sort:");
    stringBuilder.append(getSort());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{tags:");
    // The tags field shows only the list size, for example "RealmList<TaxonomyTag>[3]", never its
    // elements.
    stringBuilder.append("RealmList<TaxonomyTag>[").append(getTags2().size()).append("]");
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  /**
   * Combines the realm path, the table name from row.g().s() and the row's J() value, so proxies
   * that equals accepts hash the same.
   */
  @Override
  public int hashCode() {
    String realmName = proxyState.f().getPath();
    String tableName = proxyState.g().g().s();
    long rowIndex = proxyState.g().J();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    // Folds the 64-bit value into an int. For example, 5 stays 5, and 2^32 folds to 1.
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  /**
   * Equality holds only for two TaxonomyProxy instances with the same path, the same m0(), the
   * same version id from q, the same table name and the same J() value; the field values are not
   * compared.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null) return false;
    if (this.getClass() != o.getClass()) return false;
    TaxonomyProxy aTaxonomy = (TaxonomyProxy)o;

    BaseRealm realm = proxyState.f();
    BaseRealm otherRealm = aTaxonomy.proxyState.f();
    String path1 = realm.getPath();
    String path2 = otherRealm.getPath();
    if (path1 != null ? !path1.equals(path2) : path2 != null) return false;
    if (realm.m0() != otherRealm.m0()) return false;
    if (!realm.q.getVersionID().equals(otherRealm.q.getVersionID())) {
      return false;
    }

    String tableName = proxyState.g().g().s();
    String otherTableName = aTaxonomy.proxyState.g().g().s();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    if (proxyState.g().J() != aTaxonomy.proxyState.g().J()) return false;

    return true;
  }
}
