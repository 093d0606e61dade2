package app.tasks;

/**
 * Entry of a task's completion queue: told of the task once it is complete.
 */
interface OnCompleteListener {
    void onComplete(Task task);
}
