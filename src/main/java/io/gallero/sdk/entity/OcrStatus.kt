package io.gallero.sdk.entity

/**
 * getByDatabaseId maps these numbers back to constants, so changing a number changes how stored
 * values decode.
 */
enum class OcrStatus(val databaseId: Int) {
    /** Document is not scheduled for OCR.  */
    NOT_SCHEDULED(0),

    /** Document is already OCRed.  */
    DONE(1),

    /** Document is now processing.  */
    RUNNING(2),

    /** Document is waiting to be processed.  */
    PENDING(3),

    /** Document is waiting for forced processing.  */
    PENDING_FORCED(4),

    /** Document is waiting to be processed. Will be processed only if device is charging.  */
    PENDING_ON_CHARGER(5);

    companion object {

        @JvmStatic
        fun getByDatabaseId(id: Int): OcrStatus {
            // An unknown id such as 7 or -1 decodes as NOT_SCHEDULED instead of failing.
            return OcrStatus.values().find { it.databaseId == id } ?: NOT_SCHEDULED
        }
    }
}
