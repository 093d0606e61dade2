/*
 * Unchecked, carrying just the message passed in when it is thrown.
 */
package io.gallero.sdk.exceptions.crypto

class EncryptionInitException(message: String) : RuntimeException(message)
