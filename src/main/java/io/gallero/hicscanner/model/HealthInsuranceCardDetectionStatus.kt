package io.gallero.hicscanner.model

/**
 * How far the recognition of a health insurance card got.
 */
enum class HealthInsuranceCardDetectionStatus {
    FAILED_DETECTION,
    INCOMPLETE_VALIDATION,
    SUCCESS,
}
