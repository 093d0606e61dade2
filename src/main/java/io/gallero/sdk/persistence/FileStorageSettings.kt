package io.gallero.sdk.persistence

import io.gallero.sdk.persistence.fileio.FileIOProcessor

/**
 * Whether the SDK's files are encrypted, and the file processor that does it when the SDK's own
 * one is not wanted.
 */
class FileStorageSettings private constructor(
    val encryptionEnabled: Boolean,
    val customFileIOProcessor: FileIOProcessor?,
) {
    class Builder {
        private var encryptionEnabled = false
        private var customFileIOProcessor: FileIOProcessor? = null

        fun useFileEncryption(enabled: Boolean) = apply { this.encryptionEnabled = enabled }

        fun useCustomFileIOProcessor(processor: FileIOProcessor) = apply { this.customFileIOProcessor = processor }

        fun build() = FileStorageSettings(encryptionEnabled, customFileIOProcessor)
    }
}
