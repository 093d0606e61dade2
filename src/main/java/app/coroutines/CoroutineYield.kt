// Relies on internal coroutine APIs
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.yieldUndispatched

/**
 * Yields the thread (or thread pool) of the current coroutine dispatcher to other coroutines on
 * the same dispatcher to run if possible.
 */
suspend fun yieldNow() {
  return suspendCoroutineUninterceptedOrReturn { uCont ->
    val context = uCont.context
    ContinuationCheck.check(context)
    val cont = uCont.intercepted() as? DispatchedContinuation<Unit>
    // Without a dispatched continuation there is no dispatcher to yield to, so execution continues
    // without suspending.
    if (cont == null) {
      Unit
    } else if (cont.dispatcher.isDispatchNeeded(context)) {
      // this is a regular dispatcher -- do simple dispatchYield
      cont.dispatchYield(context, Unit)
      COROUTINE_SUSPENDED
    } else {
      // Otherwise, dispatch with a marker added to the context and check whether it yielded
      val marker = YieldMarker()
      cont.dispatchYield(context + marker, Unit)
      // Continue without suspending only when the marker reports yielded and yieldUndispatched
      // returns false; otherwise the queued dispatch resumes the coroutine.
      if (marker.yielded && !cont.yieldUndispatched()) {
        Unit
      } else {
        COROUTINE_SUSPENDED
      }
    }
  }
}
