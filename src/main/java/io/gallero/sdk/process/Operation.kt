package io.gallero.sdk.process

import android.os.Parcelable

/**
 * One step of image processing.
 */
abstract class Operation(val type: OperationType) : Parcelable
