package io.gallero.sdk.util.log;

/**
 * Holds the SDK-wide logger; read as LoggerProvider.logger or LoggerProvider.getLogger().
 */
public final class LoggerProvider {
    public static Logger logger = new StubLogger();

    private LoggerProvider() {
    }

    public static Logger getLogger() {
        return logger;
    }

    public static void setLogger(Logger logger) {
        LoggerProvider.logger = logger;
    }
}
