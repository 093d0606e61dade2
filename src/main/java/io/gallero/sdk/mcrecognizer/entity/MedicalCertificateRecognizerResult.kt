/*
 * Wraps the native recognizer's result in a public type that keeps only whether recognition
 * succeeded.
 */
package io.gallero.sdk.mcrecognizer.entity

import io.gallero.mcscanner.MedicalCertificateRecognizer

/**
 * The outcome of recognizing a medical certificate.
 */
class MedicalCertificateRecognizerResult(val recognitionSuccessful: Boolean)

fun toPublicResult(result: MedicalCertificateRecognizer.Result): MedicalCertificateRecognizerResult =
    MedicalCertificateRecognizerResult(result.recognitionSuccessful)
