// Relies on internal coroutine APIs
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalCoroutinesApi::class)

package app.coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.YieldContext
import kotlinx.coroutines.ensureActive

// The names CoroutineDelay.kt and CoroutineYield.kt use for kotlinx.coroutines' own delay and
// yield support.

/** A dispatcher that can schedule a resume itself. */
internal typealias DelayProvider = Delay

internal fun DelayProvider.scheduleResume(timeMillis: Long, continuation: CancellableContinuation<Unit>) =
    scheduleResumeAfterDelay(timeMillis, continuation)

internal val DefaultDelay: DelayProvider get() = kotlinx.coroutines.DefaultDelay

internal object ContinuationCheck {
    /** Throws the cancellation cause when the context's job is no longer active. */
    fun check(context: CoroutineContext) = context.ensureActive()
}

/** Context element that the Unconfined dispatcher marks when a yield reached it. */
internal typealias YieldMarker = YieldContext

internal val YieldMarker.yielded: Boolean get() = dispatcherWasUnconfined
