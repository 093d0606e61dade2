package io.gallero.check.model

/**
 * How the recognition of a cheque ended.
 */
enum class CheckRecognizerStatus {
    SUCCESS,
    FAIL,
}
