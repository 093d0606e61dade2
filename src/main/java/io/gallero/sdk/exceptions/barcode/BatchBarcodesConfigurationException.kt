/*
 * An unchecked exception carrying only the message its thrower supplies.
 */
package io.gallero.sdk.exceptions.barcode

class BatchBarcodesConfigurationException(message: String) : RuntimeException(message)
