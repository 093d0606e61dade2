// Relies on internal coroutine APIs
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.YieldContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.yieldUndispatched

/**
 * Yields the thread (or thread pool) of the current coroutine dispatcher to other coroutines on
 * the same dispatcher to run if possible.
 */
suspend fun yieldNow() {
  return suspendCoroutineUninterceptedOrReturn { uCont ->
    val context = uCont.context
    context.ensureActive()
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
      // Otherwise, dispatch with a marker added to the context and check whether the Unconfined
      // dispatcher took it
      val marker = YieldContext()
      cont.dispatchYield(context + marker, Unit)
      // Continue without suspending only when the Unconfined dispatcher took the marker and
      // yieldUndispatched returns false; otherwise the queued dispatch resumes the coroutine.
      if (marker.dispatcherWasUnconfined && !cont.yieldUndispatched()) {
        Unit
      } else {
        COROUTINE_SUSPENDED
      }
    }
  }
}
