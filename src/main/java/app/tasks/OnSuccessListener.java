/*
 * Given a successful task's result; SuccessNotifier calls it on its executor.
 */
package app.tasks;

public interface OnSuccessListener {
    void onSuccess(Object result);
}
