/*
 * A checked exception with a message and a failure type, UNKNOWN unless given.
 */
package io.gallero.sdk.exceptions.camera

class CodecFailedException(message: String, val failureType: FailureType = FailureType.UNKNOWN) :
    Exception(message) {

    enum class FailureType { ENCODE_FAILED, DECODE_FAILED, UNKNOWN }
}
