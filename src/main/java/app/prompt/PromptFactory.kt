/*
 * Declares a contract that builds an in-app message prompt from a string key.
 */
package app.prompt

import com.onesignal.inAppMessages.internal.prompt.impl.InAppMessagePrompt

interface PromptFactory {
    fun createPrompt(promptKey: String): InAppMessagePrompt
}
