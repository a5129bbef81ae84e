package com.galtenix.sdk.util.sdk;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import com.galtenix.sdk.util.SPUtils;
import com.galtenix.sdk.util.Utils;

import java.util.UUID;

/**
 * The device values sent with the SDK's requests. Each is "" where Android does not give it
 * (no permission, no such value).
 */
public final class DeviceTool {
    private DeviceTool() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * "1" on an emulator, else "0".
     */
    public static String isEmulator() {
        boolean emulator = Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.PRODUCT.contains("sdk");
        return emulator ? "1" : "0";
    }

    public static String getLine1Number() {
        try {
            return orEmpty(getTelephonyManager().getLine1Number());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceId() {
        try {
            return orEmpty(getTelephonyManager().getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMEID() {
        try {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? orEmpty(getTelephonyManager().getMeid()) : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId() {
        return orEmpty(Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /**
     * Made once and stored, so the same value comes back on every launch.
     */
    public static String getDeviceUUID() {
        String uuid = SPUtils.getInstance().getString("device_uuid");
        if (Utils.isSpace(uuid)) {
            uuid = UUID.randomUUID().toString();
            SPUtils.getInstance().put("device_uuid", uuid);
        }
        return uuid;
    }

    /**
     * The OAID comes from the phone makers' identifier services, which Android itself does not
     * offer, so there is none here.
     */
    public static String getOaid() {
        return "";
    }

    public static String getUserAgent() {
        try {
            return orEmpty(WebSettings.getDefaultUserAgent(Utils.getApp()));
        } catch (Exception e) {
            return orEmpty(System.getProperty("http.agent"));
        }
    }

    /**
     * True for a value that carries nothing: blank, "null", "unknown" or all zeros.
     */
    public static boolean isEquals(String value) {
        return Utils.isSpace(value) || value.equalsIgnoreCase("null")
                || value.equalsIgnoreCase("unknown") || value.matches("0+");
    }

    private static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
