/*
 * Holds the app's ID, key, tracking key and four free tags. SDKUtils keeps one shared instance in
 * sSDKInfo, and the URL helper reads it when signing. Every string starts as "".
 */
package com.galtenix.sdk.bean.sdk;

/**
 * SDK 配置信息, filled from the app's config by SDKUtils.init.
 */
public class SDKInfo {
    /**
     * There is no setter, so debug stays false for every instance.
     */
    private boolean debug = false;
    private String appId = "";
    private String appKey = "";
    /**
     * Empty means no tracking. The test shows pay URLs carry tracking_appkey only once this is
     * set.
     */
    private String trackingAppKey = "";
    /**
     * The test shows tag1 to tag4 going out unchanged in the login URL.
     */
    private String tag1 = "";
    private String tag2 = "";
    private String tag3 = "";
    private String tag4 = "";

    public boolean isDebug() {
        return debug;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getTrackingAppKey() {
        return trackingAppKey;
    }

    public void setTrackingAppKey(String trackingAppKey) {
        this.trackingAppKey = trackingAppKey;
    }

    public String getTag1() {
        return tag1;
    }

    public void setTag1(String tag1) {
        this.tag1 = tag1;
    }

    public String getTag2() {
        return tag2;
    }

    public void setTag2(String tag2) {
        this.tag2 = tag2;
    }

    public String getTag3() {
        return tag3;
    }

    public void setTag3(String tag3) {
        this.tag3 = tag3;
    }

    public String getTag4() {
        return tag4;
    }

    public void setTag4(String tag4) {
        this.tag4 = tag4;
    }
}
