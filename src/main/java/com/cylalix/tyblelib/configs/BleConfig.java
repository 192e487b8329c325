package com.cylalix.tyblelib.configs;

/**
 * Settings shared by every DeviceBLEApi: the exchange timeout, the connect budget and the debug flag.
 */
public class BleConfig {
    private static long timeout = 0L;
    private static long connectTimeout = 10000L;
    private static boolean debugEnabled = false;

    public static void setTimeout(long value) {
        timeout = value;
    }

    public static long getTimeout() {
        return timeout;
    }

    public static void setConnectTimeout(long value) {
        connectTimeout = value;
    }

    public static long getConnectTimeout() {
        return connectTimeout;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void setAllowDebugInfo(boolean allow) {
        debugEnabled = allow;
    }
}
