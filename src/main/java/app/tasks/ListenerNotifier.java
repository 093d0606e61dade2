/*
 * Runnable run on the dispatcher's executor that delivers the task's exception to the failure
 * listener. It checks the listener again under the dispatcher's lock, and the callback runs while
 * that lock is held.
 */
package app.tasks;

final class ListenerNotifier implements Runnable {
    final CompletionDispatcher dispatcher;
    final Task task;

    ListenerNotifier(CompletionDispatcher completionDispatcher, Task task) {
        this.dispatcher = completionDispatcher;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (CompletionDispatcher.getLock(this.dispatcher)) {
            if (CompletionDispatcher.getListener(this.dispatcher) != null) {
                CompletionDispatcher.getListener(this.dispatcher).onFailure(this.task.getException());
            }
        }
    }
}
