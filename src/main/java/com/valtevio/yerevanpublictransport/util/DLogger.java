/*
 * Writes debug log messages under one tag, either formatted with String.format arguments or paired
 * with a throwable.
 */
package com.valtevio.yerevanpublictransport.util;

import android.util.Log;

public class DLogger {
    public static final String TAG = DLogger.class.getSimpleName();

    public static void log(String msg, Object... args) {
        Log.d(TAG, String.format(msg, args));
    }

    public static void log(String msg, Throwable tr) {
        Log.d(TAG, msg, tr);
    }
}
