package app.tasks;

import java.util.concurrent.Executor;

/**
 * A one-shot operation whose outcome, a result or an exception, is set once; listeners hear of it
 * when it completes.
 */
public abstract class Task {

    public abstract Task addListener(CompletionCallback listener);

    public abstract Task addOnFailureListener(Executor executor, OnFailureListener failureListener);

    public abstract Task addOnSuccessListener(Executor executor, OnSuccessListener successListener);

    public abstract Exception getException();

    public abstract Object getResult();

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();
}
