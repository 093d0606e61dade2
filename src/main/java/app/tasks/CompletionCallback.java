package app.tasks;

/**
 * Caller's listener for a task's outcome, successful or not.
 */
public interface CompletionCallback {
    void onComplete(Task task);
}
