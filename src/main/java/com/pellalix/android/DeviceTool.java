package com.pellalix.android;

/**
 * The device ID that the channel SDK sends as udid: the one that the galtenix SDK reads.
 */
public final class DeviceTool {
    private DeviceTool() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static String getDeviceID() {
        return com.galtenix.sdk.util.sdk.DeviceTool.getDeviceId();
    }
}
