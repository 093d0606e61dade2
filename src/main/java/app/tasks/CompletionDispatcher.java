/*
 * Adapts an OnFailureListener to completion events. When a task finishes unsuccessfully, it hands
 * a ListenerNotifier to the given executor, which calls the listener with the task's exception.
 * The static accessors let ListenerNotifier reach the listener and the shared lock.
 */
package app.tasks;

import java.util.concurrent.Executor;

final class CompletionDispatcher implements OnCompleteListener {
    private final Executor executor;
    private final OnFailureListener listener;

    private final Object lock = new Object();

    public CompletionDispatcher(Executor executor, OnFailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    static OnFailureListener getListener(CompletionDispatcher completionDispatcher) {
        return completionDispatcher.listener;
    }

    static Object getLock(CompletionDispatcher completionDispatcher) {
        return completionDispatcher.lock;
    }

    @Override
    public final void onComplete(Task task) {
        // Successful tasks are ignored entirely, and a null listener stops the work before
        // anything is scheduled on the executor.
        if (!task.isSuccessful()) {
            synchronized (this.lock) {
                if (this.listener == null) {
                    return;
                }
            }
            this.executor.execute(new ListenerNotifier(this, task));
        }
    }
}
