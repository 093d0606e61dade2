/*
 * Extends IOException with a message, so IO error paths receive it too.
 */
package io.gallero.sdk.exceptions.imageprocessing

import java.io.IOException

class BitmapAccessException(message: String) : IOException(message)
