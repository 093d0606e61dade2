/*
 * Builds the storage objects for pages and draft pages. Settings live in the companion object, so
 * they are shared by every instance and are read each time a provider runs; objects built earlier
 * keep whatever was current then. Providers choose implementations from these settings and from
 * the app's default shared preferences, and the file storages are assembled from the processor,
 * storage and FileIOProcessor passed in.
 */
package io.gallero.sdk.di

import android.app.Application
import android.preference.PreferenceManager

import io.gallero.sdk.exceptions.crypto.EncryptionInitException
import io.gallero.sdk.persistence.CustomDraftPageStorage
import io.gallero.sdk.persistence.CustomPageStorage
import io.gallero.sdk.persistence.DraftPageFileStorage
import io.gallero.sdk.persistence.DraftPageStorage
import io.gallero.sdk.persistence.DraftPageStorageProcessor
import io.gallero.sdk.persistence.FileStorageSettings
import io.gallero.sdk.persistence.InternalDraftPageStorage
import io.gallero.sdk.persistence.InternalPageStorage
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.PageStorage
import io.gallero.sdk.persistence.PageStorageProcessor
import io.gallero.sdk.persistence.PageStorageSettings
import io.gallero.sdk.persistence.fileio.DefaultFileIOProcessor
import io.gallero.sdk.persistence.fileio.EncryptedFileIOProcessor
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor

class SdkStorageModule(private val application: Application) {

    companion object {
        /**
         * Encryption is off by default, so provideFileIOProcessor returns DefaultFileIOProcessor
         * until other settings are set.
         */
        private var fileStorageSettings : FileStorageSettings = FileStorageSettings.Builder()
                .useFileEncryption(false)
                .build()

        /**
         * Stays null until setPageStorageSettings is called; providePageStorageSettings
         * substitutes a default meanwhile.
         */
        private var pageStorageSettings : PageStorageSettings? = null

        /**
         * Sets the file storage settings, e.g. whether files are stored encrypted.
         */
        @JvmStatic
        fun setFileStorageSettings(fileStorageSettings: FileStorageSettings) {
            // Inside the companion, this refers to the companion, so the stored field is assigned
            // rather than the parameter.
            this.fileStorageSettings = fileStorageSettings
        }

        /**
         * Sets the page storage settings used by the page storages.
         */
        @JvmStatic
        fun setPageStorageSettings(pageStorageSettings: PageStorageSettings) {
            this.pageStorageSettings = pageStorageSettings
        }

    }

        fun providePageStorageSettings() : PageStorageSettings {
            return pageStorageSettings ?: PageStorageSettings.Builder().build()
        }

        fun provideDraftPageStorage(pageStorageSettings: PageStorageSettings): DraftPageStorage {
            // Only the presence of the CUSTOM_SDK_FILES_PATH key is checked, not its value; a key
            // holding any string selects CustomDraftPageStorage.
            return if (PreferenceManager.getDefaultSharedPreferences(application).contains("CUSTOM_SDK_FILES_PATH")) {
                CustomDraftPageStorage(application, pageStorageSettings)
            } else {
                InternalDraftPageStorage(application, pageStorageSettings)
            }
        }

        fun providePageStorage(pageStorageSettings: PageStorageSettings): PageStorage {
            // Same key test as provideDraftPageStorage, so both storages switch to their custom
            // versions together.
            return if (PreferenceManager.getDefaultSharedPreferences(application).contains("CUSTOM_SDK_FILES_PATH")) {
                CustomPageStorage(application, pageStorageSettings)
            } else {
                InternalPageStorage(application, pageStorageSettings)
            }
        }

        fun provideFileIOProcessor(): FileIOProcessor {
            // Read once into a local, so the checks below all see one settings object even if
            // setFileStorageSettings runs meanwhile.
            val fileStorageSettings = fileStorageSettings

            return if (fileStorageSettings.encryptionEnabled) {
                // customFileIOProcessor is consulted only when encryption is on; without one,
                // EncryptedFileIOProcessor is built, and a NoClassDefFoundError from it becomes
                // EncryptionInitException.
                fileStorageSettings.customFileIOProcessor ?: try {
                    EncryptedFileIOProcessor(application)
                } catch (e: NoClassDefFoundError) {
                    throw EncryptionInitException("Could not initialize an encrypted image storage! " +
                            "Please, check that you added dependency on io.gallero:sdk-crypto-persistence:VERSION")
                }
            } else {
                DefaultFileIOProcessor(application)
            }
        }

        fun provideImageFileIOProcessor(fileIOProcessor: FileIOProcessor): ImageFileIOProcessor {
            // The FileIOProcessor is returned as is, which relies on it being an
            // ImageFileIOProcessor subtype.
            return fileIOProcessor
        }

        fun providePageFileStorage(pageStorageProcessor: PageStorageProcessor,
                                   pageStorage: PageStorage,
                                   fileIOProcessor: FileIOProcessor): PageFileStorage {
            return PageFileStorage(pageStorageProcessor, pageStorage, fileIOProcessor)
        }

        fun provideDraftPageFileStorage(draftPageStorageProcessor: DraftPageStorageProcessor,
                                        draftPageStorage: DraftPageStorage,
                                        fileIOProcessor: FileIOProcessor): DraftPageFileStorage {
            return DraftPageFileStorage(draftPageStorageProcessor, draftPageStorage, fileIOProcessor)
        }

}
