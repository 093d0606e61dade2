/*
 * Binds PageProcessor to draft page file storage.
 */
package io.gallero.sdk.docprocessing

import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.persistence.DraftPageFileStorage
import io.gallero.sdk.process.ImageProcessor

/**
 * Adds nothing of its own; every constructor argument is passed straight to PageProcessor.
 */
class DraftPageProcessor(
    draftPageFileStorage: DraftPageFileStorage,
    contourDetector: ContourDetector,
    imageProcessor: ImageProcessor
) : PageProcessor(draftPageFileStorage, contourDetector, imageProcessor)
