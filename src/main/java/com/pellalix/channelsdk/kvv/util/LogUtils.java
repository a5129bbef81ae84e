/*
 * Only error messages reach the log, under a fixed tag; i discards its input.
 */
package com.pellalix.channelsdk.kvv.util;

import android.util.Log;

public class LogUtils {
    private final static String TAG = "KvvSDK";

    public static void i(String msg) {
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
