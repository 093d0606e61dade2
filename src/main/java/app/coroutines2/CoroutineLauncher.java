/*
 * Starts coroutines by intercepting a continuation with its dispatcher and resuming it with Unit
 * through the cancellable resume path. If starting throws, the failure is first handed to a
 * completion continuation as a failed result and then rethrown to the caller without being
 * declared.
 */
package app.coroutines2;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class CoroutineLauncher {

    public static void startCoroutineCancellableWithDefaults(Function2 block, Object receiver, Continuation completion, Function1 onCancellation, int mask, Object marker) {
        // Bit 4 of mask marks onCancellation as omitted, so it falls back to null: mask 4 drops
        // the given handler, while mask 3 keeps it.
        if ((mask & 4) != 0) {
            onCancellation = null;
        }
        startCoroutineCancellable(block, receiver, completion, onCancellation);
    }

    // Resumes the continuation with the failure, then rethrows it.
    private static final void failAndRethrow(Continuation continuation, Throwable throwable) {
        try {
            continuation.resumeWith(ResultKt.createFailure(throwable));
            // If resumeWith itself throws, that exception is rethrown instead of the original.
            throw throwable;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final void startCancellable(Continuation continuation, Continuation failureCompletion) {
        try {
            Continuation intercepted = IntrinsicsKt.intercepted(continuation);
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, null);
        } catch (Throwable throwable) {
            // The failure goes to failureCompletion, not to the continuation being started.
            failAndRethrow(failureCompletion, throwable);
        }
    }


    public static final void startCoroutineCancellable(Function2 block, Object receiver, Continuation completion, Function1 onCancellation) {
        try {
            Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion));
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, onCancellation);
        } catch (Throwable throwable) {
            failAndRethrow(completion, throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
