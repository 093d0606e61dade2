package callback;

/**
 * A vault event listener: lock (Boolean timeout), unlock (null), error (AuthPayload) or config
 * change (VaultConfig).
 */
public interface VaultCallback<T> {
    Void invoke(T value);
}
