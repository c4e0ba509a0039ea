// Stand-in for the AppLog (attribution) SDK's logger: u() the shared logger, d a message with
// "{}" placeholders.
package com.bytedance.applog.log;

import android.util.Log;

public final class LoggerImpl {
    private static final LoggerImpl INSTANCE = new LoggerImpl();

    public static LoggerImpl u() {
        return INSTANCE;
    }

    public void d(Object tag, String format, Object... args) {
        String message = format;
        for (Object arg : args) message = message.replaceFirst("\\{\\}", String.valueOf(arg));
        Log.d("AppLog", message);
    }
}
