package com.galtenix.sdk.plugin;

import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.SDKUtils;
import com.reyun.tracking.sdk.Tracking;

import java.util.Arrays;

/**
 * 数据采集: nothing is collected before the user agrees to the privacy policy.
 */
public class collection {

    /**
     * The privacy policy is agreed: the Reyun tracking starts when the config gives it a key.
     */
    public static void agreePrivacy() {
        String trackingKey = SDKUtils.sSDKInfo.getTrackingAppKey();
        if (Utils.isSpace(trackingKey)) {
            LogUtils.d("collection#agreePrivacy: no tracking key");
            return;
        }
        Tracking.initWithKeyAndChannelId(Utils.getApp(), trackingKey, "_default_");
    }

    public static void SplashOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.d("collection#SplashOnRequestPermissionsResult: " + requestCode + ":"
                + Arrays.toString(permissions) + ":" + Arrays.toString(grantResults));
    }
}
