/*
 * Declares a suspending operation that processes an intent with a supplied context.
 */
package app.push

import android.content.Context
import android.content.Intent

interface IntentProcessor {
    suspend fun processFromContext(
        context: Context,
        intent: Intent
    )
}
