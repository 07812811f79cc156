package realm

import io.realm.Realm

/**
 * Adapts a Kotlin lambda to the Realm.b_2 callback type.
 */
class FunctionTransactionCallback(private val block: (Realm) -> Unit) : Realm.b_2 {
    override fun a(realm: Realm) {
        block(realm)
    }
}
