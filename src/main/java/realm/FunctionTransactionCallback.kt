package realm

import io.realm.Realm

/**
 * Adapts a Kotlin lambda to the Realm.Transaction callback type.
 */
class FunctionTransactionCallback(private val block: (Realm) -> Unit) : Realm.Transaction {
    override fun execute(realm: Realm) {
        block(realm)
    }
}
