/*
 * Declares the validate hook that the validate button's click handler invokes.
 */
package app.quizz

interface QuizzValidator {
    fun validate()
}
