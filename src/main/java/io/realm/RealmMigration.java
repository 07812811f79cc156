/*
 * Contract for one schema migration step, which Realm runs against an untyped dynamic realm.
 */
package io.realm;

public interface RealmMigration {

  /**
   * Receives realm together with the old and new version numbers.
   */
  void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
