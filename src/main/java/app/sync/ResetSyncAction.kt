/*
 * Sets the timestamp of the first AppSettings record to 0 inside a transaction on the dao's Realm;
 * does nothing when no such record exists.
 */
package app.sync

import app.dao.RealmDao
import app.model.AppSettings
import io.realm.Realm

internal object ResetSyncAction : (RealmDao) -> Unit {
  override fun invoke(daoFiles: RealmDao) {
    execute(daoFiles = daoFiles)
  }

  private fun execute(daoFiles: RealmDao) {
    val realm = daoFiles.realm
    realm.executeTransaction { resetSyncTime(realm = it) }
  }

  private fun resetSyncTime(realm: Realm) {
    realm.where(AppSettings::class.java).findFirst()?.timestamp = 0L
  }
}
