/*
 * Writes SDK messages to Android's log under one fixed tag; info messages are written only when
 * the SDK info reports debug mode.
 */
package com.galtenix.sdk.util;

import android.util.Log;

import com.galtenix.sdk.util.sdk.SDKUtils;

public final class LogUtils {
    public static void i(String msg){
        if(SDKUtils.sSDKInfo.isDebug()) {
            Log.i("DemoGameKit", msg);
        }
    };
    public static void e(String msg){
        Log.e("DemoGameKit", msg);
    };
    public static void d(String msg){
        Log.d("DemoGameKit", msg);
    };
}
