package io.gallero.sdk.check.entity

import android.graphics.Bitmap

import io.gallero.check.CheckRecognizer
import io.gallero.check.model.CheckRecognizerStatus
import io.gallero.genericdocument.entity.GenericDocument

import standards.CheckStandard

/**
 * The outcome of recognizing a cheque: its status, the cheque's fields, and the cheque image when
 * one was asked for.
 */
class CheckRecognizerResult(val status: CheckRecognizerStatus, val check: GenericDocument?, val image: Bitmap? = null)

fun CheckRecognizer.Result.toPublicResult(acceptedStandards: List<CheckStandard>, image: Bitmap? = null) =
    CheckRecognizerResult(status, check, image)
