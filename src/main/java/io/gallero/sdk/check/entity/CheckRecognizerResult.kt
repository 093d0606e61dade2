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

/**
 * With accepted standards set, a cheque is recognized only when its type names one of them (the
 * standard followed by "Check", as in "USACheck"); any other cheque fails. No standards accepts all.
 */
fun CheckRecognizer.Result.toPublicResult(acceptedStandards: List<CheckStandard>, image: Bitmap? = null) =
    if (acceptedStandards.isEmpty() || acceptedStandards.any { check?.type?.name == "${it.name}Check" })
        CheckRecognizerResult(status, check, image)
    else CheckRecognizerResult(CheckRecognizerStatus.FAIL, null)
