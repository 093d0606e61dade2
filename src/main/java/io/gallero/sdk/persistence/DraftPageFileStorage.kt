package io.gallero.sdk.persistence

import io.gallero.sdk.persistence.fileio.FileIOProcessor

/**
 * The page file storage of draft pages.
 */
class DraftPageFileStorage(
    processor: DraftPageStorageProcessor,
    storage: DraftPageStorage,
    ioProcessor: FileIOProcessor,
) : PageFileStorage(processor, storage, ioProcessor)
