/*
 * Checks when CompletableTask's listeners hear its outcome and what the task allows once it is
 * finished. Success and failure listeners given Runnable::run run at once on the thread that sets
 * the outcome. The any-outcome listener waits until the main looper is idled. A finished task
 * refuses a second outcome.
 */
package app.tasks;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompletableTaskTest {
    private final List<String> heard = new ArrayList<>();

    /**
     * Registers one listener of each kind, and each appends its outcome to heard, whose order the
     * tests assert.
     */
    private CompletableTask listenedTo() {
        CompletableTask task = new CompletableTask();
        task.addListener(t -> heard.add("complete " + t.isSuccessful()));
        task.addOnSuccessListener(Runnable::run, result -> heard.add("success " + result));
        task.addOnFailureListener(Runnable::run, e -> heard.add("failure " + e.getMessage()));
        return task;
    }

    @Test
    public void completedTaskReachesItsListeners() {
        CompletableTask task = listenedTo();
        // Before completion, getResult throws instead of returning a value.
        assertThrows(IllegalStateException.class, task::getResult);
        task.setResult("done");
        // the any-outcome listener runs on the main thread
        assertEquals(asList("success done"), heard);
        shadowOf(getMainLooper()).idle();
        assertEquals(asList("success done", "complete true"), heard);
        // trySetException returns false on a finished task and leaves the result as it was.
        assertFalse(task.trySetException(new IOException()));
        assertEquals("done", task.getResult());
    }

    @Test
    public void failedTaskReachesItsListenersAndLateOnes() {
        CompletableTask task = listenedTo();
        task.setException(new IOException("broken"));
        // Although it is added after the failure, it runs at once with the stored exception, ahead
        // of the main-thread listener.
        task.addOnFailureListener(Runnable::run, e -> heard.add("late " + e.getMessage()));
        shadowOf(getMainLooper()).idle();
        assertEquals(asList("failure broken", "late broken", "complete false"), heard);
        assertThrows(TaskExecutionException.class, task::getResult);
        assertThrows(IllegalStateException.class, () -> task.setResult("again"));
    }
}
