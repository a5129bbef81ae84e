package com.galtenix.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored values, kept in the app's SharedPreferences.
 */
public final class SPUtils {
    private final SharedPreferences sp;

    private SPUtils() {
        sp = Utils.getApp().getSharedPreferences("galtenix_sdk", Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        return new SPUtils();
    }

    /**
     * "" for a key never put.
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
