package app.tasks;

import java.util.concurrent.Executor;

/**
 * Completion callback that passes the result of successful tasks only to an OnSuccessListener, on
 * the given executor.
 */
final class SuccessNotifier implements OnCompleteListener {
    private final Executor executor;
    private final OnSuccessListener listener;

    SuccessNotifier(Executor executor, OnSuccessListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task task) {
        if (task.isSuccessful()) {
            this.executor.execute(() -> this.listener.onSuccess(task.getResult()));
        }
    }
}
