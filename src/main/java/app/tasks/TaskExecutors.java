/*
 * Holds the default listener executor. Each command gets a new main-looper Handler and is posted,
 * so it runs later, never inline.
 */
package app.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

final class TaskExecutors {
    /**
     * Runs listeners on the main thread.
     */
    static final Executor DEFAULT = command -> new Handler(Looper.getMainLooper()).post(command);

    private TaskExecutors() {
    }
}
