/*
 * Unchecked; its single piece of detail is the message passed at construction.
 */
package io.gallero.sdk.exceptions.mc

class MedicalCertificateBlobRuntimeException(message: String) : RuntimeException(message)
