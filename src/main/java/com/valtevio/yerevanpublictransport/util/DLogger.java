package com.valtevio.yerevanpublictransport.util;

public class DLogger {
    public static final String TAG = DLogger.class.getSimpleName();

    public static void log(String msg, Object... args) {}

    public static void log(String msg, Throwable tr) {}
}
