/*
 * Unchecked; callers learn what failed only from the given message.
 */
package io.gallero.sdk.exceptions.ehic

class EhicBlobRuntimeException(message: String) : RuntimeException(message)
