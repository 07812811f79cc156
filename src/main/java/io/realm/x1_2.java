/*
 * Backs a MessageState with a row that has a string id, marked as the primary key, and a boolean
 * column. Proxies take their realm, row and column keys from the per-thread object context, which
 * jb fills around construction, or which eb fills when it finds an existing row. Copying in starts
 * at eb: with update set, it looks the id up and, on a match, rewrites that row through kb;
 * otherwise db inserts a new row. gb copies a row back into a plain MessageState.
 */
package io.realm;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;
import model.MessageState;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class x1_2 extends MessageState
    implements RealmObjectProxy {

/**
 * Holds the keys of the id and seen columns; c copies both from another instance of this class.
 */
static final class a_2 extends ColumnInfo {

  // Column keys of id and seen
  long e;
  long f;

  a_2(OsSchemaInfo schemaInfo) {
    super(2);
    OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("MessageState");
    this.e = b("id", "id", objectSchemaInfo);
    this.f = b("seen", "seen", objectSchemaInfo);
  }

  @Override
  protected final void c(ColumnInfo rawSrc,
      ColumnInfo rawDst) {
    final a_2 src = (a_2) rawSrc;
    final a_2 dst = (a_2) rawDst;
    dst.e = src.e;
    dst.f = src.f;
  }
}

  /**
   * Built once when the class loads, by hb, and handed out by ib.
   */
  private static final OsObjectSchemaInfo schemaInfo = hb();
  private a_2 columnInfo;
  private ProxyState<MessageState> proxyState;

  x1_2() {
    proxyState.n();
  }

  /**
   * Only the first call sets up the proxy state, taking whatever the per-thread context holds at
   * that moment.
   */
  @Override
  public void X5() {
    if (proxyState != null) {
      return;
    }
    final BaseRealm.RealmObjectContext context = BaseRealm.w.get();
    this.columnInfo = (a_2) context.c();
    this.proxyState = new ProxyState<MessageState>(this);
    proxyState.p(context.e());
    proxyState.q(context.f());
    proxyState.m(context.b());
    proxyState.o(context.d());
  }

  @Override
  @SuppressWarnings("cast")
  public String a() {
    proxyState.f().s();
    return (java.lang.String) proxyState.g().D(columnInfo.e);
  }

  /**
   * Outside the h() path, every call throws once the realm check passes, even when the value
   * equals the stored id.
   */
  @Override
  public void g(String value) {
    if (proxyState.h()) {
      // Primary key fields do not allow changing values once the object has been added to the Realm
      return;
    }

    proxyState.f().s();
    throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
  }

  @Override
  @SuppressWarnings("cast")
  public boolean t1() {
    proxyState.f().s();
    // Reads the boolean column through k, after the same realm check as every accessor.
    return (boolean) proxyState.g().k(columnInfo.f);
  }

  @Override
  public void I0(boolean value) {
    // On the h() path, the write is dropped unless d() holds, and otherwise goes through the table
    // with the row key; on the other path, it goes straight to the row.
    if (proxyState.h()) {
      if (!proxyState.d()) {
        return;
      }
      final io.realm.internal.Row row = proxyState.g();
      row.g().I(columnInfo.f, row.J(), value, true);
    } else {
      proxyState.f().s();
      proxyState.g().h(columnInfo.f, value);
    }
  }

  @Override
  public ProxyState<?> W8() {
    return proxyState;
  }

  @Override
  @SuppressWarnings("ArrayToString")
  public String toString() {
    // When Ua is false, a fixed string is returned before either column is read.
    if (!RealmObject.Ua(this)) {
      return "Invalid object";
    }
    StringBuilder stringBuilder = new StringBuilder("MessageState = proxy[");
    stringBuilder.append("{id:");
    stringBuilder.append(a());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{seen:");
    stringBuilder.append(t1());
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  @Override
  public int hashCode() {
    String realmName = proxyState.f().getPath();
    String tableName = proxyState.g().g().s();
    long rowIndex = proxyState.g().J();

    // Example: with a null path, a null table name and row key 2, the steps give 527, then 16337,
    // then 31 * 16337 + 2 = 506449.
    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Equality needs the same proxy class, realm path, m0 result, version ID, table name and row
    // key, so the same id read at two versions is unequal.
    if (o == null || getClass() != o.getClass()) return false;

    x1_2 aMessageState = (x1_2)o;

    BaseRealm otherRealm = aMessageState.proxyState.f();

    String path = proxyState.f().getPath();
    String otherPath = otherRealm.getPath();
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
    if (proxyState.f().m0() != otherRealm.m0()) {
      return false;
    }
    if (!proxyState.f().q.getVersionID().equals(otherRealm.q.getVersionID())) {
      return false;
    }

    String tableName = proxyState.g().g().s();
    String otherTableName = aMessageState.proxyState.g().g().s();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    if (proxyState.g().J() != aMessageState.proxyState.g().J()) return false;

    return true;
  }

  private static OsObjectSchemaInfo hb() {
    final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "MessageState", false, 2, 0);
    // id is the only column here built with the first flag true, and it is the column that eb
    // searches with table.h when update is set.
    builder.c("", "id", RealmFieldType.STRING, true, false, true);
    builder.c("", "seen", RealmFieldType.BOOLEAN, false, false, true);
    return builder.e();
  }

  public static a_2 fb(OsSchemaInfo schemaInfo) {
    return new a_2(schemaInfo);
  }

  public static OsObjectSchemaInfo ib() {
    return schemaInfo;
  }

  /**
   * Puts the realm, row and MessageState column info into the per-thread context, constructs the
   * proxy for X5 to read them, and then calls a() on the context.
   */
  static x1_2 jb(BaseRealm realm, Row row) {
    BaseRealm.RealmObjectContext objectContext = BaseRealm.w.get();
    objectContext.g(
        realm,
        row,
        realm.a0().f(MessageState.class),
        false,
        Collections.<String> emptyList());
    x1_2 obj = new x1_2();
    objectContext.a();
    return obj;
  }

  /**
   * The checks on a proxy from another realm are the same as in x0_2.jb. After that, the cache is
   * consulted before any lookup or insert.
   */
  public static MessageState eb(Realm realm, a_2 columnInfo, MessageState object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> importFlags) {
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
      return (MessageState) cachedRealmObject;
    } else {
      MessageState realmObject = null;
      // Example: with update true and no row for the id, table.h returns NO_MATCH and db inserts a
      // new row; with a matching row, kb rewrites it and returns the proxy built here.
      boolean canUpdate = update;
      if (canUpdate) {
        Table table = realm.a1(MessageState.class);
        long pkColumnInfo = columnInfo.e;
        long rowIndex = table.h(pkColumnInfo, object.a());
        if (rowIndex == Table.NO_MATCH) {
          canUpdate = false;
        } else {
          try {
            // The context holds the found row only while the proxy is constructed, and finally
            // calls a() even if construction throws.
            threadContext.g(realm, table.v(rowIndex), columnInfo, false, Collections.<String> emptyList());
            realmObject = new x1_2();
            cache.put(object, (RealmObjectProxy) realmObject);
          } finally {
            threadContext.a();
          }
        }
      }
      return (canUpdate) ? kb(realm, columnInfo, realmObject, object, cache, importFlags) : db(realm, columnInfo, object, update, cache, importFlags);
    }
  }

  /**
   * Inserts one row from both fields of the source and caches the new proxy; with no link columns,
   * no second pass is needed.
   */
  public static MessageState db(Realm realm, a_2 columnInfo, MessageState object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> importFlags) {

    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (MessageState) cachedRealmObject;
    }

    Table table = realm.a1(MessageState.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, importFlags);
    
    // Add all non-"object reference" fields
    builder.u0(columnInfo.e, object.a());
    builder.N(columnInfo.f, object.t1());
    

    // Create the underlying object and cache it
    Row row = builder.C0();
    x1_2 another = jb(realm, row);
    cache.put(object, another);

    return another;

  }

  /**
   * Copies a managed MessageState into a plain one, under the same depth and cache rules as
   * x0_2.lb; with no links, both fields are copied whenever the checks let the method continue.
   */
  public static MessageState gb(MessageState realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
    MessageState unmanagedObject;
    if (cachedObject == null) {
      unmanagedObject = new MessageState();
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      if (currentDepth >= cachedObject.a) {
        return (MessageState) cachedObject.b;
      } else {
        unmanagedObject = (MessageState) cachedObject.b;
        cachedObject.a = currentDepth;
      }
    }
    // These calls reach the setters of a new plain MessageState, not this proxy's g, which would
    // throw outside the h() path.
    unmanagedObject.g(realmObject.a());
    unmanagedObject.I0(realmObject.t1());

    return unmanagedObject;
  }

  /**
   * Rewrites the row found in eb: the builder collects id and seen from newObject, E0 is then
   * called on it, and the proxy from eb is returned rather than newObject.
   */
  static MessageState kb(Realm realm, a_2 columnInfo, MessageState realmObject, MessageState newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> importFlags) {
    Table table = realm.a1(MessageState.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, importFlags);

    builder.u0(columnInfo.e, newObject.a());
    builder.N(columnInfo.f, newObject.t1());

    builder.E0();

    return realmObject;
  }
}
