// Relies on internal coroutine APIs
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

/**
 * Runs a suspend lambda with a receiver directly on the calling thread, with no dispatch. If the
 * lambda throws, or returns a value without suspending, that outcome goes to the continuation at
 * once. If it suspends, the lambda must resume the continuation itself later.
 */
@Suppress("UNCHECKED_CAST")
fun <R, T> (suspend R.() -> T).resumeCoroutine(receiver: R, completion: Continuation<T>) {
    // The lambda receives and is resumed through the continuation returned by
    // probeCoroutineCreated, not completion itself.
    val wrapper = probeCoroutineCreated(completion)
    val result = try {
        val context = completion.context
        // Thread-context elements of completion's context are installed only for the duration of
        // the invoke. The finally block restores them even when the lambda throws.
        updateThreadContext(context, null).let { oldValue ->
            try {
                (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, wrapper)
            } finally {
                restoreThreadContext(context, oldValue)
            }
        }
    } catch (e: Throwable) {
        wrapper.resumeWithException(e)
        // Returning here keeps a failed start from also being resumed with a value.
        return
    }
    // COROUTINE_SUSPENDED means the lambda has taken over resuming the wrapper, so resuming it
    // here too would resume it twice.
    if (result !== COROUTINE_SUSPENDED)
        wrapper.resume(result as T)
}

/**
 * Runs block in this scope coroutine, using the coroutine itself as the continuation. It returns
 * COROUTINE_SUSPENDED if the block suspends or children are still running, rethrows the cause on
 * failure, and otherwise returns the unboxed final state.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T, R> ScopeCoroutine<T>.runUndispatched(receiver: R, block: suspend R.() -> T): Any? {
    val result = try {
        // Invoke block to get some result
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        // The exception is wrapped so it goes through makeCompletingOnce like any result, then is
        // rethrown below as the state's cause.
        CompletedExceptionally(e)
    }
    return when {
        result === COROUTINE_SUSPENDED -> COROUTINE_SUSPENDED
        else -> {
            val state = makeCompletingOnce(result)
            when {
                // The block finished but children are still active, so the caller must treat this
                // as a suspension.
                state === COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED // waiting for children
                state is CompletedExceptionally -> throw state.cause
                else -> state.unboxState()
            }
        }
    }
}
