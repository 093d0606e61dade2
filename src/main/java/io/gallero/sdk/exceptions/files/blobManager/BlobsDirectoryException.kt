/*
 * A subclass of IOException carrying a message, so IOException handlers catch it too.
 */
package io.gallero.sdk.exceptions.files.blobManager

import java.io.IOException

class BlobsDirectoryException(message: String) : IOException(message)
