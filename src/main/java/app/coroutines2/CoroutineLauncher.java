package app.coroutines2;

import k7.n_2;
import k7.o_2;
import k7.u_2;

import kotlinx.coroutines.internal.g_2;

import n7.d_2;

import v7.l_2;
import v7.p_2;

public abstract class CoroutineLauncher {

    public static void startCoroutineCancellableWithDefaults(p_2 block, Object receiver, d_2 completion, l_2 onCancellation, int mask, Object marker) {
        // When bit 4 of mask is set, onCancellation is replaced by null before delegating; marker
        // is never read.
        if ((mask & 4) != 0) {
            onCancellation = null;
        }
        startCoroutineCancellable(block, receiver, completion, onCancellation);
    }

    // Resumes the continuation with the failure, then rethrows it.
    private static final void failAndRethrow(d_2 continuation, Throwable throwable) {
        try {
            n_2.a_2 resultCompanion = n_2.a;
            continuation.resumeWith(n_2.a(o_2.a(throwable)));
            throw throwable;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * If starting throws, failureCompletion, not continuation, receives the failed result, and the
     * throwable is then rethrown.
     */
    public static final void startCancellable(d_2 continuation, d_2 failureCompletion) {
        try {
            d_2 intercepted = o7.b_2.b(continuation);
            n_2.a_2 resultCompanion = n_2.a;
            g_2.c(intercepted, n_2.a(u_2.a), null, 2, null);
        } catch (Throwable throwable) {
            failAndRethrow(failureCompletion, throwable);
        }
    }


    public static final void startCoroutineCancellable(p_2 block, Object receiver, d_2 completion, l_2 onCancellation) {
        try {
            d_2 intercepted = o7.b_2.b(o7.b_2.a(block, receiver, completion));
            n_2.a_2 resultCompanion = n_2.a;
            g_2.b(intercepted, n_2.a(u_2.a), onCancellation);
        } catch (Throwable throwable) {
            // completion is told of the failure first, then the same throwable propagates to the
            // caller.
            failAndRethrow(completion, throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
