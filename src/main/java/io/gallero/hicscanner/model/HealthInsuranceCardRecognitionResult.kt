package io.gallero.hicscanner.model

/**
 * The outcome of recognizing a health insurance card.
 */
class HealthInsuranceCardRecognitionResult
