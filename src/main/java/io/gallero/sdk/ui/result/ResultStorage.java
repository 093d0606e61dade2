package io.gallero.sdk.ui.result;

/**
 * Keeps recognition results of one type by id.
 */
public interface ResultStorage<T> {
    T getResult(String resultId);

    void putResult(String resultId, T result);

    void removeResult(String resultId);

    void clear();

    Class<T> getAcceptedType();
}
