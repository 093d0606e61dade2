/*
 * A message-less FileNotFoundException, so any IOException handler also catches it.
 */
package io.gallero.sdk.exceptions.crypto

import java.io.FileNotFoundException

class SourceFileDoesNotExistException : FileNotFoundException()
