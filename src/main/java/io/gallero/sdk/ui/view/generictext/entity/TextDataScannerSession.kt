/*
 * Shared singleton that passes scanner steps from initSession to a single consumer through
 * getSession.
 */
package io.gallero.sdk.ui.view.generictext.entity

object TextDataScannerSession {
    private var steps: List<TextDataScannerStep> = listOf()

    internal fun clearSession() {
        steps = listOf()
    }

    internal fun getSession(): List<TextDataScannerStep> {
        if (steps.isEmpty()) {
            throw IllegalStateException("TextDataScannerSession was not initialized: steps are empty!")
        }
        val result = steps
        // Reading consumes the steps, so a second getSession call throws until initSession
        // supplies a non-empty list again.
        steps = listOf()
        return result
    }

    fun initSession(stepList: List<TextDataScannerStep>) {
        steps = stepList
    }
}
