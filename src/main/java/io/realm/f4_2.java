/*
 * Maps the Tag2 model onto rows of a table called "TaxonomyTag" with six columns: id, taxonomyId,
 * title, titleSearch, color and sort. Static helpers describe that schema (pb, kept in i), resolve
 * column keys into a_2, copy an unmanaged Tag2 into the realm and build detached copies up to a
 * depth limit (ob). mb updates an existing row through sb or inserts one through lb. rb and mb
 * create proxies between threadContext.g(...) and threadContext.a(), because X5 reads its column
 * keys and row from that thread-local context; every accessor then goes through the proxy state h
 * and the keys in g.
 */
package io.realm;

import app.model.Tag2;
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

public class f4_2 extends Tag2 implements RealmObjectProxy {

  /**
   * Declares the columns with the same names, in the same order, that a_2 looks up; the 6 passed
   * to the builder equals the number of columns added. Only id passes true as the fourth argument,
   * which fits its role as the primary key named in d's exception.
   */
  private static OsObjectSchemaInfo pb() {
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "TaxonomyTag", false, 6, 0);
    RealmFieldType fieldType;
    fieldType=RealmFieldType.INTEGER;
    builder.c("", "id", fieldType, true, false, true);
    fieldType=RealmFieldType.INTEGER;
    builder.c("", "taxonomyId", fieldType, false, false, true);
    fieldType=RealmFieldType.STRING;
    builder.c("", "title", fieldType, false, false, true);
    fieldType=RealmFieldType.STRING;
    builder.c("", "titleSearch", fieldType, false, false, true);
    fieldType=RealmFieldType.INTEGER;
    builder.c("", "color", fieldType, false, false, true);
    fieldType=RealmFieldType.INTEGER;
    builder.c("", "sort", fieldType, false, false, true);
    return builder.e();

  }

  public static a_2 nb(OsSchemaInfo pSchemaInfo) {
    return new a_2(pSchemaInfo);
  }
  /**
   * Column keys for this table, taken from the thread-local context in X5; every getter and setter
   * indexes the row with them.
   */
  private a_2 g;
  /**
   * Proxy state holding the realm and row; null until X5 runs, and X5 assigns it at most once.
   */
  private ProxyState<Tag2> h;
  /**
   * Built once when the class is initialised and handed out by qb.
   */
  private static final OsObjectSchemaInfo i = pb();
  /**
   * Wraps an existing row in a new proxy: the context is filled with the realm, the row and the
   * Tag2 column info before construction so that X5 can pick them up, and it is cleared with a()
   * afterwards.
   */
  static f4_2 rb(BaseRealm pBaseRealm, Row pRow) {
    final BaseRealm.RealmObjectContext threadContext = BaseRealm.w.get();
    threadContext.g(pBaseRealm, pRow, pBaseRealm.a0().f(Tag2.class), false, Collections.emptyList());
    f4_2 realmProxy = new f4_2();
    threadContext.a();
    return realmProxy;
  }

  /**
   * Builds an unmanaged Tag2 holding the same six values. The cache keeps one copy per source:
   * with pMaxDepth 2, a call at depth 3 returns null; a source cached at depth 1 and met again at
   * depth 2 returns that copy untouched; met at depth 0, the copy is reused, its recorded depth is
   * lowered to 0 and its fields are copied again.
   */
  public static Tag2 ob(Tag2 pTag2,int pDepth,int pMaxDepth,Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> pCache) {
    RealmObjectProxy.CacheData<RealmModel> layer;
    Tag2 realmObject;
    if ((pDepth > pMaxDepth) || (pTag2 == null)) {
      return null;
    }
    layer = pCache.get(pTag2);
    if (layer == null) {
      realmObject = new Tag2();
      pCache.put(pTag2,new RealmObjectProxy.CacheData<>(pDepth, realmObject));
    }else {
      if (pDepth >= layer.a) {
        return (Tag2)layer.b;
      }
      realmObject = (Tag2)layer.b;
      layer.a = pDepth;
    }

    // Each getter feeds the setter for the same column, in the order id, taxonomyId, title,
    // titleSearch, color, sort.
    realmObject.d(pTag2.a());
    realmObject.B3(pTag2.D5());
    realmObject.b(pTag2.c());
    realmObject.U(pTag2.b0());
    realmObject.H0(pTag2.u0());
    realmObject.l(pTag2.j());
    return realmObject;

  }
  /**
   * Overwrites all six columns of the row already bound to pRealmObject with the values of
   * pNewObject, then applies them with E0(); id is written too, but it equals the key mb used to
   * find the row.
   */
  static Tag2 sb(Realm pRealm,a_2 pColumnInfo,Tag2 pRealmObject,Tag2 pNewObject,Map<RealmModel,RealmObjectProxy> pObjects,Set<ImportFlag> pImportFilters) {
    OsObjectBuilder builder = new OsObjectBuilder(pRealm.a1( Tag2.class), pImportFilters);

    // Add all non-"object reference" fields
    builder.c0(pColumnInfo.e, pNewObject.a());
    builder.c0(pColumnInfo.f, pNewObject.D5());
    builder.u0(pColumnInfo.g, pNewObject.c());
    builder.u0(pColumnInfo.h, pNewObject.b0());
    builder.b0(pColumnInfo.i, pNewObject.u0());
    builder.b0(pColumnInfo.j, pNewObject.j());

    // Finally update the row
    builder.E0();
    // The returned object is the proxy passed in, not pNewObject.
    return pRealmObject;

  }
  /**
   * h is assigned only in X5, so X5 must already have run during the Tag2 constructor, before this
   * body dereferences h.
   */
  f4_2() {
    h.n();
  }

  /**
   * Inserts a new row that carries the six values of pTag2 and returns a proxy for it.
   */
  public static Tag2 lb(Realm pRealm,a_2 pColumnInfo,Tag2 pTag2,boolean pBoolean,Map<RealmModel,RealmObjectProxy> pCache,Set<ImportFlag> pImportFilters) {
    // A source already copied during this operation returns its proxy, so the same unmanaged
    // object never produces two rows.
    RealmObjectProxy cachedRealmObject = pCache.get(pTag2 );
    if (cachedRealmObject != null) {
      return (Tag2)cachedRealmObject;
    }

    Table table = pRealm.a1(Tag2.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, pImportFilters);


    // Add all non-"object reference" fields
    builder.c0(pColumnInfo.e, pTag2.a());
    builder.c0(pColumnInfo.f, pTag2.D5());
    builder.u0(pColumnInfo.g, pTag2.c());
    builder.u0(pColumnInfo.h, pTag2.b0());
    builder.b0(pColumnInfo.i, pTag2.u0());
    builder.b0(pColumnInfo.j, pTag2.j());

    // C0() creates the row from the collected values; rb then binds a fresh proxy to it.
    Row row = builder.C0();
    f4_2 realmObject = rb(pRealm, row);
    // Recording the pair here is what the cache checks at the top of this method and of mb rely on
    // for later references to pTag2.
    pCache.put(pTag2, realmObject);


    return realmObject;


  }
  /**
   * Copies pTag2 into pRealm and returns the managed result. A proxy whose realm has the same path
   * is returned unchanged, and one whose realm's n differs from pRealm's is refused. With pBoolean
   * set, the row whose id equals pTag2's id is updated through sb; otherwise, or when no such row
   * exists, lb inserts a new row.
   */
  public static Tag2 mb(Realm pRealm,a_2 pColumnInfo,Tag2 pTag2,boolean pBoolean,Map<RealmModel,RealmObjectProxy> pCache,Set<ImportFlag> pImportFilters) {
    if ((pTag2 instanceof RealmObjectProxy) && (!RealmObject.Ra(pTag2))) {
      RealmObjectProxy realmObjectProxy = (RealmObjectProxy) pTag2;
      if (realmObjectProxy.W8().f() != null) {
        BaseRealm realm = realmObjectProxy.W8().f();
        if (realm.n != pRealm.n) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (realm.getPath().equals(pRealm.getPath())) {
          return pTag2;
        }
      }
    }

    final BaseRealm.RealmObjectContext threadContext= BaseRealm.w.get();
    RealmObjectProxy cachedRealmObject = pCache.get(pTag2);
    if (cachedRealmObject != null) {
      return (Tag2)cachedRealmObject;
    }
    f4_2 realmObject = null;
    boolean canUpdate = pBoolean;
    if (canUpdate) {
      Table table = pRealm.a1( Tag2.class);
      long primaryKeyColumn = pColumnInfo.e;
      long primaryKeyValue = pTag2.a();
      // g returns -1L when no row has this key; for id 42 with no matching row, canUpdate falls
      // back to false and lb inserts instead.
      long rowKey = table.g(primaryKeyColumn, primaryKeyValue);
      if (rowKey == -1L) {
        canUpdate = false;
      }else {

        // The context must stay filled while the constructor runs X5; the finally block clears it
        // with a() even if construction throws.
        try {
          threadContext.g(pRealm,table.v(rowKey),pColumnInfo,false,Collections.emptyList());
          realmObject = new f4_2();
          // Caching before sb runs means that a later reference to pTag2 in the same copy gets
          // this proxy.
          pCache.put(pTag2, realmObject);
        }finally {

          threadContext.a();

        }
      }
    }
    if (canUpdate) {
      return sb(pRealm,pColumnInfo,realmObject,pTag2,pCache,pImportFilters);
    }else {
      return lb(pRealm,pColumnInfo,pTag2,pBoolean,pCache,pImportFilters);
    }


  }
  /**
   * Writes taxonomyId. When h.h() is true, the value is dropped unless h.d() also holds, and
   * otherwise it goes through the table at this row's key J(). When h.h() is false, the realm's
   * s() runs first and the row is set directly. H0 and l follow the same pattern for color and
   * sort.
   */
  @Override
  public void B3(long value) {
    if (h.h()) {
      if (!h.d()) {
        return;
      }
      Row row = ((RealmObjectProxy)this).W8().g();
      row.g().O(g.f, row.J(), value, true);

    }else {

      ((RealmObjectProxy)this).W8().f().s();
      ((RealmObjectProxy)this).W8().g().p(g.f, value);

    }

  }
  /**
   * Reads taxonomyId from column f after calling the realm's s(); the other getters follow this
   * shape.
   */
  @Override
  public long D5() {
    ((RealmObjectProxy)this).W8().f().s();
    return ((RealmObjectProxy)this).W8().g().m(g.f);
  }
  @Override
  public void H0(int value) {
    if (h.h()) {
      if (!h.d()) {
        return;
      }
      Row row = ((RealmObjectProxy)this).W8().g();
      row.g().O(g.i, row.J(), value, true);

    }else {

      ((RealmObjectProxy)this).W8().f().s();
      ((RealmObjectProxy)this).W8().g().p(g.i, value);

    }

  }

  /**
   * Writes titleSearch using the same two paths as B3. Null is rejected on both paths before
   * anything is written, since the column does not take null. b does the same for title.
   */
  @Override
  public void U(java.lang.String value) {
    if (h.h()) {
      if (!h.d()) {
        return;
      }
      Row row = ((RealmObjectProxy)this).W8().g();
      if (value == null) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'titleSearch' to null.");
      }
      row.g().Q(g.h, row.J(),value,true);

    }else {

      ((RealmObjectProxy)this).W8().f().s();
      if (value == null) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'titleSearch' to null.");
      }
      ((RealmObjectProxy)this).W8().g().e(g.h, value);

    }

  }
  /**
   * Fills g and h from the thread-local context. The early return makes any later call a no-op, so
   * the keys and row set at construction are never replaced.
   */
  @Override
  public void X5() {
    if (h != null) {
      return;
    }
    BaseRealm.RealmObjectContext context = BaseRealm.w.get();
    g = (a_2) context.c();

    h= new ProxyState<>(this);
    (h).p(context.e());

    (h).q(context.f());
    (h).m(context.b());
    h.o(context.d());

  }
  @Override
  public long a() {
    ((RealmObjectProxy)this).W8().f().s();
    return ((RealmObjectProxy)this).W8().g().m(g.e);
  }
  @Override
  public void b(java.lang.String value) {
    if (h.h()) {
      if (!h.d()) {
        return;
      }
      Row row = ((RealmObjectProxy)this).W8().g();
      if (value == null) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'title' to null.");
      }
      row.g().Q(g.g, row.J(),value,true);

    }else {

      ((RealmObjectProxy)this).W8().f().s();
      if (value == null) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'title' to null.");
      }
      ((RealmObjectProxy)this).W8().g().e(g.g, value);

    }

  }
  @Override
  public java.lang.String b0() {
    ((RealmObjectProxy)this).W8().f().s();
    return ((RealmObjectProxy)this).W8().g().D(g.h);
  }
  @Override
  public java.lang.String c() {
    ((RealmObjectProxy)this).W8().f().s();
    return ((RealmObjectProxy)this).W8().g().D(g.g);
  }
  /**
   * The primary key can't change: when h.h() is false, the call throws after s(); when it is true,
   * the value is silently ignored and the stored id stays.
   */
  @Override
  public void d(long pLong) {
    boolean condition= !h.h();
    if (condition) {
      ((RealmObjectProxy)this).W8().f().s();
      throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

  }
  /**
   * Two proxies are equal only if their realms share path, m0() and version ID and both point to
   * the same table name and object key; the same row read at two different versions is therefore
   * unequal.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null ||  getClass() != obj.getClass()) {
      return false;
    }
    f4_2 aTaxonomyTagRealmProxy = (f4_2) obj;

    BaseRealm realm = ((RealmObjectProxy)this).W8().f();
    BaseRealm otherRealm = ((RealmObjectProxy)aTaxonomyTagRealmProxy).W8().f();
    String realmPath = realm.getPath();
    String sRealmPath2 = otherRealm.getPath();
    // Null-safe comparison: two null paths count as matching, while a null and a non-null path do
    // not.
    boolean comparizon = realmPath != null ? !realmPath.equals(sRealmPath2) : sRealmPath2 != null;
    if (comparizon) {
      return false;
    }

    if (realm.m0() != otherRealm.m0()) {
      return false;
    }

    comparizon = realm.q.getVersionID().equals(otherRealm.q.getVersionID());
    if (!comparizon) {
      return false;
    }

    String tableName = ((RealmObjectProxy)this).W8().g().g().s();
    String otherTableName = ((RealmObjectProxy)aTaxonomyTagRealmProxy).W8().g().g().s();
    comparizon = tableName != null ? !tableName.equals(otherTableName) : otherTableName != null;
    if (comparizon) {
      return false;
    }

    long objKey = ((RealmObjectProxy)this).W8().g().J();
    long otherObjKey = ((RealmObjectProxy)aTaxonomyTagRealmProxy).W8().g().J();
    if (objKey != otherObjKey) {
      return false;
    }

    return true;

  }
  /**
   * Combines path, table name and object key, all of which equals also requires to match, so equal
   * proxies get equal hashes; the version is left out. Example: with both name hashes 0 and object
   * key 5, k2 goes 17, 527, 16337, 506452.
   */
  @Override
  public int hashCode() {
    String path = h.f().getPath();
    String tableName = h.g().g().s();
    long objKey = h.g().J();
    long realmNameHashCode = path != null ? path.hashCode() : 0;
    long tableNameHashCode = tableName != null ? tableName.hashCode() : 0;
    long k2 = 17;
    k2 = 31 * k2 + realmNameHashCode;
    k2 = 31 * k2 + tableNameHashCode;
    // Folds the 64-bit key into 32 bits by XOR of its two halves; the final cast to int keeps only
    // the low 32 bits of k2.
    k2 = 31 * k2 + ((int) (objKey ^ (objKey >>> 32)));
    return (int) k2;

  }
  /**
   * Reads sort. The stored long is narrowed to int, so a value beyond the int range keeps only its
   * low 32 bits; u0 reads color the same way.
   */
  @Override
  public int j() {
    ((RealmObjectProxy)this).W8().f().s();
    return (int) ((RealmObjectProxy)this).W8().g().m(g.j);
  }
  @Override
  public void l(int value) {
    if (h.h()) {
      if (!h.d()) {
        return;
      }
      Row row = ((RealmObjectProxy)this).W8().g();
      row.g().O(g.j, row.J(), value, true);

    }else {

      ((RealmObjectProxy)this).W8().f().s();
      ((RealmObjectProxy)this).W8().g().p(g.j, value);

    }

  }
  /**
   * Returns "Invalid object" when RealmObject.Ua fails. Otherwise it builds, for example,
   * TaxonomyTag = proxy[{id:1},{taxonomyId:2},{title:Red},{titleSearch:red},{color:255},{sort:0}]
   * from the getters.
   */
  @Override
  public String toString() {
    boolean condition=RealmObject.Ua(this);
    if (!condition) {
      StringBuilder  sStringBuilder1 = new StringBuilder("Invalid object");
      return sStringBuilder1.toString();
    }

    StringBuilder  sStringBuilder1 = new StringBuilder("TaxonomyTag = proxy[");
    sStringBuilder1.append("{id:");
    sStringBuilder1.append(a());
    sStringBuilder1.append("}");
    sStringBuilder1.append(",");
    sStringBuilder1.append("{taxonomyId:");
    sStringBuilder1.append(D5());
    sStringBuilder1.append("}");
    sStringBuilder1.append(",");
    sStringBuilder1.append("{title:");
    sStringBuilder1.append(c());
    sStringBuilder1.append("}");
    sStringBuilder1.append(",");
    sStringBuilder1.append("{titleSearch:");
    sStringBuilder1.append(b0());
    sStringBuilder1.append("}");
    sStringBuilder1.append(",");
    sStringBuilder1.append("{color:");
    sStringBuilder1.append(u0());
    sStringBuilder1.append("}");
    sStringBuilder1.append(",");
    sStringBuilder1.append("{sort:");
    sStringBuilder1.append(j());
    sStringBuilder1.append("}");
    sStringBuilder1.append("]");

    String  sStringBuilder = sStringBuilder1.toString();
    return sStringBuilder;

  }
  @Override
  public int u0() {
    ((RealmObjectProxy)this).W8().f().s();
    return (int) ((RealmObjectProxy)this).W8().g().m(g.i);
  }

  /**
   * Returns the same instance on every call.
   */
  public static OsObjectSchemaInfo qb() {
    return i;
  }

  @Override
  public ProxyState<?> W8() {
    return h;
  }

  /**
   * Holds the six column keys, e through j in the order id, taxonomyId, title, titleSearch, color,
   * sort, each looked up by name in the "TaxonomyTag" schema. c copies all six keys from one a_2
   * to another, and both arguments must be a_2 or the casts throw.
   */
  static final class a_2 extends ColumnInfo {
    long e;
    long f;
    long g;
    long h;
    long i;
    long j;
    a_2(OsSchemaInfo pSchemaInfo) {
      super(6);
      OsObjectSchemaInfo parentSchemaInfo = pSchemaInfo.b("TaxonomyTag");
      this.e = b("id", "id", parentSchemaInfo);
      this.f = b("taxonomyId", "taxonomyId", parentSchemaInfo);
      this.g = b("title", "title", parentSchemaInfo);
      this.h = b("titleSearch", "titleSearch", parentSchemaInfo);
      this.i = b("color", "color", parentSchemaInfo);
      this.j = b("sort", "sort", parentSchemaInfo);

    }
    @Override
    protected final void c(ColumnInfo parentSrc, ColumnInfo parentDst) {
      a_2 src = (a_2) parentSrc;
      a_2 dst = (a_2) parentDst;
      dst.e = src.e;
      dst.f = src.f;
      dst.g = src.g;
      dst.h = src.h;
      dst.i = src.i;
      dst.j = src.j;

    }
  }
}
