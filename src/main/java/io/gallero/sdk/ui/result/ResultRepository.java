package io.gallero.sdk.ui.result;

/**
 * Hands recognition results of one type between screens and their callers: a result is added, its
 * id travels in a ResultWrapper, and the caller reads it back by that id.
 */
public interface ResultRepository<T> {
    ResultWrapper<T> addResult(T result);

    T getResult(String resultId);

    T getResultAndErase(String resultId);

    void removeResult(String resultId);

    void clear();

    Class<T> getAcceptedType();
}
