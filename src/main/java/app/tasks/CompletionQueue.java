package app.tasks;

import java.util.ArrayDeque;

/**
 * Listeners waiting for a task. dispatch takes each one off the queue before it runs, so a
 * listener runs once however often dispatch is called.
 */
final class CompletionQueue {
    private final ArrayDeque<OnCompleteListener> queue = new ArrayDeque<>();

    public final void add(OnCompleteListener listener) {
        synchronized (this.queue) {
            this.queue.add(listener);
        }
    }

    public final void dispatch(Task task) {
        OnCompleteListener next;
        while ((next = poll()) != null) {
            next.onComplete(task);
        }
    }

    private OnCompleteListener poll() {
        synchronized (this.queue) {
            return this.queue.poll();
        }
    }
}
