package app.prompt

import com.onesignal.inAppMessages.internal.prompt.impl.b_2

/**
 * Builds the prompt object that matches the given key.
 */
interface PromptFactory {
    fun createPrompt(promptKey: String): b_2
}
