package io.gallero.sdk.util.log;

/**
 * The SDK's logging facade.
 */
public interface Logger {
    /** Logs the name of the calling method. */
    void logMethod();

    void logException(Throwable throwable);

    void d(String tag, String message);

    void e(String tag, String message);

    void i(String tag, String message);

    void w(String tag, String message);
}
