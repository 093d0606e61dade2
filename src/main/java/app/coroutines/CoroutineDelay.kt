// Relies on internal coroutine APIs
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.coroutines

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.DefaultDelay
import kotlinx.coroutines.Delay
import kotlinx.coroutines.suspendCancellableCoroutine

public suspend fun delay(timeMillis: Long) {
  if (timeMillis <= 0) return // don't delay
  return suspendCancellableCoroutine sc@ { cont: CancellableContinuation<Unit> ->
     // if timeMillis == Long.MAX_VALUE then just wait forever, don't schedule.
    if (timeMillis < Long.MAX_VALUE) {
      cont.context.getDelay().scheduleResumeAfterDelay(timeMillis, cont)
    }
  }
}
    
/**
 * Uses the interceptor's own delay support when it implements Delay, otherwise falls back
 * to DefaultDelay.
 */
internal fun CoroutineContext.getDelay(): Delay =
    get(ContinuationInterceptor) as? Delay ?: DefaultDelay
