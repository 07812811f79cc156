/*
 * Runs work against the default Realm, wrapped in a RealmDao, in three ways: synchronously,
 * through Realm's async transaction callbacks, or by suspending. Each path opens its own default
 * instance and closes it when the work ends or fails.
 */
package app.orders

import app.dao.RealmDao
import io.realm.Realm
import app.logging.Logger
import realm.executeTransactionAwait

/**
 * Helper for Realm database operations
 */
object RealmHelper {
    
    private const val TAG = "RealmHelper"
    
    /**
     * Exceptions from job are logged and not rethrown. The finally block closes the Realm even if
     * getDefaultInstance failed, because realm is then still null.
     */
    fun executeAndClose(job: (RealmDao) -> Unit) {
        var realm: Realm? = null
        try {
            realm = Realm.getDefaultInstance()
            val dao = RealmDao(realm)
            
            job(dao)
        } catch (e: Exception) {
            val err = e.localizedMessage ?: e.message ?: "Error"
            Logger.forTag(TAG).error(err)
        } finally {
            realm?.close()
        }
    }
    
    fun executeAsync(
        transaction: (RealmDao) -> Unit,
        success: (() -> Unit)? = null,
        error: ((Throwable) -> Unit)? = null,
        tag: String? = null
    ) {
        // This instance stays open until one of the two callbacks closes it. The transaction
        // receives the Realm that executeTransactionAsync passes in, not this one.
        val realm: Realm = Realm.getDefaultInstance()
        realm.executeTransactionAsync(
            { transaction(RealmDao(it)) },
            {
                Logger.forTag(TAG).info("async - ${tag?.let { "$tag - " } ?: ""}success")
                realm.close()
                success?.invoke()
            },
            {
                Logger.forTag(TAG).error("async - ${tag?.let { "$tag - " } ?: ""}${it.message}")
                realm.close()
                error?.invoke(it)
            }
        )
    }

    suspend fun executeTransactionAwait(
        transaction: (RealmDao) -> Unit,
        success: (() -> Unit)? = null,
        error: ((Throwable) -> Unit)? = null,
        tag: String? = null,
    ) {
        val realm: Realm = Realm.getDefaultInstance()
        try {
            realm.executeTransactionAwait {
                transaction(RealmDao(it))
            }
        } catch (e: Exception) {
            // On failure the Realm is closed before error runs, and the early return keeps the
            // success log and callback from running.
            Logger.forTag(TAG).error("async - ${tag?.let { "$tag - " } ?: ""}${e.message}")
            realm.close()
            error?.invoke(e)
            return
        }
        Logger.forTag(TAG).info("async - ${tag?.let { "$tag - " } ?: ""}success")
        realm.close()
        success?.invoke()
    }
}
