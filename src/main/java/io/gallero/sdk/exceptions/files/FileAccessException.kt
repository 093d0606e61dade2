/*
 * An IOException with a message, so existing IOException handling also covers it.
 */
package io.gallero.sdk.exceptions.files

import java.io.IOException

class FileAccessException(message: String) : IOException(message)
