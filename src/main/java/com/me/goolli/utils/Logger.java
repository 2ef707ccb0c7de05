/*
 * Forwards error and warning messages to Android Log, tagged with the given class's simple name or
 * with the fixed package tag.
 */
package com.me.goolli.utils;

import android.util.Log;

public final class Logger {

    private Logger() {
        // Throwing also stops creation through reflection.
        throw new IllegalStateException("Utility class can not be instantiated");
    }

    public static void e(Class<?> clazz, String msg, Throwable tr) {
        Log.e(clazz.getSimpleName(), msg, tr);
    }

    public static void e(String msg, Throwable tr) {
        Log.e("com.me.goolli", msg, tr);
    }

    public static void e(Throwable tr) {
        Log.e("com.me.goolli", tr.getMessage(), tr);
    }

    public static void w(Class<?> clazz, String msg) {
        Log.w(clazz.getSimpleName(), msg);
    }
}
