package app.common;

/**
 * State checks used by the tasks.
 */
public final class Preconditions {

    private Preconditions() {
    }

    public static void checkState(boolean expression, String message) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }
}
