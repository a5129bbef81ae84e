package com.reyun.tracking.sdk;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the Reyun tracking SDK, which can't be had here: the members that the SDK calls.
 * Starting it gives this install a tracking device ID; it sends nothing anywhere.
 */
public class Tracking {
    private static String sDeviceId = "";

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        if (sDeviceId.isEmpty()) {
            sDeviceId = UUID.randomUUID().toString();
        }
    }

    /**
     * The tracking device ID, "" before the tracking is started.
     */
    public static String getDeviceId() {
        return sDeviceId;
    }
}
