package io.gallero.sdk.check.entity

import android.graphics.Bitmap

import io.gallero.check.CheckRecognizer
import io.gallero.check.model.CheckRecognizerStatus

import standards.CheckStandard

/**
 * The outcome of recognizing a cheque, with the cheque image when one was asked for.
 */
class CheckRecognizerResult(val status: CheckRecognizerStatus, val image: Bitmap? = null)

fun CheckRecognizer.Result.toPublicResult(acceptedStandards: List<CheckStandard>, image: Bitmap? = null) =
    CheckRecognizerResult(status, image)
