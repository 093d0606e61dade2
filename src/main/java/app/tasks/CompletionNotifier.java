package app.tasks;

import java.util.concurrent.Executor;

/**
 * Completion callback that passes every completed task to a CompletionCallback, on the given
 * executor.
 */
final class CompletionNotifier implements OnCompleteListener {
    private final Executor executor;
    private final CompletionCallback callback;

    CompletionNotifier(Executor executor, CompletionCallback callback) {
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public final void onComplete(Task task) {
        this.executor.execute(() -> this.callback.onComplete(task));
    }
}
