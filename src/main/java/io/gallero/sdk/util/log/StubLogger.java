package io.gallero.sdk.util.log;

/**
 * A logger that drops everything; used while SDK logging is off.
 */
public class StubLogger implements Logger {
    @Override
    public void logMethod() {
    }

    @Override
    public void logException(Throwable throwable) {
    }

    @Override
    public void d(String tag, String message) {
    }

    @Override
    public void e(String tag, String message) {
    }

    @Override
    public void i(String tag, String message) {
    }

    @Override
    public void w(String tag, String message) {
    }
}
