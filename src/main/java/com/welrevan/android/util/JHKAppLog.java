package com.welrevan.android.util;

/**
 * Error log by module. Goes through JHKDebug, so nothing is written while its switch is off.
 */
public class JHKAppLog {

    /**
     * 模組名稱，作為 log 的 tag
     */
    public enum TAPP {
        UTIL
    }

    public static void e(TAPP tapp, Throwable throwable) {
        e(tapp, null, throwable);
    }

    /**
     * Logs "message: ExceptionClass: text", or just the throwable when message is null.
     */
    public static void e(TAPP tapp, String message, Throwable throwable) {
        String text = String.valueOf(throwable);
        if (message != null) {
            text = message + ": " + text;
        }
        JHKDebug.logE(tapp.name(), text);
    }
}
