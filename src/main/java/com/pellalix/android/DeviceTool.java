package com.pellalix.android;

/**
 * The device ID that the channel SDK sends as udid: the galtenix SDK's device UUID, which every
 * device has and which stays the same across launches.
 */
public final class DeviceTool {
    private DeviceTool() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static String getDeviceID() {
        return com.galtenix.sdk.util.sdk.DeviceTool.getDeviceUUID();
    }
}
