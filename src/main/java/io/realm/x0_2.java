/*
 * Backs a CartItem with a row in a Realm table: getters read the row's columns, setters write
 * them, and static helpers build the schema, copy plain objects into rows and copy rows back out.
 * Column keys are resolved once per schema by the nested column-info class, and a proxy takes its
 * realm, row and keys from a per-thread object context that ob fills around construction and X5
 * reads. Copying in runs through jb to ib, which writes the plain fields, creates and caches the
 * row, then links the Sheet and the option list through their own copy helpers. lb does the
 * reverse, with a depth limit.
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
import app.model.CartItem;
import model.CartItemVariationOption;
import model.Sheet;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Extends the model class so it can stand in for a CartItem, while every accessor is redirected to
 * the row held in proxyState.
 */
public class x0_2 extends CartItem
    implements RealmObjectProxy {

/**
 * Holds the CartItem column keys, each looked up by field name when built from a schema; c copies
 * all four keys from another instance of this class.
 */
static final class a_2 extends ColumnInfo {

  // Column keys of sheetId, sheet, quantity and cartItemVariationOptions
  long e;
  long f;
  long g;
  long h;

  a_2(OsSchemaInfo schemaInfo) {
    // The count passed to the base matches the four columns resolved below.
    super(4);
    OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("CartItem");
    this.e = b("sheetId", "sheetId", objectSchemaInfo);
    this.f = b("sheet", "sheet", objectSchemaInfo);
    this.g = b("quantity", "quantity", objectSchemaInfo);
    this.h = b("cartItemVariationOptions", "cartItemVariationOptions", objectSchemaInfo);
  }

  @Override
  protected final void c(ColumnInfo rawSrc,
      ColumnInfo rawDst) {
    // Both casts assume the arguments are of this class; any other ColumnInfo type throws
    // ClassCastException.
    final a_2 src = (a_2) rawSrc;
    final a_2 dst = (a_2) rawDst;
    dst.e = src.e;
    dst.f = src.f;
    dst.g = src.g;
    dst.h = src.h;
  }
}

  /**
   * Built once when the class loads, by mb below, and handed out by nb.
   */
  private static final OsObjectSchemaInfo schemaInfo = mb();
  /**
   * Filled by X5, together with proxyState, from the per-thread context; every accessor
   * dereferences both, so they must be set before any getter or setter runs.
   */
  private a_2 columnInfo;
  private ProxyState<CartItem> proxyState;
  /**
   * Caches the wrapper built by Ha, so repeated calls return the same RealmList.
   */
  private RealmList<CartItemVariationOption> cartItemVariationOptionsList;

  x0_2() {
    proxyState.n();
  }

  /**
   * Returns early once proxyState exists, so only the first call takes effect; it then copies the
   * column keys and the values the per-thread context holds into a new ProxyState.
   */
  @Override
  public void X5() {
    if (proxyState != null) {
      return;
    }
    final BaseRealm.RealmObjectContext context = BaseRealm.w.get();
    this.columnInfo = (a_2) context.c();
    this.proxyState = new ProxyState<CartItem>(this);
    proxyState.p(context.e());
    proxyState.q(context.f());
    proxyState.m(context.b());
    proxyState.o(context.d());
  }

  @Override
  @SuppressWarnings("cast")
  public String K() {
    // Each accessor first calls s() on the owning realm before it touches the row.
    proxyState.f().s();
    return (java.lang.String) proxyState.g().D(columnInfo.e);
  }

  @Override
  @SuppressWarnings("cast")
  public void A(String value) {
    // h() chooses between two paths: on the first, nothing is written unless d() is true, and the
    // value goes through the table with the row key and a trailing true; on the other, the realm
    // is checked and the row is written directly.
    if (proxyState.h()) {
      if (!proxyState.d()) {
        return;
      }
      final io.realm.internal.Row row = proxyState.g();
      // sheetId is rejected when null on both paths, before anything is written.
      if (value == null) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'sheetId' to null.");
      }
      row.g().Q(columnInfo.e, row.J(), value, true);
    } else {
      proxyState.f().s();
      if (value == null) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'sheetId' to null.");
      }
      proxyState.g().e(columnInfo.e, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public Sheet T() {
    proxyState.f().s();
    // A null link in the column yields null; otherwise the row key read by B is turned into a
    // Sheet through the realm's N.
    if (proxyState.g().w(columnInfo.f)) {
      return null;
    }
    return proxyState.f().N(Sheet.class, proxyState.g().B(columnInfo.f), false, Collections.<String>emptyList());
  }

  @Override
  public void Z(Sheet value) {
    final Realm realm = (Realm) proxyState.f();
    if (proxyState.h()) {
      if (!proxyState.d()) {
        return;
      }
      // On the h() path, a sheet listed in the proxy state's e() set is left unchanged, and a
      // value that Sa rejects is replaced by realm.I0's result, because the row key read below
      // needs a RealmObjectProxy.
      if (proxyState.e().contains("sheet")) {
        return;
      }
      if (value != null) {
        final boolean isManaged = RealmObject.Sa(value);
        if (!isManaged) {
          value = realm.I0(value);
        }
      }

      final io.realm.internal.Row row = proxyState.g();

      // Null clears the link with t; otherwise c(value) is called on the proxy state and the
      // target's row key is stored in the link column.
      if (value == null) {
        row.t(columnInfo.f);
      } else {
        proxyState.c(value);
        row.g().N(columnInfo.f, row.J(), ((RealmObjectProxy) value).W8().g().J(), true);
      }
    } else {
      proxyState.f().s();
      if (value == null) {
        proxyState.g().t(columnInfo.f);
      } else {
        proxyState.c(value);
        proxyState.g().n(columnInfo.f, ((RealmObjectProxy) value).W8().g().J());
      }
    }
  }

  @Override
  @SuppressWarnings("cast")
  public int n1() {
    proxyState.f().s();
    // The column is read as a long and narrowed to int; l1 widens an int on the way in, so values
    // written through it round-trip unchanged.
    return (int) proxyState.g().m(columnInfo.g);
  }

  @Override
  @SuppressWarnings("cast")
  public void l1(int value) {
    if (proxyState.h()) {
      if (!proxyState.d()) {
        return;
      }
      final io.realm.internal.Row row = proxyState.g();
      row.g().O(columnInfo.g, row.J(), value, true);
    } else {
      proxyState.f().s();
      proxyState.g().p(columnInfo.g, (long) value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public RealmList<CartItemVariationOption> Ha() {
    proxyState.f().s();
    // use the cached value if available
    if (cartItemVariationOptionsList != null) {
      return cartItemVariationOptionsList;
    } else {
      // The first call wraps the row's link list and stores it, so later callers share one live
      // RealmList.
      OsList osList = proxyState.g().o(columnInfo.h);
      cartItemVariationOptionsList = new RealmList<CartItemVariationOption>(CartItemVariationOption.class, osList, proxyState.f());
      return cartItemVariationOptionsList;
    }
  }

  @Override
  public void n4(RealmList<CartItemVariationOption> value) {
    if (proxyState.h()) {
      if (!proxyState.d()) {
        return;
      }
      if (proxyState.e().contains("cartItemVariationOptions")) {
        return;
      }
      // On the h() path, a list for which x() is false is rebuilt: items that are null or accepted
      // by Sa are kept, and any other item is replaced by realm.H0's result.
      if (value != null && !value.x()) {
        final Realm realm = (Realm) proxyState.f();
        final RealmList<CartItemVariationOption> original = value;
        value = new RealmList<CartItemVariationOption>();
        for (CartItemVariationOption item : original) {
          if (item == null || RealmObject.Sa(item)) {
            value.add(item);
          } else {
            value.add(realm.H0(item));
          }
        }
      }
    }

    // Unlike the other setters, both paths reach the write below.
    proxyState.f().s();
    OsList links = proxyState.g().o(columnInfo.h);
    // Example: with 3 stored links and a new list of 3 items, positions 0 to 2 are overwritten in
    // place with R; a new list of 2 items instead clears the stored list with H and appends both
    // with j.
    if (value != null && value.size() == links.T()) {
      // For lists of equal lengths, set each element directly
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        CartItemVariationOption linkedObject = value.get(i);
        proxyState.c(linkedObject);
        links.R(i, ((RealmObjectProxy) linkedObject).W8().g().J());
      }
    } else {
      links.H();
      // A null value leaves the stored list empty after the clear.
      if (value == null) {
        return;
      }
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        CartItemVariationOption linkedObject = value.get(i);
        proxyState.c(linkedObject);
        links.j(((RealmObjectProxy) linkedObject).W8().g().J());
      }
    }
  }

  @Override
  public ProxyState<?> W8() {
    return proxyState;
  }

  @Override
  @SuppressWarnings("ArrayToString")
  public String toString() {
    // When Ua is false, a fixed string is returned before any column read.
    if (!RealmObject.Ua(this)) {
      return "Invalid object";
    }
    StringBuilder stringBuilder = new StringBuilder("CartItem = proxy[");
    stringBuilder.append("{sheetId:");
    stringBuilder.append(K());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{sheet:");
    // The linked Sheet is shown only as present or null, and the option list only by its size, so
    // printing never walks into linked objects.
    stringBuilder.append(T() != null ? "Sheet" : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{quantity:");
    stringBuilder.append(n1());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{cartItemVariationOptions:");
    stringBuilder.append("RealmList<CartItemVariationOption>[").append(Ha().size()).append("]");
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  @Override
  public int hashCode() {
    // Combines realm path, table name and row key; equals compares these same three among its
    // checks, so equal proxies always hash equally.
    String realmName = proxyState.f().getPath();
    String tableName = proxyState.g().g().s();
    long rowIndex = proxyState.g().J();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    // Folds the 64-bit row key into an int by XOR of its high and low halves; for example, row key
    // 5 contributes 5.
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // The getClass comparison means an object of any other class, a plain CartItem included, is
    // never equal.
    if (o == null || getClass() != o.getClass()) return false;

    x0_2 aCartItem = (x0_2)o;

    BaseRealm otherRealm = aCartItem.proxyState.f();

    String path = proxyState.f().getPath();
    String otherPath = otherRealm.getPath();
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
    // Besides the path, both realms must agree on m0 and on q's version ID, so the same row read
    // at two versions compares unequal.
    if (proxyState.f().m0() != otherRealm.m0()) {
      return false;
    }
    if (!proxyState.f().q.getVersionID().equals(otherRealm.q.getVersionID())) {
      return false;
    }

    String tableName = proxyState.g().g().s();
    String otherTableName = aCartItem.proxyState.g().g().s();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    if (proxyState.g().J() != aCartItem.proxyState.g().J()) return false;

    return true;
  }

  private static OsObjectSchemaInfo mb() {
    // The 4 matches the four properties added below: two plain columns and two links.
    final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "CartItem", false, 4, 0);
    builder.c("", "sheetId", RealmFieldType.STRING, false, false, true);
    // Link columns name their target class, Sheet or CartItemVariationOption, whose own proxies
    // handle copies of those rows.
    builder.b("", "sheet",
        RealmFieldType.OBJECT, "Sheet");
    builder.c("", "quantity", RealmFieldType.INTEGER, false, false, true);
    builder.b("", "cartItemVariationOptions",
        RealmFieldType.LIST, "CartItemVariationOption");
    return builder.e();
  }

  public static a_2 kb(OsSchemaInfo schemaInfo) {
    return new a_2(schemaInfo);
  }

  public static OsObjectSchemaInfo nb() {
    return schemaInfo;
  }

  /**
   * Puts the realm, row and CartItem column info into the per-thread context, constructs the proxy
   * so that X5 can read them, and then calls a() on the context.
   */
  static x0_2 ob(BaseRealm realm, Row row) {
    BaseRealm.RealmObjectContext objectContext = BaseRealm.w.get();
    objectContext.g(
        realm,
        row,
        realm.a0().f(CartItem.class),
        false,
        Collections.<String> emptyList());
    x0_2 obj = new x0_2();
    objectContext.a();
    return obj;
  }

  /**
   * Creates a new row for a CartItem that has none. The cache maps each source object to its new
   * proxy, so an object met twice in one copy is copied only once.
   */
  public static CartItem ib(Realm realm, a_2 columnInfo, CartItem object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> importFlags) {

    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (CartItem) cachedRealmObject;
    }

      Table table = realm.a1(CartItem.class);
      OsObjectBuilder builder = new OsObjectBuilder(table, importFlags);
      
      // Add all non-"object reference" fields
      builder.u0(columnInfo.e, object.K());
      builder.b0(columnInfo.g, object.n1());
      

      // Create the underlying object and cache it before setting any object/objectlist references
      Row row = builder.C0();
      x0_2 another = ob(realm, row);
      cache.put(object, another);

      // Finally add all fields that reference other Realm Objects, either directly or through a list
      Sheet sheetObj = object.T();
      if (sheetObj == null) {
        another.Z(null);
      } else {
        // A Sheet already copied in this pass is reused; otherwise j3_2.Ud copies it, receiving
        // the same cache and flags.
        Sheet cachesheet = (Sheet) cache.get(sheetObj);
        if (cachesheet != null) {
          another.Z(cachesheet);
        } else {
          another.Z(j3_2.Ud(realm, (j3_2.a_2) realm.a0().f(Sheet.class), sheetObj, update, cache, importFlags));
        }
      }

      RealmList<CartItemVariationOption> cartItemVariationOptionsList = object.Ha();
      // A null source list leaves the new row's list untouched; otherwise that list is cleared and
      // refilled in source order, each element taken from the cache or copied by z0_2.gb.
      if (cartItemVariationOptionsList != null) {
        RealmList<CartItemVariationOption> cartItemVariationOptionsRealmList = another.Ha();
        cartItemVariationOptionsRealmList.clear();
        for (int i = 0; i < cartItemVariationOptionsList.size(); i++) {
          CartItemVariationOption cartItemVariationOptionsItem = cartItemVariationOptionsList.get(i);
          CartItemVariationOption cachecartItemVariationOptions = (CartItemVariationOption) cache.get(cartItemVariationOptionsItem);
          if (cachecartItemVariationOptions != null) {
            cartItemVariationOptionsRealmList.add(cachecartItemVariationOptions);
          } else {
            cartItemVariationOptionsRealmList.add(z0_2.gb(realm, (z0_2.a_2) realm.a0().f(CartItemVariationOption.class), cartItemVariationOptionsItem, update, cache, importFlags));
          }
        }
      }

      return another;

  }

  /**
   * Entry point for copying into a Realm. A proxy for which Ra is false throws if its realm has a
   * different n, and is returned as is if its realm has the same path; anything else is looked up
   * in the cache or created by ib. No lookup of an existing row happens in this method.
   */
  public static CartItem jb(Realm realm, a_2 columnInfo, CartItem object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> importFlags) {
    if (object instanceof RealmObjectProxy && !RealmObject.Ra(object)) {
      final RealmObjectProxy proxy = (RealmObjectProxy) object;
      if (proxy.W8().f() != null) {
        final BaseRealm otherRealm = proxy.W8().f();
        if (otherRealm.n != realm.n) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
              " threads cannot be copied into this Realm instance.");
        }
        if (otherRealm.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    final BaseRealm.RealmObjectContext threadContext = BaseRealm.w.get();
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (CartItem) cachedRealmObject;
    } else {
      return ib(realm, columnInfo, object, update, cache, importFlags);
    }
  }

  /**
   * Copies a managed CartItem into a plain one, down to maxDepth. The cache records each source
   * with the depth at which its copy was made: met again at the same or a deeper level, that copy
   * is returned; met at a shallower level, the copy is reused, refilled and its depth lowered.
   */
  public static CartItem lb(CartItem realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
    CartItem unmanagedObject;
    if (cachedObject == null) {
      unmanagedObject = new CartItem();
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      if (currentDepth >= cachedObject.a) {
        return (CartItem) cachedObject.b;
      } else {
        unmanagedObject = (CartItem) cachedObject.b;
        cachedObject.a = currentDepth;
      }
    }
    unmanagedObject.A(realmObject.K());

    unmanagedObject.Z(j3_2.Wd(realmObject.T(), currentDepth + 1, maxDepth, cache));

    unmanagedObject.l1(realmObject.n1());

    // Example: with maxDepth 0, the Sheet helper above was called with depth 1, and nextDepth 1
    // exceeds 0, so the option list is set to null.
    final int nextDepth = currentDepth + 1;
    if (nextDepth > maxDepth) {
      unmanagedObject.n4(null);
    } else {
      RealmList<CartItemVariationOption> managedcartItemVariationOptionsList = realmObject.Ha();
      RealmList<CartItemVariationOption> unmanagedcartItemVariationOptionsList = new RealmList<CartItemVariationOption>();
      // The empty list is attached before it is filled, and each element is added exactly as
      // z0_2.ib returns it for the next depth.
      unmanagedObject.n4(unmanagedcartItemVariationOptionsList);
      int size = managedcartItemVariationOptionsList.size();
      for (int i = 0; i < size; i++) {
        CartItemVariationOption item = z0_2.ib(managedcartItemVariationOptionsList.get(i), nextDepth, maxDepth, cache);
        unmanagedcartItemVariationOptionsList.add(item);
      }
    }

    return unmanagedObject;
  }
}
