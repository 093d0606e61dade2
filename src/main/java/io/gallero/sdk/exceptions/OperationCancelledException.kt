/*
 * Unchecked and without a message; its type alone tells callers the case.
 */
package io.gallero.sdk.exceptions

class OperationCancelledException : RuntimeException()
