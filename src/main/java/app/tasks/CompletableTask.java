/*
 * A one-shot task whose outcome is set once, either as a result or as an exception, and then
 * delivered to listeners held in a CompletionQueue. The completion flag and outcome are guarded by
 * a private lock, while listener dispatch runs after the lock is released. Listeners added after
 * completion are still reached, because each add call triggers a dispatch once the task is
 * complete. The set methods require an incomplete task, whereas the try variants return false
 * instead.
 */
package app.tasks;

import java.util.concurrent.Executor;

import app.common.Preconditions;

final class CompletableTask extends Task {
    private final Object lock = new Object();
    private final CompletionQueue listeners = new CompletionQueue();
    private boolean complete;
    private Object result;
    private Exception exception;

    private final void ensureComplete() {
        Preconditions.checkState(this.complete, "Task is not yet complete");
    }

    private final void ensureNotComplete() {
        Preconditions.checkState(!this.complete, "Task is already complete");
    }

    /**
     * The flag is read under the lock, but dispatch runs outside it, so listener callbacks never
     * run while this task's lock is held.
     */
    private final void notifyIfComplete() {
        synchronized (this.lock) {
            if (!complete) {
                return;
            }
        }
        listeners.dispatch(this);
    }

    @Override
    public final Task addListener(CompletionCallback listener) {
        // This overload takes no executor, so notifications use TaskExecutors.DEFAULT.
        Executor executor = TaskExecutors.DEFAULT;
        this.listeners.add(new CompletionNotifier(executor, listener));
        notifyIfComplete();
        return this;
    }

    @Override
    public final Task addOnFailureListener(Executor executor, OnFailureListener failureListener) {
        this.listeners.add(new CompletionDispatcher(executor, failureListener));
        notifyIfComplete();
        return this;
    }

    @Override
    public final Task addOnSuccessListener(Executor executor, OnSuccessListener successListener) {
        this.listeners.add(new SuccessNotifier(executor, successListener));
        notifyIfComplete();
        return this;
    }

    @Override
    public final Exception getException() {
        synchronized (this.lock) {
            return this.exception;
        }
    }

    @Override
    public final Object getResult() {
        synchronized (this.lock) {
            // Reading before completion fails the precondition, and a stored exception is rethrown
            // wrapped in TaskExecutionException rather than returned.
            ensureComplete();
            if (this.exception != null) {
                throw new TaskExecutionException(this.exception);
            }
            return this.result;
        }
    }

    @Override
    public final boolean isComplete() {
        synchronized (this.lock) {
            return this.complete;
        }
    }

    @Override
    public final boolean isSuccessful() {
        synchronized (this.lock) {
            // A task completed through setException(null) counts as successful, because only a
            // non-null exception marks failure.
            return this.complete && this.exception == null;
        }
    }

    public final void setException(Exception e) {
        synchronized (this.lock) {
            ensureNotComplete();
            // The flag and outcome are written together under the lock, so readers never see the
            // task as complete without its outcome.
            complete = true;
            exception = e;
        }
        listeners.dispatch(this);
    }

    public final void setResult(Object obj) {
        synchronized (this.lock) {
            ensureNotComplete();
            complete = true;
            result = obj;
        }
        listeners.dispatch(this);
    }

    /**
     * Returns false without touching state when the task is already complete, so among several
     * racing completers only the first one stores its value and dispatches.
     */
    public final boolean trySetException(Exception e) {
        synchronized (this.lock) {
            if (complete) {
                return false;
            }
            complete = true;
            this.exception = e;
        }
        listeners.dispatch(this);
        return true;
    }

    public final boolean trySetResult(Object obj) {
        synchronized (this.lock) {
            if (complete) {
                return false;
            }
            complete = true;
            this.result = obj;
        }
        listeners.dispatch(this);
        return true;
    }
}
