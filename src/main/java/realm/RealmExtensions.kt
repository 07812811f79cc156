/*
 * Runs a write transaction on a coroutine dispatcher, by default one wrapping Realm's write
 * executor, then refreshes the calling realm so its results see the commit.
 */
package realm

import io.realm.Realm
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

suspend fun Realm.executeTransactionAwait(
    dispatcher: CoroutineContext = Realm.WRITE_EXECUTOR.asCoroutineDispatcher(),
    block: (Realm) -> Unit
) {
    withContext(dispatcher) {
        // The transaction runs on a separate instance opened with this realm's configuration.
        Realm.getInstance(this@executeTransactionAwait.getConfiguration()).use {
            // A cancelled coroutine skips the transaction, but the instance is still closed.
            if (isActive) {
                it.executeTransaction(FunctionTransactionCallback(block))
            }
        }
    }
    refresh()
}
