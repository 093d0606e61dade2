package io.gallero.sdk.util.log;

import android.content.Context;
import android.util.Log;

/**
 * A logger that writes to android.util.Log; method traces and exceptions are tagged with the
 * application's package.
 */
public class DebugLog implements Logger {
    private final String tag;

    public DebugLog(Context context) {
        this.tag = context.getPackageName();
    }

    @Override
    public void logMethod() {
        // [0] is this method, [1] the caller.
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.d(tag, caller.getClassName() + "." + caller.getMethodName());
    }

    @Override
    public void logException(Throwable throwable) {
        Log.e(tag, throwable.getMessage(), throwable);
    }

    @Override
    public void d(String tag, String message) {
        Log.d(tag, message);
    }

    @Override
    public void e(String tag, String message) {
        Log.e(tag, message);
    }

    @Override
    public void i(String tag, String message) {
        Log.i(tag, message);
    }

    @Override
    public void w(String tag, String message) {
        Log.w(tag, message);
    }
}
